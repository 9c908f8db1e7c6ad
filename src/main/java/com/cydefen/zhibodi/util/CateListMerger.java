package com.cydefen.zhibodi.util;

import com.cydefen.zhibodi.datasource.entity.HomeCategoryGame;
import com.cydefen.zhibodi.datasource.entity.HomeHot;
import com.cydefen.zhibodi.datasource.entity.HomePage;
import com.cydefen.zhibodi.datasource.entity.item.Find;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import com.cydefen.zhibodi.datasource.entity.item.HomeCate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表整理：比赛列表加日期行和显示类型，分类、发现页和直播源的合并
 */
public class CateListMerger {

    /** 日期行，与GameListAdapter的TYPE_DATE一致 */
    public static final int TYPE_DATE = 0;
    /** 广告行，与GameListAdapter的TYPE_AD一致：服务器按原样下发，不改动 */
    public static final int TYPE_AD = 99;

    /**
     * 整理一页比赛（就地修改并返回同一列表）：图标补全为URL开头的地址，按是否单方赛事和状态设置uiType，
     * 日期变化处插入日期行；与服务器时间同一天的日期行标注“今天”。广告行（uiType 99）保持原样。
     * showScore（隐藏比分）由列表适配器自己读取，这里不改动比分。
     */
    public static List<Game> merge(List<Game> games, String url, String time, boolean showScore) {
        String today = time != null && time.length() >= 10 ? time.substring(0, 10) : null;
        String lastDate = null;
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            if (game.getUiType() == TYPE_AD) {
                continue;
            }
            game.setLogo_h(fullUrl(url, game.getLogo_h()));
            game.setLogo_g(fullUrl(url, game.getLogo_g()));
            game.setUiType(uiTypeOf(game));
            if (game.getDate() != null && !game.getDate().equals(lastDate)) {
                lastDate = game.getDate();
                Game dateRow = new Game();
                dateRow.setUiType(TYPE_DATE);
                dateRow.setDate(lastDate.equals(today) ? lastDate + " 今天" : lastDate);
                games.add(i, dateRow);
                i++;
            }
        }
        return games;
    }

    /** 不带服务器时间整理比赛列表 */
    public static List<Game> mergeNoTime(List<Game> games, String url, boolean showScore) {
        return merge(games, url, null, showScore);
    }

    /**
     * 分类首页：已结束的down块（就地倒序，成为时间正序）排在前面，up块接在后面
     */
    public static List<Game> merge(HomeCategoryGame page, String time, boolean showScore) {
        Collections.reverse(page.getDown().getMatchList());
        List<Game> games = new ArrayList<>(page.getDown().getMatchList());
        games.addAll(page.getUp().getMatchList());
        return merge(games, page.getURL(), time, showScore);
    }

    /** 比赛分类页只显示up块 */
    public static List<Game> fromCategoryGame(HomeCategoryGame page, String time, boolean showScore) {
        return merge(new ArrayList<>(page.getUp().getMatchList()), page.getURL(), time, showScore);
    }

    public static List<Game> fromHomeHot(HomeHot page, String time, boolean showScore) {
        return merge(new ArrayList<>(page.getMatchList()), page.getURL(), time, showScore);
    }

    /** 比赛行（非日期行）中该id所在的位置，没有时为-1 */
    public static int findIndexOf(List<Game> games, int id) {
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getUiType() != TYPE_DATE && games.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 服务器分类有更新时：保留本地保存的顺序和显示设置（defaultX），去掉服务器已没有的分类，新分类按服务器设置接在后面
     */
    public static List<HomeCate> merge(List<HomeCate> serverCates, HomePage stored) {
        List<HomeCate> result = new ArrayList<>();
        List<HomeCate> rest = new ArrayList<>(serverCates);
        if (stored != null && stored.getCate() != null && stored.getCate().getItem() != null) {
            for (HomeCate old : stored.getCate().getItem()) {
                for (HomeCate cate : rest) {
                    if (cate.getCateid() != null && cate.getCateid().equals(old.getCateid())) {
                        cate.setDefaultX(old.getDefaultX());
                        result.add(cate);
                        rest.remove(cate);
                        break;
                    }
                }
            }
        }
        result.addAll(rest);
        return result;
    }

    /** 发现页：图标补全为URL开头的地址 */
    public static List<Find> merge(String url, List<Find> items) {
        for (Find find : items) {
            find.setImg(fullUrl(url, find.getImg()));
        }
        return items;
    }

    /**
     * 比赛详情的直播源按res分成直播（1）、录像（2）、集锦（3）三组，顺序与GameDetailPagerAdapter的页类型一致
     */
    public static List<List> merge(List<GameRes> resList, Game game) {
        List<List> sections = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            sections.add(new ArrayList<GameRes>());
        }
        if (resList != null) {
            for (GameRes res : resList) {
                if ("1".equals(res.getRes())) {
                    sections.get(0).add(res);
                } else if ("2".equals(res.getRes())) {
                    sections.get(1).add(res);
                } else if ("3".equals(res.getRes())) {
                    sections.get(2).add(res);
                }
            }
        }
        return sections;
    }

    /** 编号线路（名称带“源N”）可以并入同平台的一组 */
    public static boolean canMerge(GameRes res) {
        return res.getName() != null && res.getName().matches(".*源[0-9]+.*");
    }

    /** 去掉BOM和首尾空白；整段被包成JSON字符串时取出其中的JSON */
    public static String normalizeJson(String json) {
        if (json == null) {
            return null;
        }
        String s = json.trim();
        if (s.startsWith("\uFEFF")) {
            s = s.substring(1).trim();
        }
        if (s.startsWith("\"")) {
            s = GsonUtils.getGson().fromJson(s, String.class).trim();
        }
        return s;
    }

    private static int uiTypeOf(Game game) {
        boolean single = game.getTeam_g() == null || game.getTeam_g().isEmpty() || "null".equals(game.getTeam_g());
        if (!"2".equals(game.getState()) && !"3".equals(game.getState())) {
            return single ? 1 : 2;
        }
        return (single ? 10 : 20) + (game.getHaveqc() == 1 ? 1 : 0) + (game.getHavejj() == 1 ? 2 : 0);
    }

    private static String fullUrl(String url, String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (url == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return url + path;
    }
}
