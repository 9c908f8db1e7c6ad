package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.HomeCate;
import com.cydefen.zhibodi.datasource.entity.item.HomeMainType;
import java.io.Serializable;
import java.util.List;

/**
 * Home description (type 0): bottom tabs in main, home tab categories in cate. Kept as JSON under "home_share".
 */
public class HomePage implements Serializable {
    private String URL;
    private String md5;
    private MainBean main;
    private CateBean cate;

    public String getURL() {
        return URL;
    }

    public String getMd5() {
        return md5;
    }

    public MainBean getMain() {
        return main;
    }

    public CateBean getCate() {
        return cate;
    }

    public void setCate(CateBean cate) {
        this.cate = cate;
    }

    /** The bottom tabs. */
    public static class MainBean implements Serializable {
        private int selected;
        private List<HomeMainType> item;

        public int getSelected() {
            return selected;
        }

        public List<HomeMainType> getItem() {
            return item;
        }
    }

    /** The home tab categories. */
    public static class CateBean implements Serializable {
        private int selected;
        private List<HomeCate> item;

        public int getSelected() {
            return selected;
        }

        public List<HomeCate> getItem() {
            return item;
        }

        public void setItem(List<HomeCate> item) {
            this.item = item;
        }
    }
}
