/*
 * Same request as WarHistoryApi except that t=2 and the reply is a WarLastPage; the caller
 * supplies only liveid.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.WarLastPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WarLastApi {
    @GET("/mb/2.0/getdata.ashx?type=17&t=2")
    Call<WarLastPage> fetchWarLast(@Query("liveid") String liveid);
}
