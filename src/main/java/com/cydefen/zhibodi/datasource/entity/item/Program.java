package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * A programme.
 */
public class Program implements Serializable {
    private String id;
    private String name;
    private String img;
    private String num;
    private int showNum;
    private int uiType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNum() {
        return num;
    }

    public int getShowNum() {
        return showNum;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
