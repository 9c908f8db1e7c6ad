/*
 * Fetches a StartAdDataBean by type and imei, the same query pair that AdFailedReportApi sends.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StartAdApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<StartAdDataBean> fetchStartAd(@Query("type") String type, @Query("imei") String imei);
}
