/* Stand-in for the Sohu Changyan SDK: one comment of a topic, with the comments it replies to. */
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {
    public long comment_id;
    public long reply_id;
    public String content;
    public long create_time;
    public int support_count;
    public Passport passport;
    public ArrayList<Comment> comments = new ArrayList<>();

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
