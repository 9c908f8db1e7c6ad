/*
 * Fetches a FindPage from getdata.ashx, selected only by the type query value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.FindPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FindApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<FindPage> fetchFind(@Query("type") String type);
}
