package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.LiveSource;
import java.util.List;

/**
 * Live source channels (type 9).
 */
public class LiveSourcePage {
    private List<LiveSource> zhibotai;

    public List<LiveSource> getZhibotai() {
        return zhibotai;
    }
}
