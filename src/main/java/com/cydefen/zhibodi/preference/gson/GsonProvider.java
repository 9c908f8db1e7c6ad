/*
 * Lazily creates one shared Gson, built when getGson first loads the holder class.
 */
package com.cydefen.zhibodi.preference.gson;

import com.google.gson.Gson;

public class GsonProvider {
    public static Gson getGson() {
        return GsonHolder.gson;
    }

    private static class GsonHolder {
        private static Gson gson = new Gson();
    }
}
