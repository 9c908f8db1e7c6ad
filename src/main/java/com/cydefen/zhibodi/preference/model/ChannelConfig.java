/*
 * Data shape mapped by Gson: a titled, named config holding one section whose list carries items,
 * each with a label, a url and an integer sort order.
 */
package com.cydefen.zhibodi.preference.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelConfig {

    private String title;
    private String name;
    private ChannelSection section;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public ChannelSection getSection() {
        return section;
    }

    public void setSection(ChannelSection section) {
        this.section = section;
    }

    public static class ChannelSection {

        /**
         * Stays null until a setter or Gson fills it; getItems hands back this same list object.
         */
        private List<ChannelItem> items;

        public List<ChannelItem> getItems() {
            return items;
        }

        public void setItems(List<ChannelItem> items) {
            this.items = items;
        }

        public static class ChannelItem {
            private String label;
            private String url;

            /**
             * The JSON key is "default", which Java reserves, so this annotation maps it onto
             * sortOrder; when the key is missing the field keeps 0.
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
