/*
 * Fetches HomeCategory from getdata.ashx, with type as its only query value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeCategory;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeCategoryApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeCategory> fetchHomeCategory(@Query("type") String type);
}
