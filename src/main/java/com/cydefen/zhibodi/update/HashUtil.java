package com.cydefen.zhibodi.update;

import okio.ByteString;

/**
 * Hashes as OkHttp's Cache names its entries, so a cached body's file can be found from its URL.
 */
public class HashUtil {

    /**
     * The md5 hex of the URL: OkHttp's cache key, whose body file is "<key>.1".
     */
    public static String hash(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }
}
