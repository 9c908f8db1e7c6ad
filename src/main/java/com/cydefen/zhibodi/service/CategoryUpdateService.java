/*
 * Runs a bound service that sends one category's update list to one remote client and keeps it
 * current by polling. A client binds with the request as an intent extra or sets it through
 * setServiceNeed, registers an IDataCallback, then calls refreshCategories. That call fetches the
 * list at once and starts a Timer that keeps asking for the category's code, refetching only when
 * the code differs from lastCode. onUnbind drops the request and stops the timer, so refresh does
 * nothing until a request is set again.
 */
package com.cydefen.zhibodi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.IDataCallback;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.CategoryCode;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.util.DebugLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class CategoryUpdateService extends Service {

    /**
     * Last category code seen from either response; it is reset to empty whenever the timer is
     * stopped.
     */
    private String lastCode = "";
    private Timer timer;
    private IDataCallback callback;

    private static final String NEED_EXTRA_KEY = "CATEGORY_NEED";
    /**
     * Only the first entry is ever notified, and registerCallback keeps at most one; the
     * copy-on-write list lets binder threads change it while network callbacks read it.
     */
    private CopyOnWriteArrayList<IDataCallback> callbacks = new CopyOnWriteArrayList<>();

    private CategoryServiceNeed need;

    private ICategoryUpdate.CategoryUpdateStub binder = new ICategoryUpdate.CategoryUpdateStub() {
        @Override
        public void setServiceNeed(CategoryServiceNeed need) throws RemoteException {
            CategoryUpdateService.this.need = need;
            // A refresh time of zero or below falls back to 5000 ms, so a request carrying 0 makes
            // the timer poll every 5 s.
            if (CategoryUpdateService.this.need.getRefreshTime() <= 0){
                CategoryUpdateService.this.need.setRefreshTime(5 * 1000);
            }
        }

        @Override
        public void refreshCategories() throws RemoteException {
            if (need == null){
                return;
            }
            // A cancelled java.util.Timer cannot take new tasks, so any running timer is cancelled
            // and replaced, which leaves one polling schedule however often refresh is called.
            if (timer == null){
                timer = new Timer();
            } else {
                timer.cancel();
                timer = null;
                timer = new Timer();
            }
            fetchCategoryUpdate();
            // 定时检查分类版本号，有变化时重新拉取
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Runs first with no delay and then once per refresh time; a failed poll is
                    // ignored and the next tick tries again.
                    CategoryServiceNeed current = need;
                    if (current == null){
                        return;
                    }
                    ServiceFactory.getFavoriteStore().getCategoryCode(current.getCateId()).enqueue(new Callback<CategoryCode>() {
                        @Override
                        public void onResponse(Call<CategoryCode> call, Response<CategoryCode> response) {
                            // Refetch only on a change, e.g. last code "12" and polled code "13";
                            // lastCode then takes the polled value either way.
                            CategoryCode body = response.body();
                            if (body == null){
                                return;
                            }
                            if (!lastCode.equals(body.getCode())){
                                fetchCategoryUpdate();
                            }
                            lastCode = body.getCode();
                        }

                        @Override
                        public void onFailure(Call<CategoryCode> call, Throwable throwable) {

                        }
                    });

                }
            }, 0, need.getRefreshTime());
        }

        @Override
        public void registerCallback(IDataCallback callback) throws RemoteException {
            // Clearing first makes a new registration replace the previous client instead of
            // adding a second one.
            callbacks.clear();
            callbacks.add(callback);
        }

        @Override
        public void clearCallbacks() throws RemoteException {
            callbacks.clear();
            if (timer != null){
                lastCode = "";
                timer.cancel();
                timer = null;
                callback = null;
            }
        }

        @Override
        public void unregisterCallback(IDataCallback callback) throws RemoteException {
            if (callbacks.contains(callback)){
                callbacks.remove(callback);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The request comes from the binding intent's extra; if it is absent, need stays null and
        // refreshCategories returns at once.
        need = intent.getParcelableExtra(NEED_EXTRA_KEY);
        DebugLog.log(need);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 拉取分类更新的方法
     */
    private void fetchCategoryUpdate(){
        if (need == null){
            return;
        }
        ServiceFactory.getHomeStore().getCategoryUpdates(need.getCateId()).enqueue(new Callback<CategoryUpdateList>() {
            @Override
            public void onResponse(Call<CategoryUpdateList> call, Response<CategoryUpdateList> response) {
                if (response.body() == null){
                    return;
                }
                lastCode = response.body().getCode();
                try {
                    if (callbacks != null && callbacks.size() > 0){
                        // A RemoteException from the client, e.g. when its process has died, is
                        // printed and swallowed.
                        IDataCallback callback = callbacks.get(0);
                        if (callback != null) {
                            callback.onDataReceived(response.body());
                        }
                    } else {
                        DebugLog.log("没有是实现该接口");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryUpdateList> call, Throwable throwable) {

            }
        });
    }

    @Override
    public void onDestroy() {
        callback = null;
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the request here means a later bind must supply a new one through onBind or
        // setServiceNeed before polling can restart.
        need = null;
        if (timer != null){
            lastCode = "";
            timer.cancel();
            timer = null;
            callback = null;
        }

        return super.onUnbind(intent);
    }
}
