/*
 * Fetches NewsContent by type, cateid, threeid, op and b. The ProgramContent and RaceContent
 * interfaces send exactly this query set.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.NewsContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsContentApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<NewsContent> fetchNewsContent(@Query("type") String type, @Query("cateid") int cateid, @Query("threeid") String threeid, @Query("op") int op, @Query("b") int b);
}
