/*
 * Holds the start-ad reply: one AdInfoBean under the AdInfo field, whose ad attributes are public
 * fields mirrored by getters and setters.
 */
package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.base.BaseJavaBean;

public class StartAdDataBean extends BaseJavaBean {

    /**
     * Null until set, so callers reaching the ad's values should check it first.
     */
    public AdInfoBean AdInfo;

    public AdInfoBean getAdInfo() {
        return AdInfo;
    }

    public void setAdInfo(AdInfoBean AdInfo) {
        this.AdInfo = AdInfo;
    }

    /**
     * Static nested class, so it can be created without an outer StartAdDataBean. open and
     * showtime are ints and read 0 when never set; every other field is a String and reads null.
     */
    public static class AdInfoBean {
        public int open;
        public String qudao;
        public String url;
        public int showtime;
        public String res;
        public String adurl;
        public String adcontenturl;
        public String adtype;
        public String date;
        /**
         * canskip is held as a String, not a boolean, so any check on it compares text.
         */
        public String canskip;
        public String adid;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public String getQudao() {
            return qudao;
        }

        public void setQudao(String qudao) {
            this.qudao = qudao;
        }

        public int getShowtime() {
            return showtime;
        }

        public void setShowtime(int showtime) {
            this.showtime = showtime;
        }

        public String getAdurl() {
            return adurl;
        }

        public void setAdurl(String adurl) {
            this.adurl = adurl;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public String getAdcontenturl() {
            return adcontenturl;
        }

        public void setAdcontenturl(String adcontenturl) {
            this.adcontenturl = adcontenturl;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCanskip() {
            return canskip;
        }

        public void setCanskip(String canskip) {
            this.canskip = canskip;
        }

        /**
         * adid has a getter but no setter; it can only be assigned through the public field.
         */
        public String getAdid() {
            return adid;
        }
    }
}
