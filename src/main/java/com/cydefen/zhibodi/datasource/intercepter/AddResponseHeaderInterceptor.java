/*
 * Decides per request between the server and OkHttp's response cache, then replaces the
 * Cache-Control header on the result. Online, a URL already cached is re-sent with the md5 from
 * its cached JSON, and the reply's update flag picks the fresh or the cached text; other URLs, or
 * unreadable cached JSON, force the network. Offline, a cached URL is served from cache only and
 * any other is forced to the network.
 */
package com.cydefen.zhibodi.datasource.intercepter;

import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.update.FileUtil;
import com.cydefen.zhibodi.update.HashUtil;
import com.cydefen.zhibodi.update.NetworkUtil;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddResponseHeaderInterceptor implements Interceptor {

    private Cache cache;

    public AddResponseHeaderInterceptor(Cache cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request;
        Response originalResponse;

        //判断是否有网络
        if (NetworkUtil.isNetworkAvailable(ZhibodiApp.getInstance())) {
            request = chain.request();
            //获取所有缓存的Url
            Iterator<String> urls = cache.urls();
            // Cached URLs are compared as exact strings, so ?a=1&b=2 and ?b=2&a=1 count as
            // different entries.
            String cacheUrl = null;
            while (urls.hasNext()) {
                String next = urls.next();
                if (request.url().toString().equals(next)) {
                    //缓存Url赋值
                    cacheUrl = next;
                    break;
                }
            }
            //判断是否包含当前请求
            if (cacheUrl != null) {
                //读取对应url的缓存文件内容
                String cacheContent = FileUtil.readFile(cache.directory().getPath() + "/" + HashUtil.hash(cacheUrl) + ".1");
                // The cached text must be JSON holding an md5 string; a parse error or missing key
                // lands in the catch below, which ignores the cache and forces the network.
                try {
                    // 构造Request  查看数据是否有更新
                    JSONObject jsonObject = new JSONObject(cacheContent);
                    String md5 = jsonObject.getString("md5");
                    HttpUrl newUrl = request.url().newBuilder()
                            .addQueryParameter("md5", md5)
                            .build();
                    originalResponse = chain.proceed(request.newBuilder().url(newUrl).build());
                    // string() reads the whole body into memory and closes it, which is why both
                    // branches below build a new ResponseBody.
                    String content = originalResponse.body().string();
                    MediaType contentType = originalResponse.body().contentType();
                    JSONObject contentJson = new JSONObject(content);
                    //update = 1 更新缓存
                    if (contentJson.getInt("update") == 1) {
                        // update 1: the server's fresh text becomes the body, and the request
                        // without md5 is set back on the response.
                        ResponseBody body = ResponseBody.create(contentType, content);
                        originalResponse = originalResponse.newBuilder().request(request).body(body).build();
                    }
                    //update =0 取缓存
                    else {
                        // Any other update value serves the cached text under the server reply's
                        // content type and headers.
                        ResponseBody body = ResponseBody.create(contentType, cacheContent);
                        originalResponse = originalResponse.newBuilder().request(request).body(body).build();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached on bad cached JSON or a reply without an integer update; this calls
                    // proceed a second time, which OkHttp allows only for an application
                    // interceptor.
                    originalResponse = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
                }
            } else {
                {
                    originalResponse = chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
                }
            }

        }
        //无网络
        else {
            request = chain.request();
            //获取所有缓存的Url
            Iterator<String> urls = cache.urls();
            String cacheUrl = null;
            while (urls.hasNext()) {
                String next = urls.next();
                if (request.url().toString().equals(next)) {
                    //缓存Url赋值
                    cacheUrl = next;
                    break;
                }
            }
            //只读缓存
            Request forceCacheRequest = chain.request()
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            //只读网络请求
            Request forceNetworkRequest = chain.request()
                    .newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();

            //有缓存
            if (cacheUrl != null) {
                // FORCE_CACHE never goes to the network; if the stored entry can't satisfy it,
                // OkHttp answers with a 504.
                originalResponse = chain.proceed(forceCacheRequest);
            }
            //无缓存
            else {
                originalResponse = chain.proceed(forceNetworkRequest);
            }
        }

        //判断是否有网络
        if (NetworkUtil.isNetworkAvailable(ZhibodiApp.getInstance())) {
            //有网络 超时缓存在5分钟
            int maxAge = 5 * 60;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            //无网络 缓存时间设置14天
            int maxStale = 60 * 60 * 24 * 14;
            // Offline, max-stale is 60 × 60 × 24 × 14 = 1,209,600 seconds, with only-if-cached
            // added.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }

    }
}
