package com.cydefen.zhibodi.datasource.entity.item;


/**
 * A bottom tab: cateid 1 to 4.
 */
public class HomeMainType {
    private int cateid;
    private String name;

    public int getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }
}
