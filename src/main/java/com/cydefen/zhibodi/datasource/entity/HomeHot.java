package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * Games of a hot home category (type 1, cateid 10000 and 10003).
 */
public class HomeHot {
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
