/*
 * Fetches a DetailProgramPage by type and mod, both passed as strings straight into the query.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.DetailProgramPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DetailProgramApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<DetailProgramPage> fetchDetailProgram(@Query("type") String type, @Query("mod") String mod);
}
