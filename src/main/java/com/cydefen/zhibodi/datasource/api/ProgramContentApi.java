/*
 * Sends the same five query values as NewsContentApi, with the same types, but parses the reply as
 * ProgramContent.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.ProgramContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProgramContentApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<ProgramContent> fetchProgramContent(@Query("type") String type, @Query("cateid") int cateid, @Query("threeid") String threeid, @Query("op") int op, @Query("b") int b);
}
