/*
 * A SwipeRefreshLayout that stops handling touches itself while the registered contentView is
 * scaled above 1 vertically. Only onTouchEvent is overridden, so the intercept decision stays as
 * the parent makes it.
 */
package com.cydefen.zhibodi.weiget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class SwipeWebView extends SwipeRefreshLayout {
    private ViewGroup contentView;

    public SwipeWebView(Context context) {
        super(context);
    }

    public SwipeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no contentView set, every event goes to SwipeRefreshLayout's own handling.
        if (contentView != null) {
            if (contentView.getScaleY() > 1f) {
                // 如果当前WebView缩放 > 1, 则不允许下拉刷新事件拦截 Touch事件
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public void setContentView(ViewGroup contentView) {
        this.contentView = contentView;
    }
}
