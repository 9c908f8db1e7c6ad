package com.selmera.jushaadsdk.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 联网任务，实现Runnable接口，网络请求的代码在run方法中运行
 * */
public class HttpTask implements Runnable {
	//返回状态错误
    public static final int CODE_ERROR = 0;
    //返回状态有效
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_SERVER_REJECTED = 2001;

    //设置请求的url
    public String url;
    //请求的post参数
    private String postData = "";
    //网络请求回调
    public Callback callback;

    public HttpTask(String url, String data, Callback callback) {
        this.url = url;
        this.postData = data;
        this.callback = callback;
    }

    /**
     * 用utf-8编码解码url字符串
     */
    public static String decodeUrl(String url) {
        if (!isBlank(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                DebugLog.error(e);
            }
        }
        return url;
    }

    private void dispatch(int i, String s) {
        if (callback != null) {
            switch (i) {
                default:
                    break;

                case CODE_ERROR:
                    callback.onError(-1, s);
                    break;

                case CODE_SUCCESS:
                    callback.onSuccess(s);
                    break;
            }
        }
    }

    /**
     * 判断url是否空
     */
    public static boolean isBlank(String url) {
        if (url == null || url.equals("") || url.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection;
        ByteArrayOutputStream byteArrayOutputStream;
        byteArrayOutputStream = null;
        httpURLConnection = null;

        try {
            httpURLConnection = (HttpURLConnection) (new URL(url)).openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            PrintWriter writer = new PrintWriter(httpURLConnection.getOutputStream());
            writer.write(postData);
            DebugLog.debug("ServerTask", "url = " + url + "?isget=1&" + postData);
            writer.flush();
            writer.close();
            BufferedInputStream input = new BufferedInputStream(httpURLConnection.getInputStream());
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            do {
                int i = input.read(buffer);
                if (i == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, i);
                byteArrayOutputStream.flush();
            } while (true);

            input.close();
            byteArrayOutputStream.close();
            String s = byteArrayOutputStream.toString("utf-8");
            if (httpURLConnection.getResponseCode() == 200) {
                DebugLog.info("ServerTask", (new StringBuilder()).append("服务器验证成功：").append(s).toString());
                dispatch(CODE_SUCCESS, s);
            } else {
                DebugLog.info("ServerTask", (new StringBuilder()).append("服务器验证失败：").append(s).toString());
                dispatch(CODE_ERROR, s);
            }
        } catch (Exception exception) {
            DebugLog.error(exception);
            dispatch(CODE_ERROR, exception.toString());
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * 网络请求回调
     * */
    interface Callback {
        void onSuccess(String s);

        void onError(int i, String s);
    }
}
