package com.cydefen.zhibodi.datasource.entity.item;


/**
 * A game detail tab; its kind is opentype, data1 its page address.
 */
public class GameMenu {
    private String name;
    private String opentype;
    private String data1;

    public String getName() {
        return name;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getData1() {
        return data1;
    }
}
