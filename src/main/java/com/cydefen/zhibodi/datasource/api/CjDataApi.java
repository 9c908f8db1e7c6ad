/*
 * Fetches a CJDataBean from getdata.ashx, selected only by the type query value.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.CJDataBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CjDataApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<CJDataBean> fetchCjData(@Query("type") String type);
}
