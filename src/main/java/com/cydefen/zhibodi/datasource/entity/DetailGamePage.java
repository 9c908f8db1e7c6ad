package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameMenu;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import java.util.List;

/**
 * Game detail (type 2): the game, its live sources and its tab menu.
 */
public class DetailGamePage {
    private String URL;
    private Game matchInfo;
    private List<GameRes> resList;
    private List<GameMenu> menuList;

    public String getURL() {
        return URL;
    }

    public Game getMatchInfo() {
        return matchInfo;
    }

    public List<GameRes> getResList() {
        return resList;
    }

    public List<GameMenu> getMenuList() {
        return menuList;
    }
}
