package com.cydefen.zhibodi.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * 图片加载入口：ImageLoader.with(context).load(url).placeholder(id).error(id).into(imageView)
 */
public final class ImageLoader {
    private static ImageRequestManager manager;

    private ImageLoader() {
    }

    /**
     * 返回应用级的ImageRequestManager，其生命周期与进程相同
     */
    @NonNull
    public static synchronized ImageRequestManager with(@NonNull Context context) {
        if (manager == null) {
            Context app = context.getApplicationContext();
            manager = new ImageRequestManager(Glide.get(app), new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @NonNull
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            }, app);
        }
        return manager;
    }
}
