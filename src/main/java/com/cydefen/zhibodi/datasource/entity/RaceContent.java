package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * Races of a second-level tab (type 7).
 */
public class RaceContent {
    private String URL;
    private List<Game> items;

    public String getURL() {
        return URL;
    }

    public List<Game> getItems() {
        return items;
    }
}
