package com.cydefen.zhibodi.datasource.entity.item;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A news category; default is 1 when shown, 0 when hidden.
 */
public class NewsCategory implements Serializable {
    private String cateid;
    private String name;
    private int twoid;
    private int op;
    @SerializedName("default")
    private int defaultX;

    public String getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }

    public int getTwoid() {
        return twoid;
    }

    public int getOp() {
        return op;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }
}
