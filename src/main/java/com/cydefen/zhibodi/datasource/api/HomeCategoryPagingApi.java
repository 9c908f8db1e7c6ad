/*
 * Fetches a HomeCategoryPaging page by type, cateid and action. The Java parameter id is sent
 * under the query name b.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeCategoryPagingApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<HomeCategoryPaging> fetchHomeCategoryPaging(@Query("type") String type, @Query("cateid") String cateid, @Query("action") String action, @Query("b") String id);
}
