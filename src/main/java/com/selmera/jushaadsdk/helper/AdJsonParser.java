/*
 * Turns server JSON into ad model objects. parseAdInfo reads a single object and is
 * all-or-nothing: a missing or unreadable key gives null. parseAdItem reads only the first element
 * of an array. On failure it logs and still returns the object, filled up to the field that
 * failed, so callers never get null from it.
 */
package com.selmera.jushaadsdk.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selmera.jushaadsdk.core.net.model.ExtendedParams;
import com.selmera.jushaadsdk.core.net.model.RequestParams;

/**
 * 广告数据解析
 * 
 *
 */
public class AdJsonParser {

    /**
     * 解析单个广告对象
     * 
     * @param json
     *            json字符串
     */
    public static ExtendedParams parseAdInfo(String json) {
        ExtendedParams params = new ExtendedParams();
        try {
            // org.json getString throws when a key is absent and converts non-string values to
            // text, so the numbers in IsoPercent or AdsId still come back as strings.
            JSONObject Jobject = new JSONObject(json);
            params.setAdsUrl(Jobject.getString("AdsUrl"));
            params.setImgUrl(Jobject.getString("ImgUrl"));
            params.setStatisticsUrl(Jobject.getString("StatisticsUrl"));
            params.setParameter(Jobject.getString("Parameter"));
            params.setIsoPercent(Jobject.getString("IsoPercent"));
            params.setAdsId(Jobject.getString("AdsId"));

            // 关闭类型
            params.setCloseType(Jobject.getString("CloseType"));
        } catch (Exception e) {
            Logger.logException(e);
            // Any failure discards the partly filled params, so callers must check for null.
            return null;
        }

        return params;
    }

    /**
     * 解析广告数组中的第一项
     *
     * @param json
     *            json字符串
     */
    public static RequestParams parseAdItem(String json) {
        // 广告资源
        RequestParams adItem = new RequestParams();
        try {
            // Elements after index 0 are ignored; an empty array makes get(0) throw, and the
            // caller receives an empty RequestParams.
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
            adItem.setAdsId(jsonObject.getString("AdsId"));
            adItem.setAdsUrl(jsonObject.getString("AdsUrl"));
            adItem.setImgUrl(jsonObject.getString("ImgUrl"));
            adItem.setTitle(jsonObject.getString("Title"));
            adItem.setAdsName(jsonObject.getString("AdsName"));
            adItem.setIsoUrl(jsonObject.getString("IsoUrl"));
            // getInt also accepts numeric strings such as "320" and throws for non-numeric text,
            // which stops parsing at this field.
            adItem.setWidth(jsonObject.getInt("Width"));
            adItem.setHeight(jsonObject.getInt("Height"));
            adItem.setStatisticsUrl(jsonObject.getString("StatisticsUrl"));
            adItem.setParameter(jsonObject.getString("Parameter"));
            adItem.setIsAdShow(jsonObject.getString("IsadShow"));
            adItem.setHideButton(jsonObject.getInt("HideButton"));
        } catch (Exception e) {
            Logger.logException(e);
        }
        return adItem;
    }
}
