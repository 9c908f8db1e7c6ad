package com.cydefen.zhibodi.datasource.entity.item;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A game category tile; uiType 1 is the client's "more" tile.
 */
public class GameCategory implements Serializable {
    private String cateid;
    private String name;
    private String img;
    @SerializedName("default")
    private int defaultX;
    private int uiType;

    public String getCateid() {
        return cateid;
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

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
