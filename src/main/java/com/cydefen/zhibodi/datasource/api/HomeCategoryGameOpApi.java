/*
 * Adds an op query value to HomeCategoryGameApi's request, with cateid as an int, and returns the
 * same HomeCategoryGame type.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeCategoryGameOpApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeCategoryGame> fetchHomeCategoryGameOp(@Query("type") String type, @Query("cateid") int cateid, @Query("op") String op);
}
