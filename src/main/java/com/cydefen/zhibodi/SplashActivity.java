/*
 * Shows a splash screen with either a default image or a remote ad image, and opens MainActivity
 * once loading is done. requestAdInfo fetches the ad config and saves it. It then sets up the
 * image, the skip views and a SplashCountDownTimer through SetADImage, and always chains into
 * getPluginInfo. enterMain opens the main screen only on its second call: one call comes from the
 * plugin request finishing, the other from the countdown ending or a skip click. A ten-second
 * handler message calls enterMainNow as a fallback, and the jumped flag keeps every path from
 * navigating more than once.
 */
package com.cydefen.zhibodi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydefen.zhibodi.datasource.RetrofitHelper;
import com.cydefen.zhibodi.datasource.api.SplashService;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;
import com.cydefen.zhibodi.update.NetworkUtil;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.ScreenAdapter;
import com.cydefen.zhibodi.util.SettingsStore;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 开屏页
 */
public class SplashActivity extends AppCompatActivity {

    ScreenAdapter screenAdapter = null;
    private TextView skipTextView = null;
    private TextView noSkipTextView = null;
    private SplashCountDownTimer countDownTimer;
    /**
     * Set once navigation starts or the activity is destroyed; every entry path checks it so
     * MainActivity is started at most once.
     */
    private boolean jumped = false;
    private boolean canSkip = false;
    /**
     * Counts the first of the two enterMain calls needed before leaving; see enterMain.
     */
    private boolean firstCallDone = false;
    private String adImageUrl;
    private String adClickUrl;
    /**
     * Static, so these keep the last ad's values for the whole process and other classes can read
     * them without holding this activity.
     */
    public static String adType = "";
    public static String adOpenUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        requestStoragePermissions(this);
        screenAdapter = ScreenAdapter.getInstance(this);
        // screenAdapter is assigned before the request is sent, and the Retrofit callback that
        // lays out views through it runs later, so the order holds.
        requestAdInfo();
        // 10秒计时
        splashHandler.sendEmptyMessageDelayed(0, outtime);
    }

    @Override
    protected void onDestroy() {
        // Marking jumped here stops a late network callback or timer tick from starting
        // MainActivity after this screen is gone.
        jumped = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //点击进入的事件按钮
    private void bindSkipClick() {
        //设置点击事件
        ImageView imageView = (ImageView) findViewById(R.id.skipimg);
        // Counts as one of the two enterMain calls, so skipping before the plugin request returns
        // still waits for that response.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                enterMain(null);
            }
        });
    }
    private void requestAdInfo() {
        final SplashService splashService = RetrofitHelper.getSplashApi();
        // A launch counter starting at 0: the stored value is sent and then incremented, so the
        // third launch sends 2 and stores 3.
        int time = SettingsStore.getInt(this,"adstarttime",0);
        Call<StartAdDataBean> startAdDataBeanCall = splashService.getAdInfoCategory("98",time,1);
        SettingsStore.putInt(this,"adstarttime",time+1);

        startAdDataBeanCall.enqueue(new Callback<StartAdDataBean>() {
            @Override
            public void onResponse(Call<StartAdDataBean> call, Response<StartAdDataBean> response) {
                StartAdDataBean startAdDataBean = response.body();
                // The ad settings of the lists and detail pages ("ad_setting") come with the splash ad.
                if (startAdDataBean != null && startAdDataBean.getAdInfo() != null) {
                    SettingsStore.putString(SplashActivity.this, "ad_setting", GsonUtils.toJson(startAdDataBean.getAdInfo()));
                }
                boolean bCanSkip = true;
                // The ad image is shown only when adInfo has a non-empty url and open equals 1;
                // otherwise the default image is used with a 5000 ms time and skipping allowed.
                if (startAdDataBean == null ||
                        startAdDataBean.getAdInfo() == null ||
                        startAdDataBean.getAdInfo().getUrl() == null ||
                        startAdDataBean.getAdInfo().getUrl().length() <= 0 ||
                        startAdDataBean.getAdInfo().getOpen() != 1) {
                    if (startAdDataBean == null || startAdDataBean.getAdInfo() == null) {
                        SetADImage(null, null, null, 5000, true);
                    } else {
                        SetADImage(null,startAdDataBean.getAdInfo().getUrl(), startAdDataBean.getAdInfo().getAdcontenturl(),5000, true);
                    }
                } else {
                    // Fires a GET at adurl and discards the reply. This is done on a worker thread
                    // because Android forbids network access on the main thread.
                    if (startAdDataBean.getAdInfo().getAdurl() != null && startAdDataBean.getAdInfo().getAdurl().length() > 0) {
                        final String adurl = startAdDataBean.getAdInfo().getAdurl();
                        // 打开广告地址的连接后立即断开, off the main thread
                        new Thread() {
                            @Override
                            public void run() {
                                HttpURLConnection connection = null;
                                try {
                                    URL url = new URL(adurl);
                                    connection = (HttpURLConnection) url.openConnection();
                                    connection.setRequestMethod("GET");
                                    connection.setConnectTimeout(8000);
                                    connection.setReadTimeout(8000);
                                    // Reading the response code forces the request to be sent;
                                    // failures are only printed and do not affect the splash flow.
                                    connection.getResponseCode();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (connection != null) {
                                        connection.disconnect();
                                    }
                                }
                            }
                        }.start();
                    }

                    // 记录广告类型并设置是否可跳过
                    if (startAdDataBean.getAdInfo().getAdtype() != null) {
                        adType = startAdDataBean.getAdInfo().getAdtype();
                        if( null!=startAdDataBean.getAdInfo().getAdcontenturl()) {
                            adOpenUrl = startAdDataBean.getAdInfo().getAdcontenturl();
                        }

                    }
                    // Only the string "0", in any case, makes the ad unskippable; null or any
                    // other value leaves it skippable.
                    if (startAdDataBean.getAdInfo().getCanskip() != null &&
                            startAdDataBean.getAdInfo().getCanskip().equalsIgnoreCase("0")) {
                        bCanSkip = false;
                    }
                    try {
                        // A showtime of 0 falls back to 5000 ms; SetADImage adds one second to
                        // whichever value is used.
                        if (startAdDataBean.getAdInfo().getShowtime() != 0) {
                            SetADImage(adType, startAdDataBean.getAdInfo().getUrl(),startAdDataBean.getAdInfo().getAdcontenturl(),
                                    startAdDataBean.getAdInfo().getShowtime(), bCanSkip);
                        } else {
                            SetADImage(adType,startAdDataBean.getAdInfo().getUrl(), startAdDataBean.getAdInfo().getAdcontenturl(), 5000, bCanSkip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The plugin request always follows the ad response, so exactly one plugin call is
                // made per ad call.
                getPluginInfo(splashService);
            }

            @Override
            public void onFailure(Call<StartAdDataBean> call, Throwable t) {
                // On failure the plugin request still runs, and the countdown never starts.
                getPluginInfo(splashService);
                Log.e("获取广告信息失败","失败");
            }
        });
    }

    public void getPluginInfo(SplashService splashService) {
        Call<CJDataBean> cjDataBeanCall = splashService.getPluginInfoCategory("14");

        cjDataBeanCall.enqueue(new Callback<CJDataBean>() {
            @Override
            public void onResponse(Call<CJDataBean> call, Response<CJDataBean> response) {
                CJDataBean cjDataBean = response.body();
                // Plugin data is handed on only when there is at least one item; enterMain runs
                // either way.
                if(cjDataBean != null && cjDataBean.getItems().size() > 0) {
                    NetworkUtil.handlePluginInfo(ZhibodiApp.getInstance().getApplicationContext(), cjDataBean);
                }
                enterMain(null);
            }

            @Override
            public void onFailure(Call<CJDataBean> call, Throwable t) {
                Log.e("获取插件信息失败","失败");
                enterMain(null);
            }
        });
    }

    /**
     * Static, holding the activity weakly, so a queued message does not keep a finished activity
     * in memory; onDestroy also clears the queue.
     */
    static public class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        public void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case ENTER_OUTTIME:
                        // This path ignores the two-call rule in enterMain, so the splash never
                        // lasts past outtime.
                        activity.enterMainNow();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void enterMainNow() {
        // Shares the jumped flag with enterMain, so whichever path runs first wins and the other
        // does nothing.
        if (!jumped){
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            jumped = true;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void enterMain(String openUrl) {
        // Called from the plugin callbacks, from the timer's onFinish and from a skip click; the
        // first call only sets firstCallDone, and the second navigates. For example, the plugin
        // response sets the flag, and the countdown ending four seconds later opens MainActivity.
        if (!jumped) {
            // 第二次调用时才进入主页面
            if (!firstCallDone) {
                firstCallDone = true;
                return;
            } else {
                // Stops any remaining ticks, for example when the plugin reply arrives after a
                // skip click.
                countDownTimer.cancel();
                jumped = true;
                Intent intent = new Intent(this, MainActivity.class);
                if (null != openUrl && openUrl.length() > 0) {
                    // The extra is added only for a non-empty URL; the calls shown here all pass
                    // null.
                    intent.putExtra("openadurl",openUrl);
                }
                startActivity(intent);
                finish();
            }
        }
    }


    public static final int ENTER_OUTTIME = 0x0000;
    /**
     * 1000 * 10 = 10000 ms, the longest the splash can stay before enterMainNow runs.
     */
    public static final int outtime = 1000 * 10;

    /**
     * Built during construction, before onCreate, so it exists when onCreate posts the timeout
     * message.
     */
    public SplashHandler splashHandler = new SplashHandler(this);


    @TargetApi(Build.VERSION_CODES.M)
    protected static void requestStoragePermissions(Activity activity) {
        final String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        final PackageManager pm = activity.getPackageManager();
        // Both permissions must already be granted; if either is missing, both are requested
        // together with request code 200.
        final boolean permissionGranted = (pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                && (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED);

        if (!permissionGranted) {
            ActivityCompat.requestPermissions(activity, perms, 200);
        }
    }

    /**
     * With a null adType, the default image is shown and the timer runs a fixed 6000 ms, so
     * showTime is not used. With adType "2", the remote image is shown and the timer runs for
     * showTime plus 1000 ms. skipTextView and noSkipTextView are looked up before the timer is
     * built because its constructor uses them.
     */
    public void SetADImage(final String adType, final String imageurl,final String adComtentUrl, final int showTime, boolean bCanSkip) {
        if (adType  == null) {
            ImageView imageView = (ImageView) findViewById(R.id.splashview);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            skipTextView = (TextView) findViewById(R.id.skipText);
            noSkipTextView = (TextView) findViewById(R.id.noskipText);
            Glide.with(this).load(APIConstant.local("http://cdn.appcdn.example/zbd/update/moren.jpg")).centerCrop().into(imageView);

            ImageView skipImageView = (ImageView) findViewById(R.id.skipimg);
            layoutSkipViews();
            if (bCanSkip) {
                this.skipTextView.setVisibility(View.VISIBLE);
                skipImageView.setVisibility(View.VISIBLE);
            } else {
                skipImageView.setVisibility(View.GONE);
                this.skipTextView.setVisibility(View.GONE);
                this.noSkipTextView.setVisibility(View.VISIBLE);
            }
            if (bCanSkip) {
                bindSkipClick();
            }
            // Six seconds regardless of the showTime passed in, so the 5000 supplied by
            // requestAdInfo has no effect on this path.
            countDownTimer = new SplashCountDownTimer(this, 1000 * 6, 1000, bCanSkip);
            countDownTimer.start();
        } else if (adType.equalsIgnoreCase("2")) {
            if( null!=adComtentUrl && adComtentUrl.length()>0) {
                // Click and image URLs are recorded only when non-empty, so an empty value leaves
                // the earlier field value in place.
                this.adClickUrl = adComtentUrl;
            }
            if( null!=imageurl && imageurl.length()>0) {
                this.adImageUrl = imageurl;
            }
            ImageView imageView = (ImageView) findViewById(R.id.splashview);
            if( null!=adComtentUrl && adComtentUrl.length()>0) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
            }

            skipTextView = (TextView) findViewById(R.id.skipText);
            noSkipTextView = (TextView) findViewById(R.id.noskipText);
            Glide.with(this).load(imageurl).centerCrop().into(imageView);

            ImageView skipImageView = (ImageView) findViewById(R.id.skipimg);
            layoutSkipViews();
            if (bCanSkip) {
                this.skipTextView.setVisibility(View.VISIBLE);
                skipImageView.setVisibility(View.VISIBLE);
            } else {
                skipImageView.setVisibility(View.GONE);
                this.skipTextView.setVisibility(View.GONE);
                this.noSkipTextView.setVisibility(View.VISIBLE);
            }
            if (bCanSkip) {
                bindSkipClick();
            }
            // The extra second lets the display count down from the full value. For a 3000 ms
            // showtime, the timer runs 4000 ms, and ticks show 3, 2, 1 as 3999 / 1000 truncates to
            // 3.
            countDownTimer = new SplashCountDownTimer(this, showTime + 1000, 1000, bCanSkip);
            countDownTimer.start();
        }
    }

    private void layoutSkipViews() {
        ImageView skipImageView = (ImageView) findViewById(R.id.skipimg);
        // Sizes and margins are given in ScreenAdapter's scaled units, so the skip button sits at
        // the same relative spot on every screen.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(screenAdapter.scaleWidth(200), screenAdapter.scaleHeight(90));
        fl.setMargins(screenAdapter.scaleWidth(805), screenAdapter.scaleHeight(87), 0, 0);
        skipImageView.setLayoutParams(fl);

        TextView skipTextView = (TextView) findViewById(R.id.skipText);
        FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl1.setMargins(screenAdapter.scaleWidth(840), screenAdapter.scaleHeight(100), 0, 0);
        skipTextView.setLayoutParams(fl1);

        TextView noSkipTextView = (TextView) findViewById(R.id.noskipText);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        fl2.setMargins(screenAdapter.scaleWidth(940), screenAdapter.scaleHeight(100), 0, 0);
        noSkipTextView.setLayoutParams(fl2);

        // All three views end up hidden; the caller decides which ones to show afterwards.
        skipImageView.setVisibility(View.GONE);
        skipTextView.setVisibility(View.GONE);
        noSkipTextView.setVisibility(View.GONE);
    }

    /**
     * An inner class because it reads and writes the activity's views, canSkip and jumped
     * directly.
     */
    class SplashCountDownTimer extends CountDownTimer {
        private SoftReference<SplashActivity> activityRef;

        public SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval, boolean bCanSkip) {
            super(millisInFuture, countDownInterval);

            this.activityRef = new SoftReference<SplashActivity>(activity);
            ImageView skipImageView = (ImageView) findViewById(R.id.skipimg);
            // Stores the flag on the activity, so onTick picks which counter view to update.
            canSkip = bCanSkip;
            if (canSkip) {
                skipTextView.setVisibility(View.VISIBLE);
                skipImageView.setVisibility(View.VISIBLE);
            } else {
                skipImageView.setVisibility(View.GONE);
                skipTextView.setVisibility(View.GONE);
                noSkipTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (canSkip) {
                skipTextView.setVisibility(View.VISIBLE);
                // Shows whole seconds left, truncated: 4500 ms shows 4.
                skipTextView.setText(String.valueOf(millisUntilFinished / 1000));
            } else {
                noSkipTextView.setVisibility(View.VISIBLE);
                noSkipTextView.setText(String.valueOf(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // After a skip or a timeout has already navigated, the final tick changes nothing.
            if (!jumped) {
                skipTextView.setText("0");
                enterMain(null);
            }
        }
    }

}
