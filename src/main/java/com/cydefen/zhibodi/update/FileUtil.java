package com.cydefen.zhibodi.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

/**
 * File helpers of the HTTP cache interceptors.
 */
public class FileUtil {

    /**
     * Reads a whole file as UTF-8 text; an unreadable or missing file gives "".
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return Okio.buffer(Okio.source(in)).readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
