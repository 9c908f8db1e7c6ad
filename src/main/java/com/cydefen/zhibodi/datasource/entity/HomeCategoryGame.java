package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * Games of a category (type 1) around now: the current and coming ones in up, the finished ones
 * in down (latest first).
 */
public class HomeCategoryGame {
    private String URL;
    private Block up;
    private Block down;

    public String getURL() {
        return URL;
    }

    public Block getUp() {
        return up;
    }

    public Block getDown() {
        return down;
    }

    /** One side of the list with its paging cursor ("0" at the end). */
    public static class Block {
        private String next;
        private List<Game> matchList;

        public String getNext() {
            return next;
        }

        public List<Game> getMatchList() {
            return matchList;
        }
    }
}
