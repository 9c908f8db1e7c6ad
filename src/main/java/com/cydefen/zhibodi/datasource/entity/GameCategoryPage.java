package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.GameCategoryClassification;
import java.util.List;

/**
 * One game category's classification tabs (type 5).
 */
public class GameCategoryPage {
    private int cateid;
    private int selected;
    private List<GameCategoryClassification> items;

    public int getCateid() {
        return cateid;
    }

    public int getSelected() {
        return selected;
    }

    public List<GameCategoryClassification> getItems() {
        return items;
    }
}
