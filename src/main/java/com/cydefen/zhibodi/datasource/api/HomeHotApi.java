/*
 * Fetches HomeHot by type and cateid, both strings, from the shared getdata.ashx endpoint.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeHot;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeHotApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeHot> fetchHomeHot(@Query("type") String type, @Query("cateid") String cateid);
}
