package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.GameCategory;
import java.io.Serializable;
import java.util.List;

/**
 * Game categories (type 4) of the Games tab. Kept as JSON under "game_share".
 */
public class HomeCategory implements Serializable {
    private String URL;
    private String md5;
    private CateBean cate;

    public String getURL() {
        return URL;
    }

    public String getMd5() {
        return md5;
    }

    public CateBean getCate() {
        return cate;
    }

    public void setCate(CateBean cate) {
        this.cate = cate;
    }

    /** The category tiles. */
    public static class CateBean implements Serializable {
        private List<GameCategory> item;

        public List<GameCategory> getItem() {
            return item;
        }

        public void setItem(List<GameCategory> item) {
            this.item = item;
        }
    }
}
