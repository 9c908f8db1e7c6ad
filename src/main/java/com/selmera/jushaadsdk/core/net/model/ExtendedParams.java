package com.selmera.jushaadsdk.core.net.model;

/**
 * 全屏广告数据（InitFullSpot返回的对象），由AdJsonParser.parseAdInfo填充
 */
public class ExtendedParams {
    private String adsUrl;
    private String imgUrl;
    private String statisticsUrl;
    private String parameter;
    private String isoPercent;
    private String adsId;
    private String closeType;

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setIsoPercent(String isoPercent) {
        this.isoPercent = isoPercent;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getReportInfo() {
        return statisticsUrl;
    }

    public String getClickUrl() {
        return adsUrl;
    }

    public String getEventId() {
        return adsId;
    }

    public String getEventType() {
        return parameter;
    }

    /** "2" 倒计时可点击关闭 */
    public String getCloseType() {
        return closeType;
    }

    public String getAdId() {
        return adsId;
    }
}
