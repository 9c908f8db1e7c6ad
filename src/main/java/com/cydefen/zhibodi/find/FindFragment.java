/*
 * Shows the discovery menu fetched from the server, dispatches taps by open type and offers app
 * sharing through the share SDK. onAttach runs first and prepares the context, the stored score
 * setting, the optional host listener and the share item. onViewCreated then requests the page and
 * fills the list through FindAdapter, whose clicks come back to onFindItemClick. If the first load
 * fails, a retry view appears; its click calls reloadFindPage, which hides the view and shows it
 * again if that load also fails.
 */
package com.cydefen.zhibodi.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.FindPage;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.find.adapter.FindAdapter;
import com.cydefen.zhibodi.find.adapter.FindItemClickListener;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.PageOpener;
import com.cydefen.zhibodi.util.SettingsStore;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFragment extends Fragment implements FindItemClickListener {

    /**
     * Set in onAttach and used by createShareMedia and the share callbacks; it is null before the
     * first attach.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Set only when the first load fails. reloadFindPage's failure path needs it to be non-null,
     * which holds because reloads start only from a click on this view.
     */
    private View againView;
    private List<Find> findItems;
    private UMWeb shareMedia;
    /**
     * Read from SettingsStore under "showScore" on each attach and passed to every new
     * FindAdapter. Changing the setting in onFindItemClick does not update it.
     */
    private boolean showScore;
    private ShowScoreListener listener;
    /**
     * Maps share platform enum names to the labels shown in toasts; filled in onAttach.
     */
    private Map<String, String> shareNames = new HashMap<>();

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_find);
        ServiceFactory.getFindService().fetchFind("11").enqueue(new Callback<FindPage>() {
            @Override
            public void onResponse(Call<FindPage> call, Response<FindPage> response) {
                // An empty item list shows a toast instead of a list, and no retry view is offered
                // in that case.
                if (getContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if(response.body().getItem().size() > 0) {
                    findItems = response.body().getItem();
                    // The items are merged by CateListMerger with the page's getURL value before
                    // they are displayed.
                    findItems = CateListMerger.merge(response.body().getURL(), findItems);
                    DebugLog.log(findItems);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(new FindAdapter(findItems, FindFragment.this, showScore));
                } else {
                    Toast.makeText(getContext(), "暂时不支持该功能", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<FindPage> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
                // After a ViewStub inflates, it removes itself from the hierarchy, so this lookup
                // returns null on later calls and the retry view is inflated at most once.
                ViewStub viewStub = view.findViewById(R.id.again);
                if (viewStub != null) {
                    againView = viewStub.inflate();
                    againView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reload starts before the view is hidden, and the reload's
                            // failure callback makes this same view visible again.
                            reloadFindPage();
                            againView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private void reloadFindPage() {
        // Repeats the first load's request and success handling, with a different toast for an
        // empty result. On failure it shows the existing retry view again instead of inflating a
        // new one.
        ServiceFactory.getFindService().fetchFind("11").enqueue(new Callback<FindPage>() {
            @Override
            public void onResponse(Call<FindPage> call, Response<FindPage> response) {
                if (getContext() == null) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if(response.body().getItem().size() > 0) {
                    findItems = response.body().getItem();
                    findItems = CateListMerger.merge(response.body().getURL(), findItems);
                    DebugLog.log(findItems);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(new FindAdapter(findItems, FindFragment.this, showScore));
                } else {
                    Toast.makeText(getContext(), "没请求到数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FindPage> call, Throwable t) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
                againView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onFindItemClick(Find find) {
        // Dispatches on the open type string; any type other than the four cases below is ignored.
        switch (find.getOpentype()) {
            case "6":
                showShareDialog();
                break;

            case "1":
                startActivity(new Intent(getContext(), LiveSourceActivity.class));
                break;

            case "5":
                // Builds a PageOpener with only the context and getData1 as its name.
                new PageOpener.Builder()
                        .setContext(getContext())
                        .setName(find.getData1())
                        .build();
                break;

            case "1000":
                // Stores false when getData2 is 1 and true for any other value, then passes the
                // tapped item to the host through ShowScoreListener. The showScore field here is
                // not refreshed.
                SettingsStore.putBoolean(getContext(), "showScore", find.getData2() == 1 ? false : true);
                if (listener != null) {
                    listener.onShowScore(find);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Defaults to false when no value has been stored yet.
        this.showScore = SettingsStore.getBoolean(context, "showScore", false);
        // The host activity is optional; if it does not implement ShowScoreListener, score toggles
        // are only saved.
        if (context instanceof ShowScoreListener) {
            listener = (ShowScoreListener) context;
        }
        // Depends on the context field assigned above, because createShareMedia loads its
        // thumbnail with it.
        shareMedia = createShareMedia();
        initShareNames();
    }

    private UMWeb createShareMedia() {
        UMWeb s = new UMWeb("http://www.app.example/downloadphone.html");
        s.setThumb(new UMImage(context, R.drawable.ic_launcher_background_white));
        s.setTitle("看球宝-体育直播");
        s.setDescription("看球宝是一款体育直播和回看APP，除了足篮球外，还提供排球、乒乓球、羽毛球、网球、斯诺克、拳击格斗等直播和回看信息。整个APP");
        return s;
    }

    public void showShareDialog() {
        FragmentActivity activity = getActivity();
        // Offers exactly the five platforms that initShareNames registers, so the label lookups in
        // onStart and onError find an entry for each of them.
        new ShareAction(activity).withMedia(shareMedia)
                .withText("看球宝-体育直播 @看球宝 ")
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA s) {
                        // The null check skips the toast for any platform without a label.
                        if (shareNames.get(s.name()) != null) {
                            Toast.makeText(context, "开始分享到" + shareNames.get(s.name()), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA s) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA s, Throwable throwable) {
                        if (shareNames.get(s.name()) != null) {
                            Toast.makeText(context, "请安装" + shareNames.get(s.name()) + "客户端", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA s) {
                        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                }).open();
    }

    private void initShareNames() {
        shareNames.put(SHARE_MEDIA.QQ.name(), "QQ");
        // Both QQ targets share one label, as do both WEIXIN targets, so their toasts read the
        // same.
        shareNames.put(SHARE_MEDIA.QZONE.name(), "QQ");
        shareNames.put(SHARE_MEDIA.SINA.name(), "新浪");
        shareNames.put(SHARE_MEDIA.WEIXIN.name(), "微信");
        shareNames.put(SHARE_MEDIA.WEIXIN_CIRCLE.name(), "微信");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share API, obtained with the context stored at
        // attach time.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reflection failures are rethrown as RuntimeException, so a Fragment class without this
        // field crashes at detach.
        try {
            // Clears the fragment's private child fragment manager via reflection
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public interface ShowScoreListener {
        /**
         * Called after the score setting has been saved, with the tapped item.
         */
        void onShowScore(Find find);
    }
}
