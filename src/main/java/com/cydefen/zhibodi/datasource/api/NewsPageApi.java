/*
 * Fetches a NewsPage, with type as the only query value sent.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.NewsPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsPageApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<NewsPage> fetchNewsPage(@Query("type") String type);
}
