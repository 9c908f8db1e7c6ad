/*
 * Fetches a NewsChildPage by type, twoid, op and cateid. twoid and op are ints, while cateid is a
 * string.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.NewsChildPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsChildPageApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<NewsChildPage> fetchNewsChildPage(@Query("type") String type, @Query("twoid") int twoid, @Query("op") int op, @Query("cateid") String cateid);
}
