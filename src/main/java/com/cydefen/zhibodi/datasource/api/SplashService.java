/*
 * Declares three Retrofit GETs to the same getdata.ashx path, told apart only by the type value
 * the caller passes. Each body is converted into the bean named in its Call type.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;
import com.cydefen.zhibodi.datasource.entity.UpdateDataBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SplashService {

    @GET(APIConstant.CONTEXT_PATH + "/getdata.ashx")
    Call<CJDataBean> getPluginInfoCategory(@Query("type") String type);

    @GET(APIConstant.CONTEXT_PATH + "/getdata.ashx")
    Call<UpdateDataBean> getUpdateInfoCategory(@Query("type") String type);

    /**
     * opentime and zp are primitive ints, so both are always added to the query.
     */
    @GET(APIConstant.CONTEXT_PATH + "/getdata.ashx")
    Call<StartAdDataBean> getAdInfoCategory(@Query("type") String type,
                                            @Query("opentime") int opentime,
                                            @Query("zp") int zp);
}
