package com.cydefen.zhibodi.datasource.entity;


/**
 * App update data (type 99).
 */
public class UpdateDataBean {
    private VersionInfoBean VersionInfo;

    public VersionInfoBean getVersionInfo() {
        return VersionInfo;
    }

    /** open 1 offers the download of url with the text doc. */
    public static class VersionInfoBean {
        private String url;
        private String doc;
        private int open;

        public String getUrl() {
            return url;
        }

        public String getDoc() {
            return doc;
        }

        public int getOpen() {
            return open;
        }
    }
}
