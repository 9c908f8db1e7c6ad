/* Stand-in for the Sohu Changyan SDK: A topic with its first page of comments. */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public ArrayList<Comment> comments;
}
