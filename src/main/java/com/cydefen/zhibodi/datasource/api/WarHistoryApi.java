/*
 * Fetches a WarHistoryPage for one liveid. type=17 and t=1 are fixed in the path, and liveid is
 * appended to them.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.WarHistoryPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WarHistoryApi {
    @GET("/mb/2.0/getdata.ashx?type=17&t=1")
    Call<WarHistoryPage> fetchWarHistory(@Query("liveid") String liveid);
}
