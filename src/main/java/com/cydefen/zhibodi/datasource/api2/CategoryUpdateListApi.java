package com.cydefen.zhibodi.datasource.api2;

import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Live scores of a category's games (type 3), with the change code they belong to.
 */
public interface CategoryUpdateListApi {
    @GET("/mb/2.0/getdata.ashx?type=3")
    Call<CategoryUpdateList> getCategoryUpdates(@Query("cateid") String cateid);
}
