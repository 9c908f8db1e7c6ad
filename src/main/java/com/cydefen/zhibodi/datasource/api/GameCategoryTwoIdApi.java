/*
 * Fetches GameCategoryTwoId by type, cateid, twoid and op, all sent as query parameters. cateid is
 * an int and the others are strings.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.GameCategoryTwoId;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameCategoryTwoIdApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<GameCategoryTwoId> fetchGameCategoryTwoId(@Query("type") String type, @Query("cateid") int cateid, @Query("twoid") String twoid, @Query("op") String op);
}
