package com.cydefen.zhibodi.datasource;

import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.api.DetailGameService;
import com.cydefen.zhibodi.datasource.api.DetailProgramService;
import com.cydefen.zhibodi.datasource.api.FindService;
import com.cydefen.zhibodi.datasource.api.GameCategoryService;
import com.cydefen.zhibodi.datasource.api.GameCategoryTwoIdService;
import com.cydefen.zhibodi.datasource.api.GameDateRankingService;
import com.cydefen.zhibodi.datasource.api.GameLivePagingService;
import com.cydefen.zhibodi.datasource.api.GameLiveService;
import com.cydefen.zhibodi.datasource.api.GameNewsService;
import com.cydefen.zhibodi.datasource.api.GameProgramService;
import com.cydefen.zhibodi.datasource.api.GameRaceService;
import com.cydefen.zhibodi.datasource.api.HomeCategoryGameService;
import com.cydefen.zhibodi.datasource.api.HomeCategoryPagingService;
import com.cydefen.zhibodi.datasource.api.HomeHotGameService;
import com.cydefen.zhibodi.datasource.api.HomePageService;
import com.cydefen.zhibodi.datasource.api.HomeService;
import com.cydefen.zhibodi.datasource.api.LiveSourceService;
import com.cydefen.zhibodi.datasource.api.NewsCategoryService;
import com.cydefen.zhibodi.datasource.api.NewsChildCategoryService;
import com.cydefen.zhibodi.datasource.api.NewsListService;
import com.cydefen.zhibodi.datasource.api.SplashService;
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

    private static OkHttpClient mOkHttpClient;

    static {
        initOkHttpClient();
    }

    // 启动页
    public static SplashService getSplashApi() {
        return createApi(SplashService.class);
    }

    //首页推荐
    public static HomePageService getHomePageApi() {
        return createApi(HomePageService.class);
    }

    //首页类目详情
    public static HomeCategoryGameService getHomeCategoryGameApi() {
        return createApi(HomeCategoryGameService.class);
    }

    //首页类目详情分页
    public static HomeCategoryPagingService getHomePaging() {
        return createApi(HomeCategoryPagingService.class);
    }

    public static HomeHotGameService getHomeHotGameService() {
        return createApi(HomeHotGameService.class);
    }

    public static HomeService getCategory() {
        return createApi(HomeService.class);
    }

    //新闻父分类
    public static NewsCategoryService getNewsCategory() {
        return createApi(NewsCategoryService.class);
    }

    //新闻子分类
    public static NewsChildCategoryService getNewChildCategory() {
        return createApi(NewsChildCategoryService.class);
    }

    //新闻列表
    public static NewsListService getNewsListService() {
        return createApi(NewsListService.class);
    }


    //一级类目找直播
    public static GameCategoryService getFirstSingleCategoryService() {
        return createApi(GameCategoryService.class);
    }

    public static GameLiveService getGameLiveService() {
        return createApi(GameLiveService.class);
    }

    //直播分页
    public static GameLivePagingService getGameLivePagingService() {
        return createApi(GameLivePagingService.class);
    }

    //获取二级类目id
    public static GameCategoryTwoIdService getGameCategoryTwoIdService() {
        return createApi(GameCategoryTwoIdService.class);
    }

    //获取赛果详情
    public static GameRaceService getGameContentService() {
        return createApi(GameRaceService.class);
    }

    //获取赛事新闻
    public static GameNewsService getGameNewsService() {
        return createApi(GameNewsService.class);
    }

    //获取栏目节目单
    public static GameProgramService getGameProgramService() {
        return createApi(GameProgramService.class);
    }

    public static GameDateRankingService getGameDateRankingService() {
        return createApi(GameDateRankingService.class);
    }

    public static DetailGameService getDetailGameService() {
        return createApi(DetailGameService.class);
    }

    public static DetailProgramService getDetailProgramService() {
        return createApi(DetailProgramService.class);
    }
    
    //找直播类目
    public static FindService getFindService() {
        return createApi(FindService.class);
    }
    
    //多信号源标识
    public static LiveSourceService getLiveSourceService() {
        return createApi(LiveSourceService.class);
    }

    private static <T> T createApi(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl("http://livedata.example/")
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    private static void initOkHttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        if (mOkHttpClient == null) {
            synchronized (RetrofitHelper.class) {
                if (mOkHttpClient == null) {
                    Cache cache = new Cache(
                            new File(ZhibodiApp.getInstance().getCacheDir(), "HttpCache"),
                            1024 * 1024 * 10
                    );

                    mOkHttpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .a(new UrlInterceptor())
                            .a(new AddResponseHeaderInterceptor(cache))
                            .a(true)
                            .a(30, TimeUnit.SECONDS)
                            .c(20, TimeUnit.SECONDS)
                            .b(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }
}
