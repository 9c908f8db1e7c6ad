/*
 * Fetches an OddsPage with type=18 fixed in the path. The caller supplies t and liveid, which are
 * appended to it.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.OddsPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OddsApi {
    @GET("/mb/2.0/getdata.ashx?type=18")
    Call<OddsPage> fetchOdds(@Query("t") String t, @Query("liveid") String liveid);
}
