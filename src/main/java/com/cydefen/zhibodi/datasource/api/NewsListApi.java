/*
 * Fetches a NewsList by type, threeid, op, cateid and b. op and cateid are ints, and the rest are
 * strings.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.NewsList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsListApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<NewsList> fetchNewsList(@Query("type") String type, @Query("threeid") String threeid, @Query("op") int op, @Query("cateid") int cateid, @Query("b") String b);
}
