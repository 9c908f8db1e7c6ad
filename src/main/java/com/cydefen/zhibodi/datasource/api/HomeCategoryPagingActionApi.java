/*
 * Fetches a HomeCategoryPaging page by type, cateid, op, action and b. This is
 * HomeCategoryPagingApi's request with an added op value and cateid as an int.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeCategoryPagingActionApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeCategoryPaging> fetchHomeCategoryPagingAction(@Query("type") String type, @Query("cateid") int cateid, @Query("op") String op, @Query("action") String action, @Query("b") String b);
}
