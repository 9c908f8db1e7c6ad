/* Stand-in for the Sohu Changyan SDK: an error with its code and message. */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    /** The user must sign in first. */
    public static final int NOT_LOGIN = 10207;
    public static final int NO_TOPIC = 10404;
    public static final int BAD_CONTENT = 10400;

    public int error_code;
    public String error_msg;

    public CyanException(int code, String msg) {
        super(msg);
        error_code = code;
        error_msg = msg;
    }
}
