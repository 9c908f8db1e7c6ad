/*
 * Fetches a GameCategoryPage for a type and a cateid. Here cateid is passed as a string.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.GameCategoryPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameCategoryApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<GameCategoryPage> fetchGameCategory(@Query("type") String type, @Query("cateid") String cateid);
}
