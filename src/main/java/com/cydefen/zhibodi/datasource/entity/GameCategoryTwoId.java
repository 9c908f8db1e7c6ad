package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.GameTwoId;
import java.util.List;

/**
 * Second-level tabs of a classification (type 6).
 */
public class GameCategoryTwoId {
    private int cateid;
    private int op;
    private int selected;
    private List<GameTwoId> items;

    public int getCateid() {
        return cateid;
    }

    public int getOp() {
        return op;
    }

    public int getSelected() {
        return selected;
    }

    public List<GameTwoId> getItems() {
        return items;
    }
}
