/* Stand-in for the Sohu Changyan SDK: The votes of a comment after a ding. */
package com.sohu.cyan.android.sdk.http.response;

public class CommentActionResp {
    public int count;
}
