/* Stand-in for the Sohu Changyan SDK: The id of a posted comment. */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    public long id;
}
