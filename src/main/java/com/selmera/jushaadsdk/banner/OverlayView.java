/*
 * Full-screen overlay ad that requests its ad as soon as it is constructed and builds an image, a
 * label and a countdown badge. Loading runs from OverlayLoadCallback to OverlayImageCallback,
 * which fill adData, the image and the countdown. show() then adds the view to the Activity's
 * WindowManager and starts a one-second CountdownTask, and hide() stops that timer and removes the
 * window. The listener gets code 1 after the image step, 2 on load failure, 3 when the countdown
 * ends, the countdown is tapped or a key closes the overlay, and 4 when the image is tapped.
 */
package com.selmera.jushaadsdk.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmera.jushaadsdk.api.AdListener;
import com.selmera.jushaadsdk.http.StatRequestSender;
import com.selmera.jushaadsdk.helper.ResourceUtil;
import com.selmera.jushaadsdk.core.util.DisplayUtil;
import com.selmera.jushaadsdk.core.net.model.ExtendedParams;

import java.util.Timer;
import java.util.TimerTask;

public class OverlayView extends RelativeLayout {
    ExtendedParams adData;
    ImageView adImage;
    AdListener listener;
    Timer loadTimer;
    Timer showTimer;
    TimerTask countdownTask;
    TextView countdownText;
    /**
     * True only between show() and hide(); dispatchKeyEvent acts only while it is set.
     */
    boolean showing;
    Context context;
    /**
     * Position of the last ACTION_DOWN on countdownText, relative to that view and written by
     * TouchPositionListener.
     */
    float touchX;
    float touchY;
    /**
     * Starts at 5 and drops by one on each countdown tick; show() does not reset it.
     */
    int remainingSeconds;
    String slotId;
    WindowManager windowManager;

    public OverlayView(Context context, String slotId, AdListener adListener) {
        super(context);
        showing = false;
        remainingSeconds = 5;
        this.context = context;
        this.slotId = slotId;
        listener = adListener;
        initViews();
        // The request starts here, before show(), which returns early until adData has been
        // filled.
        loadAd();
    }

    final void notifyResult(int code, String message) {
        if (listener != null) {
            listener.onAdEvent(code, message);
        }
    }

    private void loadAd() {
        StatRequestSender.sendAdRequest(context, slotId, new OverlayLoadCallback(this));
    }

    public int getDrawableId(String name) {
        return ResourceUtil.getResourceId(getContext(), "drawable", name);
    }

    public void initViews() {
        adImage = new ImageView(context);
        addView(adImage);
        // View.generateViewId exists only from API 17, so older devices keep the image without an
        // id.
        if (Build.VERSION.SDK_INT >= 17) {
            adImage.setId(generateViewId());
        }
        TextView labelView = new TextView(context);
        labelView.setBackgroundResource(getDrawableId(""));
        labelView.setPadding(0, 0, 5, 5);
        addView(labelView);
        // Layout params are read after addView because addView is what assigns default
        // RelativeLayout params; before that getLayoutParams would not return them.
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
        // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT, which pin the label to
        // the bottom-right corner.
        labelParams.addRule(12);
        labelParams.addRule(11);
        labelParams.width = DisplayUtil.dp2px(context, 70.0F);
        labelParams.height = DisplayUtil.dp2px(context, 20.0F);
        LinearLayout countdownLayout = new LinearLayout(context);
        addView(countdownLayout);
        countdownLayout.setGravity(16);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) countdownLayout.getLayoutParams();
        // Rules 10 and 11 pin the countdown badge to the top-right corner.
        layoutParams.addRule(10);
        layoutParams.addRule(11);
        layoutParams.height = -2;
        layoutParams.width = -2;
        // These margins are raw pixels, unlike the dp-converted sizes around them.
        layoutParams.setMargins(0, 48, 58, 0);
        countdownText = new TextView(context);
        countdownText.setTextSize(14.0F);
        countdownText.setGravity(13);
        // -1 is the colour int for opaque white.
        countdownText.setTextColor(-1);
        countdownText.setGravity(17);
        countdownText.setBackgroundResource(getDrawableId("circle"));
        countdownLayout.addView(countdownText);
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) countdownText.getLayoutParams();
        textParams.width = DisplayUtil.dp2px(context, 54.0F);
        textParams.height = DisplayUtil.dp2px(context, 24.0F);
    }

    public void show(Context activityContext) {
        // Nothing happens if the view is already attached or the ad has not loaded yet.
        if (getParent() == null) {
            if (adData == null) {
                return;
            }
            // The context must be an Activity, and its WindowManager is kept so detach() can
            // remove the view later.
            windowManager = ((Activity) activityContext).getWindowManager();
            showTimer = new Timer();
            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.flags = 263200;
            windowParams.format = -2;
            // Type 2 is TYPE_APPLICATION, format -2 is PixelFormat.TRANSLUCENT, and gravity 17
            // centres the window.
            windowParams.type = 2;
            windowParams.gravity = 17;
            windowParams.width = -1;
            windowParams.height = -1;
            windowManager.addView(this, windowParams);
            showing = true;
            // Tick the countdown once per second
            countdownTask = new CountdownTask(this, activityContext);
            showTimer.schedule(countdownTask, 1000L, 1000L);
        }
    }

    /**
     * Can be called repeatedly, because the nulled fields and the parent check in detach() turn
     * later calls into no-ops.
     */
    public void hide() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
        showing = false;
        detach();
    }

    public void detach() {
        // removeView is called only when a window manager was set by show() and the view is still
        // attached.
        if ((windowManager != null) && (getParent() != null)) {
            windowManager.removeView(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back (4) or Settings (176) closes the overlay while it is showing
        if (((keyEvent.getKeyCode() == 4) || (keyEvent.getKeyCode() == 176)) && (showing)) {
            hide();
            notifyResult(3, "");
            // Returning true consumes the key so the Activity does not also handle it.
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
