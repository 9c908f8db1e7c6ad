package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * A further page of a category's games (type 1 with action and b).
 */
public class HomeCategoryPaging {
    private String URL;
    private String next;
    private List<Game> matchList;

    public String getURL() {
        return URL;
    }

    public String getNext() {
        return next;
    }

    public List<Game> getMatchList() {
        return matchList;
    }
}
