/*
 * Detects whether the soft keyboard is open by comparing the window's visible frame with the
 * display height after every layout pass of this view's tree. The constructor registers a
 * GlobalLayoutWatcher, which updates the shared keyboardShown and keyboardHeight fields and then
 * notifies the optional listener. The getters only return whatever the last layout pass computed,
 * so they read false and 0 until a pass has run.
 */
package com.cydefen.zhibodi.send_to_tv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class KeyboardLayout extends LinearLayout {

    public interface KeyboardStateListener {
        public void onKeyboardChanged(boolean pShown, int pCurrentHeight);
    }

    private KeyboardStateListener keyboardListener;

    public KeyboardStateListener getKeyboardListener() {
        return keyboardListener;
    }

    private boolean keyboardShown = false;
    private int keyboardHeight = 0;

    public void setKeyboardListener(KeyboardStateListener pKeyboardListener) {
        keyboardListener = pKeyboardListener;
    }

    /**
     * Requires a view whose context is an Activity, because onGlobalLayout casts the context to
     * reach the window's decor view.
     */
    private class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        int screenHeight = 0;

        /**
         * Queries the default display once, then reuses the cached height on every later layout
         * pass.
         */
        private int getScreenHeight(){
            if(screenHeight > 0)
                return screenHeight;

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            android.view.Display display = wm.getDefaultDisplay();
            screenHeight = display.getHeight();
            return screenHeight;

        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            android.view.View rootview = ((Activity) getContext()).getWindow().getDecorView();
            rootview.getWindowVisibleDisplayFrame(r);

            int height = getScreenHeight();
            // Height of the screen lying below the visible frame, for example 1920 − 1100 = 820
            // when a keyboard covers the bottom.
            int heightDiff = (height - r.bottom);

            // The keyboard counts as shown when it covers more than a quarter of the screen
            if (Math.abs(heightDiff) > (height / 4)) {
                // With a 1920 screen the threshold is 480, so 820 counts as shown; keyboardHeight
                // keeps the last shown value after the keyboard closes.
                keyboardHeight = heightDiff;
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }

            // The listener fires on every layout pass, not only on changes, and always receives
            // the raw difference, even when hidden.
            if (keyboardListener != null)
                keyboardListener.onKeyboardChanged(keyboardShown, heightDiff);
        }
    }

    public KeyboardLayout(Context pContext) {
        this(pContext, null, 0);
    }

    public KeyboardLayout(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutWatcher());
    }

    public boolean getKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight(){
        return keyboardHeight;
    }
}
