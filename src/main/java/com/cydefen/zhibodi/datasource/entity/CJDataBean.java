package com.cydefen.zhibodi.datasource.entity;

import java.util.List;

/**
 * Plugin (player app) list (type 14).
 */
public class CJDataBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /** A plugin app; secret "1" means its URL is encoded. */
    public static class ItemsBean {
        public String appname;
        public String platname;
        public String apkpackname;
        public String apkurl;
        public String schema;
        public String secret;

        public String getAppname() {
            return appname;
        }

        public String getPlatname() {
            return platname;
        }

        public String getApkpackname() {
            return apkpackname;
        }

        public String getSchema() {
            return schema;
        }

        public String getSecret() {
            return secret;
        }
    }
}
