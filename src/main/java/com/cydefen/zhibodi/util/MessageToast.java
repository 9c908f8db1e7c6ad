package com.cydefen.zhibodi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 按毫秒时长显示的提示
 */
public class MessageToast {
    private final Toast toast;

    private MessageToast(Toast toast) {
        this.toast = toast;
    }

    public static MessageToast makeText(Context context, String text, int durationMs) {
        return new MessageToast(Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
