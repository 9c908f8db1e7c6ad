package com.cydefen.zhibodi.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.MainActivity;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.SplashActivity;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.CJDataBean;
import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.DataRankingPage;
import com.cydefen.zhibodi.datasource.entity.DetailGamePage;
import com.cydefen.zhibodi.datasource.entity.DetailProgramPage;
import com.cydefen.zhibodi.datasource.entity.FindPage;
import com.cydefen.zhibodi.datasource.entity.GameCategoryPage;
import com.cydefen.zhibodi.datasource.entity.GameCategoryTwoId;
import com.cydefen.zhibodi.datasource.entity.HomeCategory;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeCategoryPaging;
import com.cydefen.zhibodi.datasource.entity.HomeHot;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.LiveSourcePage;
import com.cydefen.zhibodi.datasource.entity.NewsChildPage;
import com.cydefen.zhibodi.datasource.entity.NewsContent;
import com.cydefen.zhibodi.datasource.entity.NewsList;
import com.cydefen.zhibodi.datasource.entity.NewsPage;
import com.cydefen.zhibodi.datasource.entity.OddsPage;
import com.cydefen.zhibodi.datasource.entity.ProgramContent;
import com.cydefen.zhibodi.datasource.entity.RaceContent;
import com.cydefen.zhibodi.datasource.entity.ScoreRatePage;
import com.cydefen.zhibodi.datasource.entity.StartAdDataBean;
import com.cydefen.zhibodi.datasource.entity.UpdateDataBean;
import com.cydefen.zhibodi.datasource.entity.WarHistoryPage;
import com.cydefen.zhibodi.datasource.entity.WarLastPage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.myentity.ScoreGame;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.update.FileUtil;
import com.cydefen.zhibodi.update.HashUtil;
import com.cydefen.zhibodi.util.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The data layer against the content stand-in: every request type the screens send parses. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() {
        TestServers.start();
    }

    private static <T> T body(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        assertTrue(response.toString(), response.isSuccessful());
        assertNotNull(response.body());
        return response.body();
    }

    @Test
    public void splashFollowsToMainWhichBuildsItsBottomTabsFromTheServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            AppDriver.waitFor(() -> false, 100);
            AppDriver.advance(500);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(AppDriver.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getItemCount() == 4, 5000));
    }

    @Test
    public void callbacksArriveOnTheMainThread() {
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<HomePage> page = new AtomicReference<>();
        ServiceFactory.getHomePageService().fetchHomePage("0").enqueue(new Callback<HomePage>() {
            @Override
            public void onResponse(Call<HomePage> call, Response<HomePage> response) {
                thread.set(Thread.currentThread());
                page.set(response.body());
            }

            @Override
            public void onFailure(Call<HomePage> call, Throwable t) {
                thread.set(Thread.currentThread());
            }
        });
        assertTrue(AppDriver.waitFor(() -> thread.get() != null, 5000));
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(4, page.get().getMain().getItem().size());
        assertEquals("10000", page.get().getCate().getItem().get(0).getCateid());
    }

    @Test
    public void tabsAndCategoriesParse() throws IOException {
        HomeCategory games = body(ServiceFactory.getHomeCategoryService().fetchHomeCategory("4"));
        assertNotNull(games.getMd5());
        String cateid = games.getCate().getItem().get(0).getCateid();
        assertEquals(1, games.getCate().getItem().get(0).getDefaultX());
        GameCategoryPage page = body(ServiceFactory.getGameCategoryService().fetchGameCategory("5", cateid));
        assertEquals("99", page.getItems().get(0).getOpentype());
        GameCategoryTwoId two = body(ServiceFactory.getGameCategoryTwoIdService().fetchGameCategoryTwoId("6", page.getCateid(), page.getItems().get(1).getId(), page.getItems().get(1).getOpentype()));
        assertEquals(2, two.getOp());
        assertFalse(two.getItems().isEmpty());
        NewsPage news = body(ServiceFactory.getNewsPageService().fetchNewsPage("12"));
        NewsChildPage child = body(ServiceFactory.getNewsChildPageService().fetchNewsChildPage("6", news.getCate().getItem().get(0).getTwoid(), news.getCate().getItem().get(0).getOp(), news.getCate().getItem().get(0).getCateid()));
        NewsList list = body(ServiceFactory.getNewsListService().fetchNewsList("7", child.getItems().get(0).getId(), child.getOp(), child.getCateid(), "0"));
        assertEquals(10, list.getItems().size());
        assertTrue(list.getTotal() > 10);
        NewsList rest = body(ServiceFactory.getNewsListService().fetchNewsList("7", child.getItems().get(0).getId(), child.getOp(), child.getCateid(), "20"));
        assertEquals(list.getTotal() - 20, rest.getItems().size());
    }

    @Test
    public void gameListsPageBothWays() throws IOException {
        HomeCategoryGame around = body(ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame("1", "1"));
        Game lastUp = around.getUp().getMatchList().get(around.getUp().getMatchList().size() - 1);
        assertEquals(String.valueOf(lastUp.getId()), around.getUp().getNext());
        assertNotEquals("2", around.getUp().getMatchList().get(0).getState());
        assertEquals("2", around.getDown().getMatchList().get(0).getState());
        HomeCategoryPaging later = body(ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", "1", "up", around.getUp().getNext()));
        assertTrue(later.getMatchList().get(0).getId() > lastUp.getId());
        HomeCategoryPaging earlier = body(ServiceFactory.getHomeCategoryPagingService().fetchHomeCategoryPaging("1", "1", "down", around.getDown().getNext()));
        assertTrue(earlier.getMatchList().get(0).getId() < around.getDown().getMatchList().get(around.getDown().getMatchList().size() - 1).getId());
        HomeHot hot = body(ServiceFactory.getHomeHotService().fetchHomeHot("1", "10000"));
        assertEquals("1", hot.getMatchList().get(0).getHot());
        HomeCategoryGame live = body(ServiceFactory.getHomeCategoryGameWithOpService().fetchHomeCategoryGameOp("1", 2, "99"));
        assertEquals("2", live.getUp().getMatchList().get(0).getCateid());
        HomeCategoryPaging more = body(ServiceFactory.getHomeCategoryPagingActionService().fetchHomeCategoryPagingAction("1", 2, "99", "up", live.getUp().getNext()));
        assertFalse(more.getMatchList().isEmpty());
    }

    @Test
    public void liveScoresAndTheirCodeFollowTheClock() throws IOException {
        CategoryUpdateList before = body(ServiceFactory.getHomeStore().getCategoryUpdates("2"));
        String code = body(ServiceFactory.getFavoriteStore().getCategoryCode("2")).getCode();
        assertEquals(before.getCode(), code);
        ContentServer.advance(20 * 60);
        CategoryUpdateList after;
        try {
            after = body(ServiceFactory.getHomeStore().getCategoryUpdates("2"));
            assertEquals(after.getCode(), body(ServiceFactory.getFavoriteStore().getCategoryCode("2")).getCode());
        } finally {
            ContentServer.advance(-20 * 60);
        }
        assertNotEquals(before.getCode(), after.getCode());
        CategoryUpdateList.ListBean bean = after.getList().get(0);
        assertTrue(bean.getScore().contains(":"));
        assertEquals(4, bean.getScoreDetail().getTd().size());
    }

    @Test
    public void aCachedPageIsRevalidatedByMd5() throws Exception {
        FindPage first = body(ServiceFactory.getFindService().fetchFind("11"));
        String url = System.getProperty(APIConstant.SERVER_PROPERTY) + "/mb/2.0/getdata.ashx?type=11&plat=uc&ver=110";
        Field client = ServiceFactory.class.getDeclaredField("cachedClient");
        client.setAccessible(true);
        File cached = new File(((OkHttpClient) client.get(null)).cache().directory(), HashUtil.hash(url) + ".1");
        assertTrue(FileUtil.readFile(cached.getPath()).contains("\"md5\""));
        FindPage again = body(ServiceFactory.getFindService().fetchFind("11"));
        assertEquals(GsonUtils.getGson().toJson(first), GsonUtils.getGson().toJson(again));
        HomeHot hot = body(ServiceFactory.getHomeHotService().fetchHomeHot("1", "10003"));
        ContentServer.advance(3 * 3600);
        HomeHot changed;
        try {
            changed = body(ServiceFactory.getHomeHotService().fetchHomeHot("1", "10003"));
        } finally {
            ContentServer.advance(-3 * 3600);
        }
        assertNotEquals(hot.getMatchList().get(0).getId(), changed.getMatchList().get(0).getId());
    }

    @Test
    public void tabContentsParseByOp() throws IOException {
        NewsContent news = body(ServiceFactory.getNewsContentService().fetchNewsContent("7", 1, "201", 2, 0));
        assertNotNull(news.getItems().get(0).getUrl());
        ProgramContent programs = body(ServiceFactory.getProgramContentService().fetchProgramContent("7", 1, "301", 3, 0));
        DetailProgramPage program = body(ServiceFactory.getDetailProgramService().fetchDetailProgram("8", programs.getItems().get(0).getId()));
        assertFalse(program.getAlibumList().get(0).getUrls().isEmpty());
        RaceContent races = body(ServiceFactory.getRaceContentService().fetchRaceContent("7", 1, "501", 5, 0));
        assertEquals("2", races.getItems().get(0).getState());
        DataRankingPage ranking = GsonUtils.getGson().fromJson(body(ServiceFactory.getThreeIdService().fetchThreeIdResponse("7", 1, "401", 4)).string(), DataRankingPage.class);
        assertEquals(0, ranking.getTrs().size() % ranking.getTd().size());
    }

    @Test
    public void gameDetailAndItsTabsParse() throws IOException {
        HomeHot hot = body(ServiceFactory.getHomeHotService().fetchHomeHot("1", "10000"));
        int id = hot.getMatchList().get(0).getId();
        DetailGamePage detail = body(ServiceFactory.getDetailGameService().fetchDetailGame("2", id));
        assertEquals(id, detail.getMatchInfo().getId());
        assertFalse(detail.getResList().isEmpty());
        assertEquals("1", detail.getMenuList().get(0).getOpentype());
        ScoreRatePage rates = body(ServiceFactory.getScoreRateService().fetchScoreRate(id + ""));
        assertNotNull(rates.getDataItems().get(0).getH());
        OddsPage odds = body(ServiceFactory.getOddsService().fetchOdds("2", id + ""));
        assertEquals(odds.getTitle().size() - 1, odds.getData().get(0).getC().size());
        WarHistoryPage history = body(ServiceFactory.getWarHistoryService().fetchWarHistory(id + ""));
        assertEquals("2", history.getItems().get(0).getState());
        WarLastPage last = body(ServiceFactory.getWarLastService().fetchWarLast(id + ""));
        assertFalse(last.getHome().isEmpty());
        LiveSourcePage sources = body(ServiceFactory.getLiveSourceService().fetchLiveSource("9"));
        assertFalse(sources.getZhibotai().get(0).getVideo().isEmpty());
    }

    @Test
    public void splashAndUpdateDataParse() throws IOException {
        StartAdDataBean ad = body(RetrofitHelper.getSplashApi().getAdInfoCategory("98", 1, 1));
        assertEquals("1,2", ad.getAdInfo().getAdid());
        CJDataBean plugins = body(RetrofitHelper.getSplashApi().getPluginInfoCategory("14"));
        assertNotNull(plugins.getItems().get(0).apkurl);
        UpdateDataBean same = body(ServiceFactory.getUpdateDataService().fetchUpdateData("99"));
        assertEquals(0, same.getVersionInfo().getOpen());
        ContentServer.latestVersion = 111;
        try {
            UpdateDataBean newer = body(ServiceFactory.getUpdateDataService().fetchUpdateData("99"));
            assertEquals(1, newer.getVersionInfo().getOpen());
        } finally {
            ContentServer.latestVersion = 110;
        }
    }

    @Test
    public void aGameWithItsLiveScoreTravelsThroughAParcel() throws IOException {
        HomeCategoryGame around = body(ServiceFactory.getHomeCategoryGameService().fetchHomeCategoryGame("1", "2"));
        CategoryUpdateList updates = body(ServiceFactory.getHomeStore().getCategoryUpdates("2"));
        ScoreGame scoreGame = new ScoreGame();
        scoreGame.setGame(around.getUp().getMatchList().get(0));
        scoreGame.setListBean(updates.getList().get(0));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(scoreGame, 0);
        parcel.setDataPosition(0);
        ScoreGame back = parcel.readParcelable(ScoreGame.class.getClassLoader());
        parcel.recycle();
        assertEquals(GsonUtils.getGson().toJson(scoreGame.getGame()), GsonUtils.getGson().toJson(back.getGame()));
        assertEquals(GsonUtils.getGson().toJson(scoreGame.getListBean()), GsonUtils.getGson().toJson(back.getListBean()));
    }
}
