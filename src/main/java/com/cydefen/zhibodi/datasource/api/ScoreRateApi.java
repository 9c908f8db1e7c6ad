/*
 * Fetches a ScoreRatePage for one liveid, with type=16 fixed in the path.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.ScoreRatePage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScoreRateApi {
    @GET("/mb/2.0/getdata.ashx?type=16")
    Call<ScoreRatePage> fetchScoreRate(@Query("liveid") String liveid);
}
