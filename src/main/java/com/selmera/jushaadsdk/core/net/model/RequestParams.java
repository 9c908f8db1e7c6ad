package com.selmera.jushaadsdk.core.net.model;

/**
 * 信息流广告数据（InitInfoFlow返回数组中的一项），由AdJsonParser.parseAdItem填充
 */
public class RequestParams {
    private String adsId;
    private String adsUrl;
    private String imgUrl;
    private String title;
    private String adsName;
    private String isoUrl;
    private int width;
    private int height;
    private String statisticsUrl;
    private String parameter;
    private String isAdShow;
    private int hideButton;

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public void setIsoUrl(String isoUrl) {
        this.isoUrl = isoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setIsAdShow(String isAdShow) {
        this.isAdShow = isAdShow;
    }

    public void setHideButton(int hideButton) {
        this.hideButton = hideButton;
    }

    /** 广告图片 */
    public String getImageUrl() {
        return imgUrl;
    }

    /** 广告文字 */
    public String getContent() {
        return adsName;
    }

    public String getTitle() {
        return title;
    }

    /** 0 显示按钮 */
    public int getButtonType() {
        return hideButton;
    }

    /** "1" 显示广告标识 */
    public String getIconFlag() {
        return isAdShow;
    }

    /** 质量统计地址 */
    public String getReportInfo() {
        return statisticsUrl;
    }

    public String getEventId() {
        return adsId;
    }

    public String getEventType() {
        return parameter;
    }

    /** 落地页 */
    public String getClickUrl() {
        return adsUrl;
    }
}
