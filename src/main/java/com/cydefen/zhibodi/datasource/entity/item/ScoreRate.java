package com.cydefen.zhibodi.datasource.entity.item;

/**
 * A score rate of a game: its name and the home (h) and guest (g) values. uiType tells the list's
 * row kind; rows the client adds are built with theirs.
 */
public class ScoreRate {
    private String name;
    private String h;
    private String g;
    private int uiType;

    public ScoreRate(int uiType) {
        this.uiType = uiType;
    }

    public int getUiType() {
        return uiType;
    }

    public String getName() {
        return name;
    }

    public String getH() {
        return h;
    }

    public String getG() {
        return g;
    }
}
