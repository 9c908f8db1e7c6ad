package com.cydefen.zhibodi.util;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
