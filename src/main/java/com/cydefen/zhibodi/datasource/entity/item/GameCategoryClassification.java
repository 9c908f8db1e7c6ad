package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * A classification tab of a game category; opentype "99" is the live list.
 */
public class GameCategoryClassification implements Serializable {
    private String id;
    private String name;
    private String opentype;
    private int cateid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOpentype() {
        return opentype;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }
}
