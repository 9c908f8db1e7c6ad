/*
 * Shows a banner ad from a second ad SDK in a list row and hands the row back to the adapter when
 * no ad arrives. Binding casts the Context to an Activity and asks AdFacade for a banner. The
 * callback then puts the first banner into the container, replacing any other view there.
 */
package com.cydefen.zhibodi.game.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.home.adapter.GameListAdapter;
import com.selmera.jushaadsdk.listener.AdShowListener;
import com.selmera.jushaadsdk.banner.BannerView2;
import com.selmera.jushaadsdk.sdk.AdFacade;

import java.util.List;

public class AdFallbackViewHolder extends GameViewHolder {
    public ViewGroup adContainer;
    /**
     * Set only by the two-argument constructor; onAdFailed reports the failure through it.
     */
    private GameListAdapter fallbackListener;

    public AdFallbackViewHolder(View itemView) {
        super(itemView);
        adContainer = (ViewGroup) itemView.findViewById(R.id.express_ad_container);

    }

    public AdFallbackViewHolder(View itemView, GameListAdapter fallbackListener) {
        this(itemView);
        this.fallbackListener = fallbackListener;
    }

    @Override
    public void bind(Game t, Context context) {
        // The Context must be an Activity, or the cast throws ClassCastException.
        loadAd((Activity) context);
    }

    @Override
    public void bind(Game t, Context context, boolean scoreHidden) {
        bind(t, context);
    }

    public void loadAd(final Activity context) {
        AdFacade.showAd(context, "2", 1, new AdShowListener() {

            @Override
            public void onAdLoaded(List<BannerView2> adList) {
                // Only the first banner is used; the list must not be empty, or get(0) throws.
                BannerView2 banner = adList.get(0);
                // the same banner is already shown here
                if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == banner) {
                    return;
                }
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // A view can have only one parent, so a banner still attached elsewhere is
                // detached first. Otherwise addView would throw IllegalStateException.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
                adContainer.addView(banner);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
                System.out.println("加载失败:" + errorMsg);
                if (fallbackListener != null) {
                    fallbackListener.onAdDismissed(AdFallbackViewHolder.this);
                }
            }

        });
    }
}
