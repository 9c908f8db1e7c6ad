package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.ScoreRate;
import java.util.List;

/**
 * Score rates of a game (type 16).
 */
public class ScoreRatePage {
    private List<ScoreRate> dataItems;

    public List<ScoreRate> getDataItems() {
        return dataItems;
    }
}
