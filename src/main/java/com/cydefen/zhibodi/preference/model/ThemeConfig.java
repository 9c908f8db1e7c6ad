/*
 * Describes a theme config read through Gson: title, name and one section whose items each hold a
 * label, a url and an integer order.
 */
package com.cydefen.zhibodi.preference.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeConfig {

    private String title;
    private String name;
    private ThemeSection section;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public ThemeSection getSection() {
        return section;
    }

    public void setSection(ThemeSection section) {
        this.section = section;
    }

    public static class ThemeSection {

        /**
         * The list is returned as stored, so callers editing it edit the section; null before it
         * is filled.
         */
        private List<ThemeItem> items;

        public List<ThemeItem> getItems() {
            return items;
        }

        public void setItems(List<ThemeItem> items) {
            this.items = items;
        }

        public static class ThemeItem {
            private String label;
            private String url;

            /**
             * Reads the JSON key "default" into sortOrder, since "default" cannot be a field name;
             * absent keys leave 0.
             */
            @SerializedName("default")
            private int sortOrder;

            public String getLabel() {
                return label;
            }

            public String getUrl() {
                return url;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }
        }
    }
}
