package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.NewsCategory;
import java.io.Serializable;
import java.util.List;

/**
 * News categories (type 12) of the News tab. Kept as JSON under "news_share".
 */
public class NewsPage implements Serializable {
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

    /** The news categories. */
    public static class CateBean implements Serializable {
        private int selected;
        private List<NewsCategory> item;

        public int getSelected() {
            return selected;
        }

        public List<NewsCategory> getItem() {
            return item;
        }

        public void setItem(List<NewsCategory> item) {
            this.item = item;
        }
    }
}
