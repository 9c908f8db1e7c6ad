/*
 * Shows a game's source list in a RecyclerView, one row per GameRes, and may add a banner-ad row
 * at the end. When the adapter attaches, it stores the RecyclerView's context and reads the saved
 * ad setting. That setting can append a GameRes with uiType TYPE_AD to the sources list and sets
 * adId, which later picks which ad SDK's holder is built. Each item's uiType is used directly as
 * its view type: createHolderForType inflates the matching holder, and bindHolder fills it and
 * sends taps to OnGameResActionListener (onPlay for rows, onCopy for the link button). sources is
 * the caller's list object rather than a copy, so the appended ad item also shows up there.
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
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.gamedetail.adapter.listener.OnGameResActionListener;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.List;

import org.json.JSONObject;

/**
 * game detail
 * 直播源和其他视频源列表适配器
 */
public class GameSourceAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes; they must match the uiType values stored on GameRes, because
     * getItemViewType returns uiType unchanged.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_IMAGE_HEADER = 1;
    public static final int TYPE_LIVE_HEADER = 2;
    public static final int TYPE_AD = 3;

    private List<GameRes> sources;
    private OnGameResActionListener listener;
    private Context context;
    /**
     * Selects the banner holder for TYPE_AD rows: "3" picks the Baidu holder, "4" the Mimo holder,
     * and "1" or any other value the qq.e BannerView holder; it is overwritten from the ad setting
     * in onAttachedToRecyclerView.
     */
    private String adId = "1";

    public GameSourceAdapter(List<GameRes> sources, OnGameResActionListener listener) {
        this.sources = sources;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This must be set before any holder is created, because createHolderForType and
        // TencentBannerHolder use this field rather than the parent's context.
        context = recyclerView.getContext();

        // Skips appending when the last item already has uiType 3 (TYPE_AD), so reattaching the
        // same adapter does not add a second ad row.
        if (sources != null && sources.size() > 0 && sources.get(sources.size() - 1).getUiType() == 3) {
            return;
        }

        //追加广告条目
        String settingJson = SettingsStore.getString(context, "ad_setting", null);
        // With no saved ad setting, no ad row is added and adId keeps its default.
        if (settingJson != null) {
            StartAdDataBean.AdInfoBean adInfoBean = GsonUtils.getGson()
                    .fromJson(settingJson, StartAdDataBean.AdInfoBean.class);
            // An ad row is added only when the setting's open flag is non-zero and its adtype
            // string contains "2"; for example open=1 with adtype "1,2" qualifies, while open=0
            // never does.
            if (adInfoBean.getOpen() != 0 && adInfoBean.getAdtype().contains("2")) {
                adId = adInfoBean.getAdid();

                GameRes adHeader = new GameRes();
                adHeader.setUiType(TYPE_AD);
                // Appended at the end of the list, which is the position the last-item check above
                // inspects.
                sources.add(adHeader);
            }
        }
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public int getItemViewType(int position) {
        return sources.get(position).getUiType();
    }

    /**
     * Common base so onBindViewHolder can cast any holder and call bind; each subclass fills its
     * own views from the GameRes.
     */
    public abstract class BaseSourceHolder extends RecyclerView.ViewHolder {

        public BaseSourceHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(GameRes source, Context context);
    }

    /**
     * 普通的内容条目
     */
    public class NormalSourceHolder extends BaseSourceHolder {
        public TextView typeText;
        public TextView nameText;
        public TextView commentText;
        public ImageButton linkButton;

        public NormalSourceHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_detail_source_type);
            nameText = (TextView) itemView.findViewById(R.id.tv_detail_source_name);
            commentText = (TextView) itemView.findViewById(R.id.tv_detail_source_comment);
            linkButton = (ImageButton) itemView.findViewById(R.id.link_btn);
        }

        @Override
        public void bind(GameRes source, Context context) {
            // Sources whose plat contains "_cj" get the plugin background and no link button; all
            // others get the webpage background and a visible link button. plat and livetype must
            // be non-null here.
            if (source.getPlat().contains("_cj")) {
                typeText.setText("");
                // setBackground exists only from API 16, so older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT > 15) {
                    typeText.setBackground(context.getResources().getDrawable(R.drawable.background_plugin));
                } else {
                    typeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_plugin));
                }
                linkButton.setVisibility(View.GONE);
            } else {
                if (source.getLivetype().equals("0")) {
                    typeText.setText("");
                } else {
                    typeText.setText("");
                }
                if (Build.VERSION.SDK_INT > 15) {
                    typeText.setBackground(context.getResources().getDrawable(R.drawable.background_webpage));
                } else {
                    typeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_webpage));
                }
                linkButton.setVisibility(View.VISIBLE);
            }
            nameText.setText(source.getName());
            // String concatenation prints a null comment or note as the text "null".
            commentText.setText(source.getComment() + " " + source.getNote());
        }
    }

    /**
     * 图片.头部
     */
    public class ImageHeaderHolder extends BaseSourceHolder {

        public ImageHeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Used for both TYPE_IMAGE_HEADER and TYPE_LIVE_HEADER with different layouts; bind sets
         * nothing, so these rows show only what their layout contains.
         */
        @Override
        public void bind(GameRes source, Context context) {
        }
    }

    public class TencentBannerHolder extends BaseSourceHolder {
        public RelativeLayout container;

        public TencentBannerHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bind(GameRes source, Context context) {
            // Holders are recycled, so the previous banner is removed before a new one is added;
            // without this, each rebind would stack another banner.
            container.removeAllViews();
            // Casts the adapter's context, so the RecyclerView must be hosted in an Activity or
            // this throws ClassCastException.
            BannerView bannerView = new BannerView((Activity) GameSourceAdapter.this.context, ADSize.BANNER, "", "");
            bannerView.setRefresh(30);
            // The listener only logs, so a failed load leaves the container empty.
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError error) {
                    Log.i(
                            "AD_DEMO",
                            "BannerNoAD，eCode=" + error + "  eMessage");
                }

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");
                }
            });
            /* 发起广告请求，收到广告数据后会展示数据    */
            bannerView.setRefresh(30);
            bannerView.loadAD();
            container.addView(bannerView);
        }
    }

    public class BaiduBannerHolder extends BaseSourceHolder {
        public RelativeLayout container;
        public com.baidu.mobads.AdView adView;

        public BaiduBannerHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bind(GameRes source, Context context) {
            container.removeAllViews();
            // Sets the action-bar theme through a static AppActivity call before the AdView is
            // created.
            AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
            String AdPublisherId = "";
            adView = new com.baidu.mobads.AdView(context, AdPublisherId);
            adView.setListener(new com.baidu.mobads.AdViewListener() {
                @Override
                public void onAdSwitch() {
                    Log.w("", "onAdSwitch");
                }

                @Override
                public void onAdShow(JSONObject arg0) {
                    Log.w("", "" + arg0.toString());
                }

                @Override
                public void onAdReady(com.baidu.mobads.AdView adView) {
                    Log.w("", "" + adView);
                }

                @Override
                public void onAdFailed(String reason) {
                    Log.w("", "onAdFailed " + reason);
                }

                @Override
                public void onAdClick(JSONObject arg0) {

                }

                @Override
                public void onAdClose(JSONObject arg0) {
                    Log.w("", "");
                }

            });

            // Sizes the banner from the shorter screen side so it fits in either orientation, with
            // the height half the width; for example, a 1080x1920 display gives a 1080x540 pixel
            // banner anchored to the container's bottom.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int screenW = Math.min(dm.widthPixels, dm.heightPixels);
            int h = screenW / 2;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW, h);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(adView, params);
        }
    }

    private class MimoBannerHolder extends BaseSourceHolder {
        private final String tag = MimoBannerHolder.class.getSimpleName();
        public IAdWorker adWorker;
        public RelativeLayout container;

        public MimoBannerHolder(View item) {
            super(item);
            container = (RelativeLayout) itemView.findViewById(R.id.fl_ad_banner_container);
        }

        @Override
        public void bind(GameRes source, Context context) {
            // Cleared first for the same recycling reason as the other banner holders;
            // AdWorkerFactory is given the container to show the banner in.
            container.removeAllViews();
            try {
                adWorker = AdWorkerFactory.getAdWorker(context, container, new MimoAdListener() {

                    @Override
                    public void onAdLoaded(int p1) {

                    }

                    @Override
                    public void onAdPresent() {
                        Log.e(tag, "onAdPresent");
                    }

                    @Override
                    public void onAdClick() {
                        Log.e(tag, "");
                    }

                    @Override
                    public void onStimulateSuccess() {
                    }

                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdFailed(String message) {
                        Log.e(tag, "onAdFailed:" + message);
                    }
                }, AdType.AD_BANNER);
                // The inner try keeps a loadAndShow failure separate from a getAdWorker failure;
                // both are only printed, which leaves the row empty.
                try {
                    adWorker.loadAndShow("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolderForType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseSourceHolder) holder, position);
    }

    /**
     * All three ad holders share item_ad_banner, which must contain fl_ad_banner_container. The
     * switch has no default, so an unknown view type returns null.
     */
    public BaseSourceHolder createHolderForType(ViewGroup parent, int viewType) {
        BaseSourceHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL:
                holder = new NormalSourceHolder(LayoutInflater.from(context).inflate(R.layout.item_source_normal, parent, false));
                break;
            case TYPE_IMAGE_HEADER:
                holder = new ImageHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_source_image_header, parent, false));
                break;
            case TYPE_LIVE_HEADER:
                holder = new ImageHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_source_live_header, parent, false));
                break;
            case TYPE_AD:
                if (adId.equals("1")) {
                    holder = new TencentBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                } else if (adId.equals("3")) {
                    holder = new BaiduBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                } else if (adId.equals("4")) {
                    holder = new MimoBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                } else {
                    holder = new TencentBannerHolder(LayoutInflater.from(context).inflate(R.layout.item_ad_banner, parent, false));
                }
                break;
        }
        return holder;
    }

    /**
     * position is fixed at bind time, so a later tap reads whichever item sits at that index in
     * sources when the tap happens.
     */
    public void bindHolder(BaseSourceHolder holder, final int position) {
        holder.bind(sources.get(position), context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 头部条目不可点击
                if (listener != null &&
                        sources.get(position).getUiType() != TYPE_LIVE_HEADER && sources.get(position).getUiType() != TYPE_AD &&
                        sources.get(position).getUiType() != TYPE_IMAGE_HEADER) {
                    // Only rows whose uiType is none of the header or ad types reach onPlay; among
                    // the four defined types, that means TYPE_NORMAL rows.
                    listener.onPlay(sources.get(position));
                }
            }
        });

        // The empty string contains no underscore, so this holds for every NormalSourceHolder,
        // whose link button then passes the row's source to onCopy. Other holder types get no link
        // handler.
        if (!"".contains("_") && holder instanceof NormalSourceHolder) {

            ((NormalSourceHolder) holder).linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCopy(sources.get(position));
                    }
                }
            });
        }
    }
}
