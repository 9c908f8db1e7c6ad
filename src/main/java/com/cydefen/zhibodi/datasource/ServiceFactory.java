/*
 * Hands out Retrofit proxies for the app's JSON endpoints over two shared OkHttp clients. A static
 * block builds both clients once, when the class is first used. Each get...Service method calls
 * createService, which uses the cached client, and each get...Store method calls
 * createLocalService, which uses the uncached client with Stetho. Both paths build a fresh
 * Retrofit with the same base URL and a Gson converter. Callers therefore get a new proxy each
 * time, but all calls on a path share one client's connection pool, and the service path also
 * shares one disk cache.
 */
package com.cydefen.zhibodi.datasource;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.api.AdFailedReportApi;
import com.cydefen.zhibodi.datasource.api.CjDataApi;
import com.cydefen.zhibodi.datasource.api.DetailGameApi;
import com.cydefen.zhibodi.datasource.api.DetailProgramApi;
import com.cydefen.zhibodi.datasource.api.FindApi;
import com.cydefen.zhibodi.datasource.api.GameCategoryApi;
import com.cydefen.zhibodi.datasource.api.GameCategoryTwoIdApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryGameApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryGameOpApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryPagingActionApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryPagingApi;
import com.cydefen.zhibodi.datasource.api.HomeHotApi;
import com.cydefen.zhibodi.datasource.api.HomePageApi;
import com.cydefen.zhibodi.datasource.api.LiveSourceApi;
import com.cydefen.zhibodi.datasource.api.NewsChildPageApi;
import com.cydefen.zhibodi.datasource.api.NewsContentApi;
import com.cydefen.zhibodi.datasource.api.NewsListApi;
import com.cydefen.zhibodi.datasource.api.NewsPageApi;
import com.cydefen.zhibodi.datasource.api.OddsApi;
import com.cydefen.zhibodi.datasource.api.ProgramContentApi;
import com.cydefen.zhibodi.datasource.api.RaceContentApi;
import com.cydefen.zhibodi.datasource.api.ScoreRateApi;
import com.cydefen.zhibodi.datasource.api.StartAdApi;
import com.cydefen.zhibodi.datasource.api.ThreeIdResponseApi;
import com.cydefen.zhibodi.datasource.api.UpdateDataApi;
import com.cydefen.zhibodi.datasource.api.WarHistoryApi;
import com.cydefen.zhibodi.datasource.api.WarLastApi;
import com.cydefen.zhibodi.datasource.api2.CategoryCodeApi;
import com.cydefen.zhibodi.datasource.api2.CategoryUpdateListApi;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.intercepter.AddResponseHeaderInterceptor;
import com.cydefen.zhibodi.datasource.intercepter.UrlInterceptor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    /**
     * These getters differ only in the interface passed in. A new endpoint needs an interface plus
     * a getter here that calls createService, so that its requests go through the cached client.
     */
    public static AdFailedReportApi getAdFailedReportService() {
        return createService(AdFailedReportApi.class);
    }
    public static StartAdApi getStartAdService() {
        return createService(StartAdApi.class);
    }
    public static CjDataApi getCjDataService() {
        return createService(CjDataApi.class);
    }
    public static UpdateDataApi getUpdateDataService() {
        return createService(UpdateDataApi.class);
    }
    public static HomePageApi getHomePageService() {
        return createService(HomePageApi.class);
    }
    public static HomeCategoryGameApi getHomeCategoryGameService() {
        return createService(HomeCategoryGameApi.class);
    }
    public static HomeCategoryPagingApi getHomeCategoryPagingService() {
        return createService(HomeCategoryPagingApi.class);
    }
    public static HomeHotApi getHomeHotService() {
        return createService(HomeHotApi.class);
    }
    public static HomeCategoryApi getHomeCategoryService() {
        return createService(HomeCategoryApi.class);
    }
    public static NewsPageApi getNewsPageService() {
        return createService(NewsPageApi.class);
    }
    public static NewsChildPageApi getNewsChildPageService() {
        return createService(NewsChildPageApi.class);
    }
    public static NewsListApi getNewsListService() {
        return createService(NewsListApi.class);
    }
    public static GameCategoryApi getGameCategoryService() {
        return createService(GameCategoryApi.class);
    }
    public static HomeCategoryGameOpApi getHomeCategoryGameWithOpService() {
        return createService(HomeCategoryGameOpApi.class);
    }
    public static HomeCategoryPagingActionApi getHomeCategoryPagingActionService() {
        return createService(HomeCategoryPagingActionApi.class);
    }
    public static GameCategoryTwoIdApi getGameCategoryTwoIdService() {
        return createService(GameCategoryTwoIdApi.class);
    }
    public static RaceContentApi getRaceContentService() {
        return createService(RaceContentApi.class);
    }
    public static NewsContentApi getNewsContentService() {
        return createService(NewsContentApi.class);
    }
    public static ProgramContentApi getProgramContentService() {
        return createService(ProgramContentApi.class);
    }
    public static ThreeIdResponseApi getThreeIdService() {
        return createService(ThreeIdResponseApi.class);
    }
    public static DetailGameApi getDetailGameService() {
        return createService(DetailGameApi.class);
    }
    public static DetailProgramApi getDetailProgramService() {
        return createService(DetailProgramApi.class);
    }
    public static FindApi getFindService() {
        return createService(FindApi.class);
    }
    public static LiveSourceApi getLiveSourceService() {
        return createService(LiveSourceApi.class);
    }
    public static ScoreRateApi getScoreRateService() {
        return createService(ScoreRateApi.class);
    }
    public static WarHistoryApi getWarHistoryService() {
        return createService(WarHistoryApi.class);
    }
    public static WarLastApi getWarLastService() {
        return createService(WarLastApi.class);
    }
    public static OddsApi getOddsService() {
        return createService(OddsApi.class);
    }

    /**
     * These four go through createLocalService instead. Their requests skip the disk cache and the
     * two common interceptors, and they are visible to Stetho.
     */
    public static CategoryUpdateListApi getHomeStore() {
        return createLocalService(CategoryUpdateListApi.class);
    }
    public static CategoryCodeApi getFavoriteStore() {
        return createLocalService(CategoryCodeApi.class);
    }
    public static ScoreRateApi getSettingStore() {
        return createLocalService(ScoreRateApi.class);
    }
    public static OddsApi getMatchStore() {
        return createLocalService(OddsApi.class);
    }

    /**
     * Shared by every createService proxy. It is set once by initClients and never replaced.
     */
    private static OkHttpClient cachedClient;
    /**
     * Shared by every createLocalService proxy, and it has no disk cache.
     */
    private static OkHttpClient debugClient;
    /**
     * Delivers Retrofit callbacks on the main thread, as Retrofit's Android platform does; the
     * RetrofitHelper factory uses it too.
     */
    static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            handler.post(r);
        }
    };
    static {
        // Runs when the class is first initialized, before any getter can call createService or
        // createLocalService, so both clients are non-null when a Retrofit is built. It reads
        // ZhibodiApp.getInstance(), so the application instance must exist by the first use of
        // this class; otherwise class initialization fails.
        initClients();
    }

    /**
     * Builds a new Retrofit on every call. The Gson converter maps each JSON body onto the Call's
     * type parameter, while a Call<ResponseBody> is left as raw bytes. No request is sent until
     * the returned Call is executed or enqueued.
     */
    private static <T> T createService(Class<T> cls) {
        return new Retrofit.Builder().baseUrl(APIConstant.local("https://api.livescores.example/")).client(cachedClient).callbackExecutor(MAIN_EXECUTOR).addConverterFactory(GsonConverterFactory.create()).build().create(cls);
    }
    /**
     * Same as createService except for the client, so proxies made here take debugClient's
     * settings.
     */
    private static <T> T createLocalService(Class<T> cls) {
        return new Retrofit.Builder().baseUrl(APIConstant.local("https://api.livescores.example/")).client(debugClient).callbackExecutor(MAIN_EXECUTOR).addConverterFactory(GsonConverterFactory.create()).build().create(cls);
    }

    private static void initClients() {
        new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

        // The null checks and the lock mean that a second call to initClients keeps the existing
        // clients instead of building new ones.
        if (cachedClient == null) { // DoubleCheck
            synchronized (ServiceFactory.class) {
                if (cachedClient == null) {
                    // Responses are stored in HttpCache under the app cache directory, capped at
                    // 10*1024*1024 = 10,485,760 bytes (10 MiB). OkHttp evicts older entries once
                    // that size is passed.
                    Cache httpCacheDirectory = new Cache(new File(ZhibodiApp.getInstance().getCacheDir(), "HttpCache"), 10*1024*1024);
                    // Application interceptors run in the order added, UrlInterceptor (common
                    // params) and then AddResponseHeaderInterceptor (md5 cache revalidation). Both sit outside OkHttp's cache, so they see every
                    // call, including calls the cache answers. A connect waits up to 30 s, and
                    // each read or write up to 20 s.
                    cachedClient = new OkHttpClient.Builder()
                            .cache(httpCacheDirectory)
                            .addInterceptor(new UrlInterceptor())
                            .addInterceptor(new AddResponseHeaderInterceptor(httpCacheDirectory))
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        if (debugClient == null) { // DoubleCheck
            synchronized (ServiceFactory.class) {
                if (debugClient == null) {
                    // Passing null disables the response cache. Stetho is added as a network
                    // interceptor, so it sees the request actually sent on the wire, after
                    // redirects and OkHttp's own headers, not the call as first built. The
                    // timeouts match cachedClient.
                    debugClient = new OkHttpClient.Builder()
                            .cache(null)
                            .addNetworkInterceptor(new StethoInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }
}
