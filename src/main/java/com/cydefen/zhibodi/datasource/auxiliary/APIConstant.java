package com.cydefen.zhibodi.datasource.auxiliary;

public class APIConstant {
    public static final String HOST = "http://api.example/";
    /**
     * The leading slash makes Retrofit resolve these paths from the host root rather than relative
     * to any path in HOST.
     */
    public static final String CONTEXT_PATH = "/mb/2.0";

    public static final String HEADER_FROM = "from";
    public static final String HEADER_TIME = "time";
    public static final String HEADER_TIMESTAMP = "TimeStamp";
    public static final String HEADER_FROM_VALUE = "android";

    public static final String PLAT = "uc";
    public static final int VER = 110;
    public static final String SHOW_SCORE = "showScore";

    /** The setting that every server address of the code goes through: system property "zhibodi.server". */
    public static final String SERVER_PROPERTY = "zhibodi.server";

    /** Points a server URL of the code at the setting's server on this machine, keeping the URL's path and query. */
    public static String local(String url) {
        String server = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8086");
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        return server + (end < 0 ? "/" : url.substring(end));
    }

}
