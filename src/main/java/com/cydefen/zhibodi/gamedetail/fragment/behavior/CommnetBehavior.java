/*
 * Offsets a RelativeLayout child inside a CoordinatorLayout in response to nested scroll
 * callbacks. Each overridden callback casts the child to RelativeLayout and hands off to a
 * matching public method, which does the work. Accepting a scroll places the child at a 300-pixel
 * vertical offset. Every later pre-scroll or scroll event sets the offset again from that same 300
 * base instead of adding to the current value.
 */
package com.cydefen.zhibodi.gamedetail.fragment.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CommnetBehavior extends CoordinatorLayout.Behavior{
    public CommnetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View directTargetChild) {
        // Returning true tells the CoordinatorLayout that the child's position was changed.
        return onStartNestedScrollRelative(coordinatorLayout,(RelativeLayout) child,directTargetChild);
    }

    /**
     * Only logs the view and reports a change; it moves nothing.
     */
    public boolean onStartNestedScrollRelative(CoordinatorLayout coordinatorLayout, RelativeLayout child, View directTargetChild) {
        System.out.println(directTargetChild);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll on any axis; the cast requires the child to be a
        // RelativeLayout.
        return onNestedScrollAcceptedRelative(coordinatorLayout,(RelativeLayout) child,directTargetChild,target,axes,type);
    }
    public boolean onNestedScrollAcceptedRelative(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        System.out.println(coordinatorLayout);
        // The offset is set outright, so starting a new scroll always puts the child back at 300
        // pixels.
        child.setTranslationY(300);
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        onNestedPreScrollRelative(coordinatorLayout,(RelativeLayout) child,target,dx,dy,consumed,type);
    }
    public void onNestedPreScrollRelative(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // The offset is 300 plus this event's dy and does not accumulate: dy 20 gives 320, and a
        // following dy of 5 gives 305.
        child.setTranslationY(dy+300.0F);
        // Takes the whole vertical delta, so the scrolling target has none of it left to scroll
        // by.
        consumed[1] = dy;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScrollRelative(coordinatorLayout,(RelativeLayout) child,target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,type);
    }

    public void onNestedScrollRelative(@NonNull CoordinatorLayout coordinatorLayout, @NonNull RelativeLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Pre-scroll already took all of dy, so the target consumes nothing here and dyConsumed is
        // 0, which puts the child back at 300.
        child.setTranslationY(dyConsumed+300.0F);
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }


}
