package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * Head-to-head record of a game's teams (type 17, t=1): the earlier games.
 */
public class WarHistoryPage {
    private List<Game> items;

    public List<Game> getItems() {
        return items;
    }
}
