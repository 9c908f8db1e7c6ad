package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * A news child category.
 */
public class NewsChildCategory implements Serializable {
    private String id;
    private String name;
    private int cateid;
    private int op;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCateid() {
        return cateid;
    }

    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
