/*
 * Keeps a game header's score live by binding to CategoryUpdateService and routing its pushed
 * category updates back to the fragment. onAttach reads settings, onCreate derives the refresh
 * interval and builds the handler, onResume binds with that interval and the game's category, and
 * onPause unbinds. The service calls the static updateCallback, which wraps the list in a message
 * for the static handler. The handler finds the bean for this game's id and calls updateFromList
 * and then the subclass's updateScoreDetail.
 */
package com.cydefen.zhibodi.gamedetail.fragment.header2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.IDataCallback;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.gamedetail.DetailGameActivity;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.service.CategoryUpdateService;
import com.cydefen.zhibodi.util.DebugLog;
import com.cydefen.zhibodi.util.SettingsStore;

import java.lang.ref.SoftReference;
import java.util.List;

public abstract class BaseScoreFragment extends Fragment {
    public static final String TAG = "a";

    protected static final String SCORE_GAME_KEY = "SCORE_GAME";
    protected static final String CATEGORY_NEED_KEY = "CATEGORY_NEED";

    protected TextView scoreView;
    protected TextView stateView;

    /**
     * When true, subclasses show "--:--" and updateFromList skips every score change.
     */
    protected boolean showScore;// from settings

    protected Context context;
    protected ICategoryUpdate service;
    protected ScoreGame scoreGame;
    /**
     * Milliseconds between service refreshes; stays 5000 when no home category matches the game.
     */
    protected int refreshInterval = 5000;

    protected String homeShareJson;

    protected DetailGameActivity detailActivity;

    protected String lastText = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Read here because onAttach runs before onCreate, which needs homeShareJson to pick the
        // interval.
        showScore = SettingsStore.getBoolean(this.context, "showScore", false);
        homeShareJson = SettingsStore.getStringIn(this.context, "home_share", "home_share", null);
        if (this.context instanceof DetailGameActivity)
            this.detailActivity = (DetailGameActivity) this.context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, scoreGame and handler are never set, and later code that reads
        // scoreGame fails.
        if (getArguments() != null) {
            scoreGame = getArguments().getParcelable(SCORE_GAME_KEY);
            if (homeShareJson != null) {
                HomePage homePage = GsonUtils.getGson().fromJson(homeShareJson, HomePage.class);
                List<HomeCate> item = homePage.getCate().getItem();
                for (HomeCate cate : item) {
                    if (cate.getCateid().equals(scoreGame.getGame().getCateid())) {
                        // refreshtime2 is taken as seconds; for example, 10 gives 10000 ms. The
                        // first category whose id matches the game's cateid wins.
                        refreshInterval = cate.getRefreshtime2() * 1000;
                        break;
                    }
                }
            }
            fragmentRef = new SoftReference<>(this);
            // Both fields are static, so each new fragment replaces them and updates reach the
            // most recently created instance. The soft reference lets that fragment be collected,
            // after which messages are dropped. liveId is the game id as text; for example, 123
            // becomes "123".
            handler = new UpdateHandler(fragmentRef, scoreGame.getGame().getId() + "");
        }
    }


    @Override
    public void onResume() {
        // Binding on every resume pairs with the unbind in onPause, so updates arrive only while
        // the fragment is in the foreground.
        bindUpdateService();
        super.onResume();

    }


    @Override
    public void onPause() {
        try {
            // The callback is unregistered only after a live binder was received, and any
            // exception from it or from the unbind is printed and swallowed.
            if (service != null && service.asBinder().isBinderAlive())
                service.unregisterCallback(updateCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected static SoftReference<BaseScoreFragment> fragmentRef;
    protected static UpdateHandler handler;

    /**
     * Built with the default constructor on the thread running onCreate, so handleMessage runs
     * there and may touch views, even though the binder callback arrives on another thread.
     */
    protected static class UpdateHandler extends Handler {
        private SoftReference<BaseScoreFragment> fragmentRef;
        private String liveId;

        UpdateHandler(SoftReference<BaseScoreFragment> fragmentRef, String liveId) {
            this.fragmentRef = fragmentRef;
            this.liveId = liveId;
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 4096 marks a category update posted by the service callback
            if (msg.what == 4096) {
                BaseScoreFragment fragment = fragmentRef.get();
                CategoryUpdateList updateList = (CategoryUpdateList) msg.getData().getParcelable("Update");
                if (fragment != null && updateList != null && updateList.getList() != null && updateList.getList().size() > 0) {
                    // The lookup is by liveid, so a list without this game yields null.
                    // updateFromList accepts null, but updateScoreDetail is called only with a
                    // real bean.
                    CategoryUpdateList.ListBean bean = fragment.findBean(updateList.getList(), liveId);
                    DebugLog.log(liveId);
                    fragment.updateFromList(bean);
                    DebugLog.log(fragment.toString());
                    if (bean != null)
                        fragment.updateScoreDetail(bean.getScoreDetail(), bean.getScore2());
                }
            }
        }
    }

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callback is registered before refreshCategories is called, so data pushed as a
            // result of that call can already reach updateCallback.
            BaseScoreFragment.this.service = ICategoryUpdate.CategoryUpdateStub.asInterface(service);
            try {
                BaseScoreFragment.this.service.registerCallback(updateCallback);
                BaseScoreFragment.this.service.refreshCategories();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                // Uses the proxy kept from onServiceConnected. The callback is static, so this is
                // the same object that was registered.
                BaseScoreFragment.this.service.unregisterCallback(updateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    protected static IDataCallback.DataCallbackStub updateCallback = new IDataCallback.DataCallbackStub() {
        @Override
        public void onDataReceived(CategoryUpdateList updateList) throws RemoteException {
            Message msg = Message.obtain();
            msg.what = 4096;
            Bundle data = new Bundle();
            data.putParcelable("Update", updateList);
            msg.setData(data);
            // Posts to the static handler, so onCreate must have built it before the service
            // connects.
            handler.sendMessage(msg);
        }

        @Override
        public void onError(String err) throws RemoteException {

        }
    };

    /**
     * A linear scan that returns the first bean whose liveid equals the given id, or null when
     * none does.
     */
    public CategoryUpdateList.ListBean findBean(List<CategoryUpdateList.ListBean> list, String liveid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLiveid().equals(liveid)) {
                return list.get(i);
            }
        }
        return null;
    }

    private void bindUpdateService() {
        Intent intent = new Intent(getActivity(), CategoryUpdateService.class);
        CategoryServiceNeed need = new CategoryServiceNeed();
        need.setRefreshTime(refreshInterval);
        // The service is told both how often to refresh and which category to fetch; both values
        // come from onCreate.
        need.setCateId(scoreGame.getGame().getCateid());
        intent.putExtra(CATEGORY_NEED_KEY, need);
        // BIND_AUTO_CREATE starts the service if needed. Subclasses declare their own private
        // bindUpdateService, which fills views and does not replace this one.
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    public void updateFromList(CategoryUpdateList.ListBean bean) {
        if (null != bean)
            if (!showScore) {
                scoreGame.getGame().setScore(bean.getScore());
                scoreView.setText(bean.getScore());
                stateView.setText(bean.getPeriod_cn());
                if (detailActivity != null) {
                    // Host, score and guest are joined with spaces, for example "Home 98:95 Away",
                    // and handed to the activity's header.
                    String lastText = scoreGame.getGame().getTeam_h() + " " + bean.getScore() + " " + scoreGame.getGame().getTeam_g();
                    detailActivity.upDataHeader(lastText);
                }
            }

    }

    /**
     * Receives the matched bean's set detail and its score2 string after each pushed update.
     */
    public abstract void updateScoreDetail(ScoreDetail scoreDetail, String score2);

    /**
     * Returns the model's score: "--:--" when a subclass hid it, otherwise the latest pushed
     * score.
     */
    public String getScoreText() {
        return scoreGame.getGame().getScore();
    }

}
