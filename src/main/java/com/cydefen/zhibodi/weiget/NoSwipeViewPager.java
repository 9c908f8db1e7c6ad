/*
 * A ViewPager subclass that stores a MyLinearLayout reference for callers and otherwise behaves
 * exactly like ViewPager. It adds no touch or paging logic of its own.
 */
package com.cydefen.zhibodi.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class NoSwipeViewPager extends ViewPager {
    private MyLinearLayout linearLayout;

    private boolean isDragging;
    private boolean hasMoved = false;
    private int startX;
    private int startY;
    private int lastX;
    private int lastY;
    private int downX = 0;
    private int downY = 0;
    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private int targetPage;


    public NoSwipeViewPager(Context context) {
        super(context);
        initView();
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the stored layout typed only as LinearLayout, so callers that need setViewPager or
     * setTabLayout must cast it.
     */
    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(MyLinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    private void initView() {
    }
}
