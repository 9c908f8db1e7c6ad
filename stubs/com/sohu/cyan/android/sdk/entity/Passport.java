/* Stand-in for the Sohu Changyan SDK: the poster of a comment. */
package com.sohu.cyan.android.sdk.entity;

import java.io.Serializable;

public class Passport implements Serializable {
    public String nickname;
    public String img_url;
}
