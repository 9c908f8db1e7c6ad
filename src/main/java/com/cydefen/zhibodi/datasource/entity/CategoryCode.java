package com.cydefen.zhibodi.datasource.entity;


/**
 * Change code of a category's live scores; a new code means new scores.
 */
public class CategoryCode {
    private String code;

    public String getCode() {
        return code;
    }
}
