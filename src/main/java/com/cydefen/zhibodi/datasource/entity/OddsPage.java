package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Odds;
import java.util.List;

/**
 * Odds of a game (type 18): column titles and one row per company.
 */
public class OddsPage {
    private List<String> title;
    private List<Odds> data;

    public List<String> getTitle() {
        return title;
    }

    public List<Odds> getData() {
        return data;
    }
}
