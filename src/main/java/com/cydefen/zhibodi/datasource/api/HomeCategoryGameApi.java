/*
 * Fetches HomeCategoryGame for a type and a string cateid. HomeCategoryGameOpApi returns the same
 * type with an extra op value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeCategoryGameApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeCategoryGame> fetchHomeCategoryGame(@Query("type") String type, @Query("cateid") String cateid);
}
