package com.cydefen.zhibodi.update;

import com.cydefen.zhibodi.ZhibodiApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the latest server reply that the native cache interceptor checked, as a file in the app's
 * cache directory.
 */
public class CacheWriter {

    public static void write(String content) {
        File file = new File(ZhibodiApp.getInstance().getCacheDir(), "NativeCache.json");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
