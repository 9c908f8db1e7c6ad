/*
 * Appends plat and ver to every request URL and sets the from header before passing the request
 * on.
 */
package com.cydefen.zhibodi.datasource.intercepter;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UrlInterceptor implements Interceptor {
    private String plat = APIConstant.PLAT;
    private String ver = String.valueOf(APIConstant.VER);

    @Override
    public Response intercept(Chain chain) throws IOException {
        //添加uc渠道和当前App版本号
        Request request = chain.request();
        // addQueryParameter appends even if present: ?type=x becomes ?type=x&plat=uc&ver=110, and
        // a URL already carrying plat gets a second one; header() replaces any existing from
        // value.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("plat", plat)
                .addQueryParameter("ver", ver)
                .build();

        return chain.proceed(request.newBuilder()
                .header(APIConstant.HEADER_FROM, APIConstant.HEADER_FROM_VALUE)
                .url(url)
                .build());
    }
}
