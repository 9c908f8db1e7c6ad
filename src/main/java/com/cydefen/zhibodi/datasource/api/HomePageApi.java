/*
 * Fetches the HomePage entity, selected only by the type query value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomePage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomePageApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomePage> fetchHomePage(@Query("type") String type);
}
