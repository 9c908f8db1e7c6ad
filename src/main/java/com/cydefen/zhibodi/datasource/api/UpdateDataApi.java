/*
 * Sends a GET on getdata.ashx with only the type query and reads the reply as an UpdateDataBean.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.entity.UpdateDataBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateDataApi {
    @GET("/mb/2.0/getdata.ashx")
    Call<UpdateDataBean> fetchUpdateData(@Query("type") String type);
}
