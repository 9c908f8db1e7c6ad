/*
 * Feeds a RecyclerView of live-source rows for one game and picks a holder from each item's
 * GameRes uiType. When the adapter is attached, it reads the saved "ad_setting" JSON. If ads are
 * on, it appends one extra item of uiType 3 to the shared sources list, and the stored adid then
 * decides which banner holder onCreateViewHolder builds for that row. Each holder fills its own
 * views in bindSource. onBindViewHolder wires row and link taps back to the OnSourceClickListener.
 * The ad row goes into the list the caller passed in, so the caller's list grows by one.
 */
package com.cydefen.zhibodi.gamedetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AppActivity;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;
import com.cydefen.zhibodi.datasource.entity.item.DetailLiveSource;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnSourceClickListener;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.List;

import org.json.JSONObject;

public class GameDetailSourceAdapter extends RecyclerView.Adapter<GameDetailSourceAdapter.SourceHolder> {

    /**
     * Kept as the caller's list, not a copy, so the ad row appended in onAttachedToRecyclerView
     * also appears in the caller's list.
     */
    private List<DetailLiveSource> sources;
    private OnSourceClickListener listener;
    /**
     * Null until onAttachedToRecyclerView runs; the ad branches of onCreateViewHolder and the GDT
     * holder inflate and build with it.
     */
    private Context context;
    /**
     * These values match GameRes uiType, which getItemViewType returns unchanged, and
     * onCreateViewHolder switches on the same numbers.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LIVE_HEADER = 1;
    public static final int TYPE_IMAGE_HEADER = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_NO_LIVE = 4;

    /**
     * Stays empty unless the ad settings turn an ad on; any value other than "3", "1" or "4",
     * including empty, falls through to the GDT holder.
     */
    private String adId = "";

    public GameDetailSourceAdapter(List<DetailLiveSource> sources, OnSourceClickListener listener) {
        this.sources = sources;
        this.listener = listener;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
        // If the list already ends with an ad row (uiType 3), for example after a detach and
        // re-attach, stop here so a second ad row is not appended.
        if (sources != null && sources.size() > 0 && sources.get(sources.size() - 1).getGameRes().getUiType() == 3) {
            return;
        }
        // With no saved setting there is no ad row.
        String adDataString = SettingsStore.getString(context, "ad_setting", null);
        if (adDataString != null) {
            StartAdDataBean.AdInfoBean adInfoBean = GsonUtils.getGson().fromJson(adDataString, StartAdDataBean.AdInfoBean.class);
            // Needs open non-zero and an adtype containing the character 2: adtype "1,2" passes,
            // "1" does not.
            if (adInfoBean.getOpen() != 0 && adInfoBean.getAdtype().contains("2")) {
                adId = adInfoBean.getAdid();

                // The extra row carries only a GameRes with uiType 3; the ad holders never read
                // its other fields.
                DetailLiveSource detailLiveSource = new DetailLiveSource();
                detailLiveSource.setGameRes(new GameRes());
                detailLiveSource.getGameRes().setUiType(3);

                // Appended last, so the ad always follows every real source row.
                sources.add(detailLiveSource);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item needs a non-null GameRes; a uiType outside 0-4 reaches the return null in
        // onCreateViewHolder.
        return sources.get(position).getGameRes().getUiType();
    }

    @Override
    public SourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_normal, parent, false));
            case 1:
                return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_live_header, parent, false));
            case 2:
                return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_image_header, parent, false));
            case 3:
                // Picks the banner holder from adId: "3" gives BaiduBannerHolder, "1" gives
                // GdtBannerHolder, "4" gives MimoBannerHolder, and anything else gives
                // GdtBannerHolder.
                if(adId.equals("3")){
                    return new BaiduBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                }else if(adId.equals("1")){
                    return new GdtBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                }else if(adId.equals("4")){
                    return new MimoBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                }else{
                    return new GdtBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                }
            case 4:
                return new NoLiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_no_live, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(SourceHolder holder, final int position) {
        // Passes the adapter's attached context, not the item view's context.
        holder.bindSource(sources.get(position), context);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row gets a click listener, but only uiType 0 rows forward the tap; header,
                // ad and no-live rows ignore it. The position used is the one captured at bind
                // time.
                if (listener != null && sources.get(position).getGameRes().getUiType() == GameDetailSourceAdapter.TYPE_NORMAL) {
                    listener.onSourceClick(sources.get(position));
                }
            }
        });
        if (!"xiaomi".contains("_") && holder instanceof NormalHolder) {
            ((NormalHolder) holder).linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSourceCopy(sources.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    public abstract class SourceHolder extends RecyclerView.ViewHolder {

        public SourceHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindSource(DetailLiveSource source, Context context);
    }

    /**
     * Each bind builds a new GDT BannerView, loads it and puts it in the container in place of the
     * last one.
     */
    private class GdtBannerHolder extends SourceHolder {
        private RelativeLayout bannerContainer;

        private GdtBannerHolder(View itemView) {
            super(itemView);
            bannerContainer = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
            bannerContainer.removeAllViews();
            // Casts the adapter's context to Activity, so the RecyclerView must sit in an Activity
            // context or this throws ClassCastException.
            BannerView bv = new BannerView((Activity) GameDetailSourceAdapter.this.context, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
            bv.setRefresh(30);
            bv.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(AdError arg0) {
                    // A failed load is only logged, and the container stays without a banner.
                    Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0.getErrorCode() + " eMessage=" + arg0.getErrorMsg());
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                }
            });
            bv.setRefresh(30);
            bv.loadAD();
            bannerContainer.addView(bv);
        }
    }

    private class MimoBannerHolder extends SourceHolder {

        private final String TAG = MimoBannerHolder.class.getSimpleName();

        public RelativeLayout bannerContainer;
        /**
         * Holds the worker from the latest bind and is replaced on each rebind.
         */
        public IAdWorker adWorker;

        public MimoBannerHolder(View itemView) {
            super(itemView);
            bannerContainer = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
            // Clearing first stops a recycled holder from keeping the previous banner beside the
            // new one.
            bannerContainer.removeAllViews();

            // The outer catch covers creating the worker and the inner catch covers loading it.
            // Either failure is printed, and the row stays empty instead of breaking the bind.
            try {
                adWorker = AdWorkerFactory.getAdWorker(context, bannerContainer, new MimoAdListener() {
                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdPresent() {
                        Log.e(TAG, "onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        Log.e(TAG, "onAdClick");
                    }

                    @Override
                    public void onStimulateSuccess() {

                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.e(TAG, "onAdFailed" + s);
                    }

                    @Override
                    public void onAdLoaded(int i) {
                        Log.e(TAG, "onAdLoaded");
                    }

                }, AdType.AD_BANNER);

                try {
                    adWorker.loadAndShow("YOUR_MIMO_BANNER_POS_ID");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 百度
     */
    public class BaiduBannerHolder extends SourceHolder {
        public com.baidu.mobads.AdView baiduAdView;
        public RelativeLayout bannerContainer;

        public BaiduBannerHolder(View itemView) {
            super(itemView);
            bannerContainer = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
            // Cleared first so a recycled row shows only one banner.
            bannerContainer.removeAllViews();
            AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);

            baiduAdView = new com.baidu.mobads.AdView(context, "YOUR_BAIDU_AD_PLACE_ID");
            baiduAdView.setListener(new com.baidu.mobads.AdViewListener() {
                @Override
                public void onAdSwitch() {
                    Log.w("", "onAdSwitch");
                }

                @Override
                public void onAdShow(JSONObject arg0) {
                    Log.w("", "onAdShow " + arg0.toString());
                }

                @Override
                public void onAdReady(com.baidu.mobads.AdView banner) {
                    Log.w("", "onAdReady " + banner);
                }

                @Override
                public void onAdFailed(String reason) {
                    Log.w("", "onAdFailed " + reason);
                }

                @Override
                public void onAdClose(JSONObject arg0) {
                    Log.w("", "onAdClose");
                }

                @Override
                public void onAdClick(JSONObject arg0) {

                }
            });
            // Sizes the banner from the shorter screen edge, so it fits in either orientation, at
            // a 2:1 ratio: a 1080x1920 pixel display gives 1080 wide by 540 high.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager=(WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
            int screenHeight = screenWidth / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth ,screenHeight);
            // Pinned to the bottom of the container.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(baiduAdView, params);
        }
    }

    /**
     * Used for both header layouts, which need no data.
     */
    private class EmptyHolder extends SourceHolder {
        private EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
        }
    }

    private class NoLiveHolder extends SourceHolder {
        private TextView nameView;

        public NoLiveHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_detail_source_name);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
            // Puts the GameRes comment, not its name, into the name view.
            nameView.setText(source.getGameRes().getComment());
        }
    }

    private class NormalHolder extends SourceHolder {
        private TextView typeView;
        private TextView nameView;
        private TextView commentView;

        private ImageButton linkButton;

        public NormalHolder(View itemView) {
            super(itemView);
            this.typeView = (TextView) itemView.findViewById(R.id.tv_detail_source_type);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_detail_source_name);
            this.commentView = (TextView) itemView.findViewById(R.id.tv_detail_source_comment);
            this.linkButton = (ImageButton) itemView.findViewById(R.id.link_btn);
        }

        @Override
        public void bindSource(DetailLiveSource source, Context context) {
            // getPlat and getLivetype must be non-null or this throws NullPointerException. A
            // platform containing "_cj" marks a plugin row, which gets the plugin label and
            // background and a hidden link button.
            if (source.getGameRes().getPlat().contains("_cj")) {
                //插件数据
                typeView.setText("插件");
                // setBackground exists from API 16, so older devices fall back to the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT > 15) {
                    typeView.setBackground(context.getResources().getDrawable(R.drawable.background_plugin));
                } else {
                    typeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_plugin));
                }
                linkButton.setVisibility(View.GONE);
            } else {
                // Livetype "0" is labelled as text; any other value is labelled as a web page.
                typeView.setBackground(context.getResources().getDrawable(R.drawable.background_webpage));
                if (source.getGameRes().getLivetype().equals("0")) {
                    typeView.setText("文字");
                } else {
                    typeView.setText("网页");
                }
                if ("xiaomi".contains("_")) {
                    linkButton.setVisibility(View.GONE);
                } else {
                    linkButton.setVisibility(View.VISIBLE);
                }
            }
            nameView.setText(source.getGameRes().getName());
            // String concatenation prints "null" if the comment or note is missing.
            commentView.setText(source.getGameRes().getComment() + " " + source.getGameRes().getNote());
        }
    }
}
