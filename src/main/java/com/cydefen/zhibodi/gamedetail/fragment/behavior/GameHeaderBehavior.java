/*
 * Slides a scrolling child and the header container above it together as one vertical drag. Until
 * the user drags, the child is kept just below its LinearLayout dependency by matching that
 * dependency's height. Upward pre-scrolls push the child up and the header out of view in step,
 * and consume the scroll. Downward scroll the target cannot use pulls both views back, clamped
 * between collapsed and expanded. The dragged flag is shared state: the first upward pre-scroll
 * sets it, and after that layout changes no longer reposition the child.
 */
package com.cydefen.zhibodi.gamedetail.fragment.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.cydefen.zhibodi.R;

public class GameHeaderBehavior extends CoordinatorLayout.Behavior<View>{
    private static final String TAG = "GameHeaderBehavior";
    private boolean dragged = false;
    private HeaderScrollListener listener;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private final int minFlingVelocity;
    public GameHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

    }
    /**
     * Both callbacks are raised from onNestedPreScroll. onHeaderHidden fires on each upward scroll
     * step. onReachBottom fires on downward steps while the child sits at least half the header
     * height down.
     */
    public interface HeaderScrollListener{
        void onHeaderHidden ();
        void onReachBottom();
    }
    public void setListener (HeaderScrollListener listener){
        this.listener = listener;
    }
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any LinearLayout sibling counts as a dependency, not only the header container.
        return dependency instanceof LinearLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Skipped after the first upward drag so that layout passes don't undo the offset set by
        // scrolling.
        if(!dragged)
            child.setTranslationY(dependency.getHeight());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
    return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        System.out.println(child.getTop());
        // The layout must contain this container; its height is the full travel of both views.
        View gameheader = coordinatorLayout.findViewById(R.id.ll_live_game_header_container);
        if(dy>0){
            // Fires on every positive dy, not just once; a null listener is simply skipped.
            if(listener!=null)  listener.onHeaderHidden();
        }else{
            if(child.getTranslationY()>=gameheader.getHeight()/2){
                System.out.println("到底了");
                if(listener!=null)  listener.onReachBottom();
            }
        }
        // Downward pre-scrolls are left to the target; only the downward motion the target can't
        // use, handled in onNestedScroll, reopens the header.
        if (dy< 0) {
            return;
        }
        dragged = true;
        float transY = child.getTranslationY() - dy;
        Log.i(TAG,"transY:"+transY+"++++child.getTranslationY():"+child.getTranslationY()+"---->dy:"+dy);
        // Example with a 400-pixel header: offset 400 and dy 30 give transY 370, the header moves
        // to -30, and all 30 are consumed. Offset 10 and dy 30 give -20, so both snap to collapsed,
        // 10 are consumed and the rest passes on to the target.
        if(transY >=0 && transY<=gameheader.getHeight()){
            child.setTranslationY(transY);
            // Keeps the header's bottom edge on the child's top. transY 0 puts the header at
            // -height, fully above; transY equal to the height puts it at 0.
            gameheader.setTranslationY(transY-gameheader.getHeight());
            consumed[1] = dy;
        }else if(transY < 0 && child.getTranslationY() > 0){
            consumed[1] = Math.round(child.getTranslationY());
            child.setTranslationY(0);
            gameheader.setTranslationY(-gameheader.getHeight());
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        View gameheader = coordinatorLayout.findViewById(R.id.ll_live_game_header_container);
            // dyUnconsumed is negative when the target is pulled down past its top, which raises
            // transY.
            float transY = child.getTranslationY() - dyUnconsumed;
            Log.i(TAG,"------>transY:"+transY+"****** child.getTranslationY():"+child.getTranslationY()+"--->dyUnconsumed"+dxUnconsumed);
            // With a 400-pixel header, offset 100 and dyUnconsumed -50 give 150, so the child
            // moves to 150; anything past the header height snaps it fully open.
            if(transY>0 && transY<=gameheader.getHeight()){
                child.setTranslationY(transY);
                gameheader.setTranslationY(transY-gameheader.getHeight());
            }else if(transY>gameheader.getHeight()){
                child.setTranslationY(gameheader.getHeight());
                gameheader.setTranslationY(0);
            }else if(transY<0){
                child.setTranslationY(0);
                gameheader.setTranslationY(-gameheader.getHeight());
            }

    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int axes) {
        super.onStopNestedScroll(coordinatorLayout, child, target, axes);

    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach the callbacks
        // above.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
