package com.cydefen.zhibodi.datasource.entity.item;

import java.util.List;

/**
 * The odds of one company: the opening (c) and the latest (j) values. uiType tells the list's row
 * kind; rows the client adds are built with theirs.
 */
public class Odds {
    private String name;
    private List<String> c;
    private List<String> j;
    private int uiType;

    public Odds(int uiType) {
        this.uiType = uiType;
    }

    public int getUiType() {
        return uiType;
    }

    public String getName() {
        return name;
    }

    public List<String> getC() {
        return c;
    }

    public List<String> getJ() {
        return j;
    }
}
