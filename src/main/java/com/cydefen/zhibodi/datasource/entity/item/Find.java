package com.cydefen.zhibodi.datasource.entity.item;


/**
 * A Find menu row; opentype "1" live sources, "5"/"6" pages, "1000" the hide-score switch.
 */
public class Find {
    private String name;
    private String img;
    private String opentype;
    private String data1;
    private int data2;
    private int positionType;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getData1() {
        return data1;
    }

    public int getData2() {
        return data2;
    }

    public void setData2(int data2) {
        this.data2 = data2;
    }

    public int getPositionType() {
        return positionType;
    }
}
