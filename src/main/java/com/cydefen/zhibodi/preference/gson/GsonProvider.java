package com.cydefen.zhibodi.preference.gson;

import com.google.gson.e;

public class GsonProvider {
    public static e getGson() {
        return GsonHolder.gson;
    }

    /**
     * The holder class is loaded only on the first getGson call, which creates gson once.
     */
    private static class GsonHolder {
        private static e gson = new e();
    }
}
