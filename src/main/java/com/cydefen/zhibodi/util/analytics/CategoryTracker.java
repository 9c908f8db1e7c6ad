package com.cydefen.zhibodi.util.analytics;

import android.content.Context;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import com.cydefen.zhibodi.datasource.entity.item.LiveSource;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.cydefen.zhibodi.util.CategoryDataCache;

/**
 * 统计事件：比赛、分类、新闻、直播源的点击和详情页的浏览、标签切换
 */
public class CategoryTracker {

    public static void trackGameClick(Context context, Game game) {
        CategoryDataCache.reportEvent(context, "game_click", game.getName(), String.valueOf(game.getId()));
    }

    public static void track(Context context, GameCategory category) {
        CategoryDataCache.reportEvent(context, "category_click", category.getName(), "1");
    }

    public static void trackNewsClick(Context context, News news) {
        CategoryDataCache.reportEvent(context, "news_click", news.getName(), news.getUrl());
    }

    public static void record(Context context, LiveSource liveSource) {
        CategoryDataCache.reportEvent(context, "live_source_click", liveSource.getName(), "1");
    }

    public static void trackPageView(Context context, String page) {
        CategoryDataCache.reportEvent(context, "page_view", page, "1");
    }

    public static void trackTabClick(Context context, String tab, String title) {
        CategoryDataCache.reportEvent(context, "tab_click", tab, title);
    }
}
