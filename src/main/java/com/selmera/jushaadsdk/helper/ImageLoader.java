/*
 * Loads images bundled in the jar's class path under a fixed folder, and fetches remote images in
 * the background. loadDrawable and loadNinePatchDrawable wrap loadBitmap. downloadBitmapAsync
 * pairs a ResultHandler with an ImageDownloadTask on a new thread, so the listener gets the
 * Bitmap, or null, on the calling thread.
 */
package com.selmera.jushaadsdk.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;

import com.selmera.jushaadsdk.core.listener.AdResultListener;

import java.io.InputStream;

/**
 * 提供Jar包内图片资源加载及网络图片异步加载
 *
 */
public class ImageLoader {

    /**
     * 从Jar包指定路径下获取资源文件
     *
     * @param strFileName
     *            资源文件名
     */
    public static Bitmap loadBitmap(String strFileName) {
        Bitmap bitmap = null;
        try {
            // A missing resource yields a null stream; close then throws, and the exception is
            // logged, so the method returns null.
            InputStream inputStream = ImageLoader.class.getClassLoader().getResourceAsStream(
                    "com/selmera/AdSDK/jar/file/" + strFileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Logger.logException(e);
        }
        return bitmap;
    }

    /**
     * 从Jar包指定路径下获取图片资源
     *
     * @param context
     *            app上下文
     * @param strFileName
     *            资源文件名
     */
    public static Drawable loadDrawable(Context context, String strFileName) {
        Drawable drawable = null;
        Bitmap bitmap = loadBitmap(strFileName);
        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }

        return drawable;
    }

    /**
     * 异步加载网络图片
     *
     * @param url
     *            图片地址
     * @param listener
     *            结果回调
     */
    public static void downloadBitmapAsync(String url, AdResultListener listener) {
        // The handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        Handler handler = new ResultHandler(listener);
        // Each call starts its own thread, so many calls start many concurrent downloads.
        Thread task = new Thread(new ImageDownloadTask(url, handler));
        task.start();
    }

    public static Drawable loadNinePatchDrawable(Context context, String strFileName) {
        Drawable drawable = null;
        Bitmap bitmap = loadBitmap(strFileName);
        if (bitmap == null) {
            return drawable;
        }

        // A plain image has no chunk; isNinePatchChunk then fails and null is returned.
        byte[] chunk = bitmap.getNinePatchChunk();
        // 判断是否是合法的9patch图片
        if (NinePatch.isNinePatchChunk(chunk)) {
            // 创建NinePatchDrawable对象
            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
        }

        return drawable;
    }

}
