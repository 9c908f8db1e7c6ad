package com.cydefen.zhibodi.datasource.entity.item;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A home tab category; default is 1 when shown, 0 when hidden (-1/-2 mark the chooser's headers).
 */
public class HomeCate implements Serializable {
    private String cateid;
    private String name;
    @SerializedName("default")
    private int defaultX;
    private int refreshtime;
    private int refreshtime2;

    public String getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public int getRefreshtime() {
        return refreshtime;
    }

    public int getRefreshtime2() {
        return refreshtime2;
    }
}
