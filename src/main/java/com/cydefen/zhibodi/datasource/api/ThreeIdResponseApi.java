/*
 * Sends type, cateid, threeid and op but returns the raw ResponseBody. Gson is not applied, and
 * the caller must read and close the body.
 */
package com.cydefen.zhibodi.datasource.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ThreeIdResponseApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<ResponseBody> fetchThreeIdResponse(@Query("type") String type, @Query("cateid") int cateid, @Query("threeid") String threeid, @Query("op") int op);
}
