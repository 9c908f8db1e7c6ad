/*
 * Declares a Retrofit GET to getdata.ashx that yields the raw ResponseBody, which the caller must
 * close. A call with op 4 and a non-null threeid meets DataRankingInterceptor's rewrite condition.
 */
package com.cydefen.zhibodi.datasource.api;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameDateRankingService {
    @GET(APIConstant.CONTEXT_PATH + "/getdata.ashx")
    Call<ResponseBody> getGameDateRankingService(@Query("type") String type, @Query("cateid") int cateid,
                                      @Query("threeid") String threeid, @Query("op") int op);
}
