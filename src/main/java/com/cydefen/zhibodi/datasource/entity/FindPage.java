package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Find;
import java.util.List;

/**
 * The Find tab's menu (type 11).
 */
public class FindPage {
    private String URL;
    private List<Find> item;

    public String getURL() {
        return URL;
    }

    public List<Find> getItem() {
        return item;
    }
}
