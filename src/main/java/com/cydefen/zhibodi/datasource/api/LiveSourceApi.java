/*
 * Fetches a LiveSourcePage, selected only by the type query value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.LiveSourcePage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveSourceApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<LiveSourcePage> fetchLiveSource(@Query("type") String type);
}
