package com.cydefen.zhibodi.datasource.intercepter;

import com.cydefen.zhibodi.util.CateListMerger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * When the conditions on the request URL hold, the body is passed through CateListMerger.normalizeJson and
 * replaced. Otherwise the response is returned untouched.
 */
public class DataRankingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // The request always goes through first; the checks only decide whether its body is
        // rewritten.
        Response originalResponse = chain.proceed(request);

        // queryParameter gives the first value or null, so the null test guards equals. Example:
        // ?op=4&threeid=7 is rewritten, while ?op=4 alone or ?op=04&threeid=7 passes through.
        if (request.url().queryParameter("op") != null) {
            if (request.url().queryParameter("op").equals("4")) {
                if (request.url().queryParameter("threeid") != null) {
                    // string() reads and closes the body, so a new one with the same content type
                    // replaces it.
                    String newJson = CateListMerger.normalizeJson(originalResponse.body().string());

                    MediaType mediaType = originalResponse.body().contentType();

                    ResponseBody body = ResponseBody.create(mediaType, newJson);

                    return originalResponse.newBuilder()
                        .body(body).build();
                }
            }
        }

        return originalResponse;
    }
}
