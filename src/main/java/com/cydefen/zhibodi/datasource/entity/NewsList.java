package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.News;
import java.util.List;

/**
 * News list of a news child category (type 7).
 */
public class NewsList {
    private int total;
    private List<News> items;

    public int getTotal() {
        return total;
    }

    public List<News> getItems() {
        return items;
    }
}
