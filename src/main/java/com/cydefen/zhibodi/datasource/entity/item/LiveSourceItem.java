package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * A channel of a live source.
 */
public class LiveSourceItem implements Serializable {
    private String name;
    private String url;
    private String plat;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPlat() {
        return plat;
    }
}
