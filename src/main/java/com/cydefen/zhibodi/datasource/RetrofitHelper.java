/*
 * Builds Retrofit service proxies for the app's data endpoints, all backed by one OkHttpClient
 * that the static initializer creates when the class loads. Each public getter passes its
 * interface type to createApi, which assembles a new Retrofit instance and returns a proxy for
 * that interface. Every Retrofit instance uses the same base URL, the shared client, the callback
 * executor ServiceFactory.MAIN_EXECUTOR and Gson conversion. Loading the class needs
 * ZhibodiApp.getInstance() to be ready, because the client's disk cache lives under its cache
 * directory.
 */
package com.cydefen.zhibodi.datasource;

import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.api.DetailGameApi;
import com.cydefen.zhibodi.datasource.api.DetailProgramApi;
import com.cydefen.zhibodi.datasource.api.FindApi;
import com.cydefen.zhibodi.datasource.api.GameCategoryApi;
import com.cydefen.zhibodi.datasource.api.GameCategoryTwoIdApi;
import com.cydefen.zhibodi.datasource.api.GameDateRankingService;
import com.cydefen.zhibodi.datasource.api.HomeCategoryPagingActionApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryGameOpApi;
import com.cydefen.zhibodi.datasource.api.NewsContentApi;
import com.cydefen.zhibodi.datasource.api.ProgramContentApi;
import com.cydefen.zhibodi.datasource.api.RaceContentApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryGameApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryPagingApi;
import com.cydefen.zhibodi.datasource.api.HomeHotApi;
import com.cydefen.zhibodi.datasource.api.HomePageApi;
import com.cydefen.zhibodi.datasource.api.HomeCategoryApi;
import com.cydefen.zhibodi.datasource.api.LiveSourceApi;
import com.cydefen.zhibodi.datasource.api.NewsPageApi;
import com.cydefen.zhibodi.datasource.api.NewsChildPageApi;
import com.cydefen.zhibodi.datasource.api.NewsListApi;
import com.cydefen.zhibodi.datasource.api.SplashService;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.intercepter.AddResponseHeaderInterceptor;
import com.cydefen.zhibodi.datasource.intercepter.UrlInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Shared by every proxy, so they all use one connection pool, one disk cache and one set of
     * interceptors; only initOkHttpClient assigns it.
     */
    private static OkHttpClient mOkHttpClient;

    static {
        // Runs once when the class loads, so the client exists before any getter can reach
        // createApi.
        initOkHttpClient();
    }

    // 启动页
    public static SplashService getSplashApi() {
        // Each getter builds a fresh proxy on every call; callers that keep the returned object
        // avoid rebuilding Retrofit for every request.
        return createApi(SplashService.class);
    }

    //首页推荐
    public static HomePageApi getHomePageApi() {
        return createApi(HomePageApi.class);
    }

    //首页类目详情
    public static HomeCategoryGameApi getHomeCategoryGameApi() {
        return createApi(HomeCategoryGameApi.class);
    }

    //首页类目详情分页
    public static HomeCategoryPagingApi getHomePaging() {
        return createApi(HomeCategoryPagingApi.class);
    }

    public static HomeHotApi getHomeHotGameService() {
        return createApi(HomeHotApi.class);
    }

    public static HomeCategoryApi getCategory() {
        return createApi(HomeCategoryApi.class);
    }

    //新闻父分类
    public static NewsPageApi getNewsCategory() {
        return createApi(NewsPageApi.class);
    }

    //新闻子分类
    public static NewsChildPageApi getNewChildCategory() {
        return createApi(NewsChildPageApi.class);
    }

    //新闻列表
    public static NewsListApi getNewsListService() {
        return createApi(NewsListApi.class);
    }


    //一级类目找直播
    public static GameCategoryApi getFirstSingleCategoryService() {
        return createApi(GameCategoryApi.class);
    }

    public static HomeCategoryGameOpApi getGameLiveService() {
        return createApi(HomeCategoryGameOpApi.class);
    }

    //直播分页
    public static HomeCategoryPagingActionApi getGameLivePagingService() {
        return createApi(HomeCategoryPagingActionApi.class);
    }

    //获取二级类目id
    public static GameCategoryTwoIdApi getGameCategoryTwoIdService() {
        return createApi(GameCategoryTwoIdApi.class);
    }

    //获取赛果详情
    public static RaceContentApi getGameContentService() {
        return createApi(RaceContentApi.class);
    }

    //获取赛事新闻
    public static NewsContentApi getGameNewsService() {
        return createApi(NewsContentApi.class);
    }

    //获取栏目节目单
    public static ProgramContentApi getGameProgramService() {
        return createApi(ProgramContentApi.class);
    }

    public static GameDateRankingService getGameDateRankingService() {
        return createApi(GameDateRankingService.class);
    }

    public static DetailGameApi getDetailGameService() {
        return createApi(DetailGameApi.class);
    }

    public static DetailProgramApi getDetailProgramService() {
        return createApi(DetailProgramApi.class);
    }
    
    //找直播类目
    public static FindApi getFindService() {
        return createApi(FindApi.class);
    }
    
    //多信号源标识
    public static LiveSourceApi getLiveSourceService() {
        return createApi(LiveSourceApi.class);
    }

    /**
     * No proxy or Retrofit instance is cached here; only the client is reused, so building one per
     * call costs object setup but opens no new connections or cache. Callbacks of enqueued calls
     * are delivered through ServiceFactory.MAIN_EXECUTOR, and response bodies are parsed to the
     * declared types with a default Gson.
     */
    private static <T> T createApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(APIConstant.local("http://livedata.example/"))
                .client(mOkHttpClient)
                .callbackExecutor(ServiceFactory.MAIN_EXECUTOR)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    private static void initOkHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Because of the null checks under the class lock, a second call keeps the existing client
        // instead of replacing it and opening a second cache on the same directory.
        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    // 1024 * 1024 * 10 = 10,485,760 bytes, so OkHttp may keep up to 10 MiB of
                    // responses in the RetrofitHelperHttpCache folder inside the app cache
                    // directory.
                    Cache cache = new Cache(
                            new File(ZhibodiApp.getInstance().getCacheDir(), "RetrofitHelperHttpCache"),
                            1024 * 1024 * 10
                    );

                    // Application interceptors run in the order added, so UrlInterceptor sees each
                    // request before AddResponseHeaderInterceptor, which gets the same Cache
                    // object used by the client. A failed connect is retried; connects give up
                    // after 30 seconds, and reads or writes after 20 seconds without progress.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(new UrlInterceptor())
                            .addInterceptor(new AddResponseHeaderInterceptor(cache))
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }
}
