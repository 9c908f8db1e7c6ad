package com.cydefen.zhibodi.datasource.entity.item;


/**
 * A news item.
 */
public class News {
    private String name;
    private String img;
    private String from;
    private String data;
    private String url;
    private int uiType;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getFrom() {
        return from;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
