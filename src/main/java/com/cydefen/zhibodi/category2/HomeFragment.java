/*
 * Shows the home screen as a tabbed ViewPager of categories taken from a HomePage. That page is
 * stored in settings under "home_share" and reconciled with the page passed in the arguments.
 * Order matters: onAttach reads the stored JSON and sets up the static handler, onCreate merges
 * the stored and passed pages, onViewCreated builds the pager, and onResume and onPause bind and
 * unbind CategoryUpdateService for the current category. Service updates arrive on a binder
 * callback, pass through a static Handler and go to whichever child fragment the pager adapter
 * reports as current. Editing screens return a new HomePage, which is stored and rebuilds the
 * pager.
 */
package com.cydefen.zhibodi.category2;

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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cydefen.zhibodi.ICategoryUpdate;
import com.cydefen.zhibodi.IDataCallback;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.myentity.CategoryServiceNeed;
import com.cydefen.zhibodi.home.adapter.HomePagerAdapter;
import com.cydefen.zhibodi.preference.CateSmallActivity;
import com.cydefen.zhibodi.send_to_tv.SendDataActivity;
import com.cydefen.zhibodi.send_to_tv.TvSender;
import com.cydefen.zhibodi.service.CategoryUpdateService;
import com.cydefen.zhibodi.util.CateListMerger;
import com.cydefen.zhibodi.util.GsonUtils;
import com.cydefen.zhibodi.util.SettingsStore;
import com.cydefen.zhibodi.weiget.TopBar;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {

    private ViewPager viewPager;

    private Context context;

    private HomePage homePage;

    /**
     * Argument key under which newInstance stores the serialized HomePage and onCreate reads it
     * back.
     */
    private static final String HOME_PAGE_KEY = "HOME_PAGE";

    private HomePagerAdapter pagerAdapter;

    private static final String CATEGORY_NEED_KEY = "CATEGORY_NEED";

    /**
     * Remote proxy to CategoryUpdateService. It is null until the first connection and is not
     * cleared on unbind, so reconnectService tests isBinderAlive rather than null alone.
     */
    private ICategoryUpdate service;

    private boolean serviceBound;


    /**
     * The same connection instance is passed to bindService in bindCategoryService and to
     * unbindService in onPause, as Android requires.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ICategoryUpdate.CategoryUpdateStub.asInterface(iBinder);
            try {
                // Requests a refresh first, then registers the shared static callback that
                // forwards results to the handler.
                service.refreshCategories();
                service.registerCallback(updateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Android calls this only when the service connection is lost, not on a normal unbind.
        // Unregistering then goes through the stale proxy, and any RemoteException is only logged.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                service.unregisterCallback(updateCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static, so one callback is shared by every HomeFragment. It runs on a binder thread, so it
     * touches no views and hands the data to the handler, which was created on the main thread in
     * onAttach.
     */
    private static IDataCallback.DataCallbackStub updateCallback = new IDataCallback.DataCallbackStub() {
        @Override
        public void onDataReceived(CategoryUpdateList updateList) throws RemoteException {

            Message message = Message.obtain();
            // 4096 is the only what-code UpdateHandler acts on; the update list travels in the
            // message Bundle under "Update".
            message.what = 4096;
            Bundle bundle = new Bundle();
            bundle.putParcelable("Update", updateList);
            message.setData(bundle);
            // handler is static and replaced on each onAttach, so the message reaches the most
            // recently attached fragment.
            handler.sendMessage(message);
        }

        // Errors reported by the service are ignored.
        @Override
        public void onError(String s) throws RemoteException {

        }
    };


    private TopBar topBar;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(HomePage page) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(HOME_PAGE_KEY, page);

        fragment.setArguments(args);
        return fragment;
    }

    protected void showToast(String message) {
        // Null or empty messages show nothing.
        if (message == null || message.length() <= 0) {
            return;
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }


    public HomeFragment() {
        // Required empty public constructor
    }

    private static TvSender tvSender;


    /**
     * Stored HomePage JSON, read in onAttach and null when nothing has been stored yet. onCreate
     * relies on onAttach having run first so this is filled.
     */
    private String homeShareJson;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;


        homeShareJson = SettingsStore.getStringIn(context, "home_share", "home_share", null);


        // The soft reference and the handler are static and replaced on every attach. If the
        // reference is cleared under memory pressure, UpdateHandler drops incoming messages.
        fragmentRef = new SoftReference<>(this);
        handler = new UpdateHandler(fragmentRef);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are required: without them homePage stays null and the homePage.getCate()
        // calls in onViewCreated throw.
        if (getArguments() != null) {
            homePage = (HomePage) getArguments().getSerializable(HOME_PAGE_KEY);

            if (homeShareJson != null) {
                HomePage homePage2 = GsonUtils.getGson().fromJson(homeShareJson,HomePage.class);

                // A matching md5 means the server page is unchanged, so the stored copy wins and
                // local edits saved by onActivityResult are kept.
                if(homePage.getMd5().equals(homePage2.getMd5())){//后台没有更新
                    homePage = homePage2;
                }else{
                    // On a changed md5, CateListMerger merges the server item list with the stored
                    // page, and the merged server page overwrites the stored copy.
                    List<HomeCate> homeCates = CateListMerger.merge(homePage.getCate().getItem(),homePage2);
                    homePage.getCate().setItem(homeCates);

                    SettingsStore.putStringIn(getContext(), "home_share", "home_share", GsonUtils.getGson().toJson(homePage));
                }
            } else {//如果本地为空，添加本地的
                // When nothing is stored yet, the passed page becomes the stored copy.
                SettingsStore.putStringIn(getContext(), "home_share", "home_share", GsonUtils.getGson().toJson(homePage));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);


        topBar = (TopBar) view.findViewById(R.id.MyTopbar);

        // The right button sends the whole current HomePage to SendDataActivity. Its result comes
        // back through onActivityResult with request code 1, the same code the customize screen
        // uses.
        topBar.setOnTopBarClickListener(new TopBar.OnTopBarClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(getContext(), SendDataActivity.class);
                intent.putExtra("extraData", homePage);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onLeftClick() {

            }
        });


        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.vp_home);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.fl_home_customize);
        viewPager.setOffscreenPageLimit(1);


        // Only categories with defaultX == 1 become tabs, so pager positions index this filtered
        // list, not homePage.getCate().getItem().
        pagerAdapter =
                new HomePagerAdapter(getChildFragmentManager(), buildCategoryList(homePage));
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.top_tabs);
        tabLayout.setupWithViewPager(viewPager);

        // getSelected is used directly as a position in the filtered tab list.
        viewPager.setCurrentItem(homePage.getCate().getSelected());

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the customize screen is refused while the page or its category list is
                // empty.
                if (homePage == null || homePage.getCate().getItem().size() <= 0) {
                    Toast.makeText(context, "请稍等", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getContext(), CateSmallActivity.class);
                intent.putExtra("extraData", homePage);
                startActivityForResult(intent, 1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p1, float p2, int p3) {

            }

            @Override
            public void onPageSelected(int p1) {
                try {
                    // getCateAt returns null for out-of-range positions and for category id
                    // "10002", so those pages never change the service need.
                    HomeCate homeCate = pagerAdapter.getCateAt(p1);
                    if (homeCate != null) {
                        try {
                            // Refresh time is multiplied by 1000, e.g. 30 becomes 30000, the same
                            // as in bindCategoryService. If service is still null, the call throws
                            // NullPointerException and the outer catch logs it.
                            CategoryServiceNeed categoryServiceNeed = new CategoryServiceNeed(homeCate.getRefreshtime() * 1000, homeCate.getCateid());
                            service.setServiceNeed(categoryServiceNeed);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int p1) {

            }
        });


    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent is handled, whatever the requestCode and resultCode; the new page is
        // read from the "HHH" extra.
        if (data != null) {

            int selectedPage = viewPager.getCurrentItem();

            homePage = (HomePage) data.getSerializableExtra("HHH");
            if (homePage != null) {
                // The returned page replaces the stored copy, so the md5 check in onCreate keeps
                // it on the next start.
                String json = GsonUtils.getGson().toJson(homePage, HomePage.class);
                SettingsStore.putStringIn(getContext(), "home_share", "home_share", json);
                // Clearing the adapter first makes the pager destroy the old adapter's pages
                // before the new adapter is installed.
                viewPager.setAdapter(null);
                pagerAdapter = new HomePagerAdapter(
                        getChildFragmentManager(), buildCategoryList(homePage));
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(selectedPage);
            }
        }

    }


    /**
     * Keeps item order. Returns an empty list when no item has defaultX == 1, which leaves the
     * pager with no pages.
     */
    public List<HomeCate> buildCategoryList(HomePage homePage) {
        List<HomeCate> categoryList = new ArrayList<>();
        for (int i = 0;i < homePage.getCate().getItem().size();i++){
            if ( homePage.getCate().getItem().get(i).getDefaultX() == 1) {
                categoryList.add(homePage.getCate().getItem().get(i));
            }
        }
        return categoryList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the mChildFragmentManager field of the superclass
        try {
            // Sets Fragment's private mChildFragmentManager to null by reflection. If the support
            // library has no such field, detach fails with a RuntimeException.
            Field childFragmentManagerField =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void bindCategoryService(HomeCate homeCate) {
        //绑定Service
        Intent intent = new Intent(getActivity(), CategoryUpdateService.class);
        // The need carries the category id and its refresh time times 1000, and reaches the
        // service inside the bind Intent under CATEGORY_NEED.
        CategoryServiceNeed need = new CategoryServiceNeed();
        need.setRefreshTime(homeCate.getRefreshtime() * 1000);
        need.setCateId(homeCate.getCateid());
        intent.putExtra(CATEGORY_NEED_KEY, need);
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then
        // refreshes and registers the callback.
        serviceBound = getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE) || serviceBound;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds again on every resume for the current page, and a null category leaves the service
        // unbound. pagerAdapter must already exist, so this depends on onViewCreated having run.
        HomeCate homeCate = pagerAdapter.getCateAt(viewPager.getCurrentItem());
        if (homeCate != null) {
            bindCategoryService(homeCate);
        }
    }

    @Override
    public void onPause() {
        try {
            // Unbinds whenever a binding was made; any failure is logged so that super.onPause
            // is still reached.
            if (serviceBound) {
                serviceBound = false;
                getActivity().unbindService(connection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    private static SoftReference<HomeFragment> fragmentRef;

    /**
     * Restores the static reference and handler if they are null. It then rebinds when the binder
     * has died or asks a live service to refresh, and does nothing before the first connection. A
     * null category from getCateAt makes bindCategoryService throw, and the catch logs it.
     */
    public void reconnectService() {
        if (fragmentRef == null) {
            fragmentRef = new SoftReference<>(this);
        }
        if (handler == null) {
            handler = new UpdateHandler(fragmentRef);
        }
        try {
            if (service != null) {
                if (!service.asBinder().isBinderAlive()) {
                    HomeCate homeCate = pagerAdapter.getCateAt(viewPager.getCurrentItem());
                    bindCategoryService(homeCate);
                } else {
                    service.refreshCategories();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Handler handler;

    /**
     * Holds the fragment only through a SoftReference, so queued messages do not keep it strongly
     * reachable.
     */
    private static class UpdateHandler extends Handler {

        SoftReference<HomeFragment> fragmentRef;

        UpdateHandler(SoftReference<HomeFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4096) {

                // May be null once the reference is cleared; such messages, and missing or empty
                // update lists, are dropped.
                HomeFragment homeFragment = fragmentRef.get();

                CategoryUpdateList updateList = msg.getData().getParcelable("Update");

                if (homeFragment == null || updateList == null || updateList.getList() == null || updateList.getList().size() <= 0) {
                    return;
                }
                // Sends the update to the page the adapter last marked as primary; fragments of
                // other types ignore it.
                Fragment fragment = homeFragment.pagerAdapter.getCurrentFragment();

                if (fragment instanceof HotCategoryFragment) {
                    ((HotCategoryFragment) fragment).applyUpdate(updateList);
                }
                if (fragment instanceof CategoryHomeFragment) {
                    ((CategoryHomeFragment) fragment).onCategoryUpdated(updateList);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
