package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.News;
import java.util.List;

/**
 * News of a second-level tab (type 7, op 2).
 */
public class NewsContent {
    private int total;
    private List<News> items;

    public int getTotal() {
        return total;
    }

    public List<News> getItems() {
        return items;
    }
}
