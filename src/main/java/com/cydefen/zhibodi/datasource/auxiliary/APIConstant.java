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

}
