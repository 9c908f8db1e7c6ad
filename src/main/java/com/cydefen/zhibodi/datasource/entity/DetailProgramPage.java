package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;
import java.util.List;

/**
 * Programme detail (type 8): its info and albums.
 */
public class DetailProgramPage {
    private InfoBean info;
    private List<ProgramAlibum> alibumList;

    public InfoBean getInfo() {
        return info;
    }

    public List<ProgramAlibum> getAlibumList() {
        return alibumList;
    }

    /** albumType 1 plays a URL, 2 opens a race. */
    public static class InfoBean {
        private int albumType;
        private String name;
        private int showNum;
        private String img;
        private String plat;
        private String author;

        public int getAlbumType() {
            return albumType;
        }

        public String getName() {
            return name;
        }

        public int getShowNum() {
            return showNum;
        }

        public String getImg() {
            return img;
        }

        public String getPlat() {
            return plat;
        }

        public String getAuthor() {
            return author;
        }
    }
}
