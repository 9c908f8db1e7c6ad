package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.NewsChildCategory;
import java.util.List;

/**
 * Child categories of a news category (type 6).
 */
public class NewsChildPage {
    private int cateid;
    private int op;
    private int selected;
    private List<NewsChildCategory> items;

    public int getCateid() {
        return cateid;
    }

    public int getOp() {
        return op;
    }

    public int getSelected() {
        return selected;
    }

    public List<NewsChildCategory> getItems() {
        return items;
    }
}
