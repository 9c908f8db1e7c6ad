/*
 * Sends a GET to getdata.ashx with caller-supplied type and imei query values and parses the JSON
 * reply into AdFailedReport.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.item.AdFailedReport;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdFailedReportApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<AdFailedReport> fetchAdFailedReport(@Query("type") String type, @Query("imei") String imei);
}
