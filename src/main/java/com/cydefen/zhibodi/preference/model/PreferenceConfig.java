/*
 * Gson-mapped config with a title, a name and one section listing items; each item has a label, a
 * url and an integer order.
 */
package com.cydefen.zhibodi.preference.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferenceConfig {

    private String title;
    private String name;
    private PreferenceSection section;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public PreferenceSection getSection() {
        return section;
    }

    public void setSection(PreferenceSection section) {
        this.section = section;
    }

    public static class PreferenceSection {

        /**
         * Null until setItems runs or Gson fills it; the getter returns the same list that was
         * stored.
         */
        private List<PreferenceItem> items;

        public List<PreferenceItem> getItems() {
            return items;
        }

        public void setItems(List<PreferenceItem> items) {
            this.items = items;
        }

        public static class PreferenceItem {
            private String label;
            private String url;

            /**
             * Maps the JSON key "default", a Java keyword, onto this field; an item lacking that
             * key has sortOrder 0.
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
