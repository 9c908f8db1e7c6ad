/*
 * Shows one native express ad inside a list row and reports back when the ad cannot be kept. Each
 * bind requests one ad through a loader that the holder creates once and reuses. The loader calls
 * this holder back, and onADLoaded places the first returned view in the container and renders it.
 * When rendering fails or the ad is closed, the optional AdDismissListener is told first, and then
 * the container is emptied and hidden. When no ad comes, AdFallbackViewHolder loads the bundled SDK's
 * banner into the same container.
 */
package com.cydefen.zhibodi.game.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.cydefen.zhibodi.util.DebugLog;

import java.util.List;

public class AdViewHolder extends GameViewHolder implements NativeExpressAD.NativeExpressADListener {
    public ViewGroup adContainer;
    /**
     * Created on the first bind with that bind's Context, then kept for the holder's lifetime, so
     * later binds reuse the first Context.
     */
    private NativeExpressAD adLoader;
    private NativeExpressADView adView;
    /**
     * Null when the one-argument constructor is used; in that case a failure or close only clears
     * the container.
     */
    private AdDismissListener listener;

    /** Notified when the ad fails to render or is closed. */
    public interface AdDismissListener {
        void onAdDismissed(GameViewHolder holder);
    }

    public AdViewHolder(View itemView) {
        super(itemView);
        adContainer = (ViewGroup) itemView.findViewById(R.id.express_ad_container);

    }

    public AdViewHolder(View itemView, AdDismissListener listener) {
        super(itemView);
        adContainer = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        this.listener = listener;
    }

    @Override
    public void bind(Game t, Context context) {
        loadAd(context);
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        loadAd(context);
    }

    private void loadAd(Context context) {
        if (adLoader == null) {
            float mDensity = context.getResources().getDisplayMetrics().density;
            int ad_width = context.getResources().getDisplayMetrics().widthPixels;
            ADSize adSize = new ADSize(320, 280);
            adLoader = new NativeExpressAD(context, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID", this);
        }
        // Every bind asks for one new ad, even when the container already shows one.
        adLoader.loadAD(1);

        // The container is shown again in case an earlier failure or close hid it. It is then
        // emptied so the ad from an earlier bind does not stay in a recycled row until onADLoaded
        // adds the new view.
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }

        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        // Only the first view is used. The list must hold at least one entry, because get(0)
        // throws on an empty list, and one ad was requested.
        adView = list.get(0);
        adContainer.addView(adView);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        DebugLog.log("onRenderFail");
        // The listener is told before the container changes. The container is emptied and hidden
        // only if it actually holds a view.
        if (listener != null) {
            listener.onAdDismissed(this);
        }
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        DebugLog.log("onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        DebugLog.log("onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        DebugLog.log("onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        DebugLog.log("onADClosed");
        // A close follows the same order as a render failure: notify the listener, then empty and
        // hide the container.
        if (listener != null) {
            listener.onAdDismissed(this);
        }

        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        DebugLog.log("onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
        DebugLog.log("onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }

    @Override
    public void onNoAD(AdError error) {
        // Without a GDT ad the row falls back to the bundled SDK's banner in the same container.
        new AdFallbackViewHolder(itemView, (GameListAdapter) listener).loadAd((Activity) itemView.getContext());
    }
}
