package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * A second-level tab; opentype 2 news, 3 programmes, 4 ranking, else races.
 */
public class GameTwoId implements Serializable {
    private String id;
    private String name;
    private int opentype;
    private int cateid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOpentype() {
        return opentype;
    }

    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }
}
