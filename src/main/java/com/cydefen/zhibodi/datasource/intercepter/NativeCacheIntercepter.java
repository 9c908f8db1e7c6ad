/*
 * For a request whose exact URL is already in OkHttp's cache, sends it with the md5 from the
 * cached JSON and hands the server's reply text to CacheWriter.write. Only when that reply has
 * update 1 is it returned, rebuilt around its already-read body; in every other case the request
 * is sent again unchanged and that second response is returned.
 */
package com.cydefen.zhibodi.datasource.intercepter;

import com.cydefen.zhibodi.update.CacheWriter;
import com.cydefen.zhibodi.update.FileUtil;
import com.cydefen.zhibodi.update.HashUtil;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCacheIntercepter implements Interceptor {
    private Cache cache;

    public NativeCacheIntercepter(Cache cache) {
        this.cache = cache;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //获取所有缓存的Url
        Iterator<String> urls = cache.urls();
        String cacheUrl = null;
        System.out.println(request.url().toString());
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
            try {
                // 构造Request  查看数据是否有更新

                JSONObject jsonObject = new JSONObject(cacheContent);
                String md5 = jsonObject.getString("md5");

                HttpUrl newUrl = request.url().newBuilder()
                        .addQueryParameter("md5", md5)
                        .build();
                // This response keeps the md5-bearing request, since no request(...) reset
                // follows, unlike AddResponseHeaderInterceptor.
                Response originalResponse = chain.proceed(request.newBuilder().url(newUrl).build());
                String content = originalResponse.body().string();
                MediaType contentType = originalResponse.body().contentType();

                JSONObject contentJson = new JSONObject(content);
                // Called before the update check, so the reply text is written whatever its update
                // value.
                CacheWriter.write(content);
                //update = 1 更新缓存
                if (contentJson.getInt("update") == 1) {
                    ResponseBody body = ResponseBody.create(contentType, content);
                    return originalResponse.newBuilder().body(body).build();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when the URL is uncached, update isn't 1, or JSON fails; it calls proceed again,
        // which OkHttp allows only for an application interceptor.
        return chain.proceed(request);
    }
}
