/* Stand-in for the Sohu Changyan SDK: the answer to setAccountInfo. */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
    void success();

    void error(CyanException e);
}
