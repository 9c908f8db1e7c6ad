/*
 * Drags its own content sideways for horizontal gestures below the tab bar, then turns the release
 * velocity into a page change on the attached ViewPager. After the change it snaps its own scroll
 * back to 0. onInterceptTouchEvent claims a gesture once a move is more horizontal than vertical,
 * and onTouchEvent then follows the finger with scrollBy and decides the target page on ACTION_UP.
 * setTabLayout and setViewPager must be called before touches arrive, because both handlers
 * dereference them.
 */
package com.cydefen.zhibodi.weiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MyLinearLayout extends LinearLayout {
    private boolean hasMoved = false;
    /**
     * downX/downY hold the position of the previous event seen here, not of the first down, so
     * each move delta is measured per event.
     */
    private int downX = 0;
    private int downY = 0;
    private Scroller scroller;
    private int lastX;
    private int lastY;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private VelocityTracker velocityTracker;
    private int targetPage;

    public MyLinearLayout(Context context) {
        super(context);
        initView();
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    private void initView() {
        scroller = new Scroller(getContext());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Only touches below the tab bar are considered
        if (y <= tabLayout.getHeight()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = x - downX;
                final int deltaY = y - downY;
                // Intercept horizontal drags
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // lastX is also set here, so the first ACTION_MOVE in onTouchEvent measures from the last
        // intercepted position.
        lastX = x;
        lastY = y;
        downX = x;
        downY = y;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including ACTION_DOWN, goes into the tracker so that the velocity at
        // ACTION_UP covers the whole gesture; the tracker is cleared after each release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = currentX - lastX;
                // A rightward finger delta gives a negative scroll, so the content follows the
                // finger.
                scrollBy(-deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                // Units of 1000 give pixels per second. At 300 px/s to the right the target is the
                // previous item, at -300 px/s it is the next item, and at 30 px/s the current item
                // is kept.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                if (Math.abs(velocity) >= 50) {
                    targetPage = velocity > 0 ? viewPager.getCurrentItem() - 1 : viewPager.getCurrentItem() + 1;
                } else {
                    targetPage = viewPager.getCurrentItem();
                }
                snapToPage(getMeasuredHeight() - scrollX, 0);
                velocityTracker.clear();
                break;
            default:
                break;
        }
        lastX = currentX;
        lastY = currentY;
        return true;
    }

    /**
     * Switches the pager to targetPage with animation and resets this layout's scroll to 0
     * immediately, so the drag offset only lasts while the finger is down.
     */
    private void snapToPage(int scrollYDelta, int duration) {
        viewPager.setCurrentItem(targetPage, true);
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Continues any running Scroller animation frame by frame; snapToPage never starts the
        // Scroller, so this only matters if a scroll was started elsewhere.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Returns the tracker before the view leaves the window; a new one is obtained on the next touch.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
