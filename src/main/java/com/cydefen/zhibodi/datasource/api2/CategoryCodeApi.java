package com.cydefen.zhibodi.datasource.api2;

import com.cydefen.zhibodi.datasource.entity.CategoryCode;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The change code of a category's live scores (type 13); polled, and the scores are fetched again
 * when it changes.
 */
public interface CategoryCodeApi {
    @GET("/mb/2.0/getdata.ashx?type=13")
    Call<CategoryCode> getCategoryCode(@Query("cateid") String cateid);
}
