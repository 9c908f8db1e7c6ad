package com.cydefen.zhibodi.util;

import static org.junit.Assert.assertEquals;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.entity.item.News;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Rules of the list helpers the tabs rest on. */
public class CateListMergerTest {

    private static <T> T json(String json, Class<T> type) {
        return GsonUtils.getGson().fromJson(json.replace('\'', '"'), type);
    }

    private static List<Game> games(String json) {
        return GsonUtils.getGson().fromJson(json.replace('\'', '"'), new TypeToken<List<Game>>() { }.getType());
    }

    @Test
    public void gameRowsGetDateRowsTypesAndFullLogos() {
        List<Game> rows = CateListMerger.merge(games("["
                + "{'id':1,'date':'2026-12-15','team_h':'A','team_g':'B','state':'2','haveqc':1,'havejj':1,'logo_h':'a.png','logo_g':'http://127.0.0.1/b.png'},"
                + "{'id':2,'date':'2026-12-16','team_h':'C','team_g':'null','state':'2','haveqc':0,'havejj':1,'logo_h':'','logo_g':''},"
                + "{'id':3,'date':'2026-12-16','team_h':'D','team_g':'E','state':'1','logo_h':'d.png','logo_g':'e.png'}]"),
                "http://h/img/", "2026-12-16 10:00:00", false);
        List<Integer> types = new ArrayList<>();
        for (Game row : rows) {
            types.add(row.getUiType());
        }
        assertEquals("[0, 23, 0, 12, 2]", types.toString());
        assertEquals("2026-12-15", rows.get(0).getDate());
        assertEquals("2026-12-16 今天", rows.get(2).getDate());
        assertEquals("http://h/img/a.png", rows.get(1).getLogo_h());
        assertEquals("http://127.0.0.1/b.png", rows.get(1).getLogo_g());
        assertEquals("", rows.get(3).getLogo_h());
        assertEquals("2026-12-16", CateListMerger.mergeNoTime(games("[{'id':4,'date':'2026-12-16','team_g':'F','state':'0'}]"), "", false).get(0).getDate());
    }

    @Test
    public void finishedGamesComeFirstAndTheLastOneIsFound() {
        HomeCategoryGame page = json("{'URL':'u/','down':{'next':'0','matchList':["
                + "{'id':12,'date':'2026-12-16','team_g':'x','state':'2'},{'id':11,'date':'2026-12-15','team_g':'x','state':'2'}]},"
                + "'up':{'next':'0','matchList':[{'id':13,'date':'2026-12-16','team_g':'x','state':'0'}]}}", HomeCategoryGame.class);
        List<Game> rows = CateListMerger.merge(page, null, false);
        List<Game> down = page.getDown().getMatchList();
        int last = CateListMerger.findIndexOf(rows, down.get(down.size() - 1).getId());
        assertEquals(12, rows.get(last).getId());
        assertEquals(13, rows.get(last + 1).getId());
        assertEquals(11, rows.get(1).getId());
        assertEquals(-1, CateListMerger.findIndexOf(rows, 99));
    }

    @Test
    public void changedHomeCategoriesKeepTheUsersOrderAndChoice() {
        HomePage stored = json("{'cate':{'item':[{'cateid':'3','name':'c','default':0},{'cateid':'9','name':'old','default':1},"
                + "{'cateid':'1','name':'a','default':1}]}}", HomePage.class);
        List<HomeCate> server = GsonUtils.getGson().fromJson(("[{'cateid':'1','name':'A','default':0},{'cateid':'2','name':'B','default':1},"
                + "{'cateid':'3','name':'C','default':1}]").replace('\'', '"'), new TypeToken<List<HomeCate>>() { }.getType());
        List<HomeCate> merged = CateListMerger.merge(server, stored);
        StringBuilder out = new StringBuilder();
        for (HomeCate cate : merged) {
            out.append(cate.getName()).append(cate.getDefaultX()).append(' ');
        }
        assertEquals("C0 A1 B1 ", out.toString());
    }

    @Test
    public void newsTimesAreShownRelativeToTheServerTime() {
        List<News> news = GsonUtils.getGson().fromJson(("[{'data':'2026-12-16 09:59:40'},{'data':'2026-12-16 09:35:00'},"
                + "{'data':'2026-12-16 07:00:00'},{'data':'2026-12-14 07:00:00'},{'data':'昨天'}]").replace('\'', '"'),
                new TypeToken<List<News>>() { }.getType());
        long now = java.sql.Timestamp.valueOf("2026-12-16 10:00:00").getTime() / 1000;
        ListUtils.applyTimeStamp(news, String.valueOf(now));
        StringBuilder out = new StringBuilder();
        for (News item : news) {
            out.append(item.getData()).append('|');
        }
        assertEquals("刚刚|25分钟前|3小时前|12-14|昨天|", out.toString());
        assertEquals("12-14", ListUtils.applyTimeStamp(news, null).get(3).getData());
    }
}
