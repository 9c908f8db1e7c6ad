/*
 * Fetches a DetailGamePage by type and liveid. Here liveid is an int and is sent as its decimal
 * text.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.DetailGamePage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DetailGameApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<DetailGamePage> fetchDetailGame(@Query("type") String type, @Query("liveid") int liveid);
}
