package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Program;
import java.util.List;

/**
 * Programmes of a second-level tab (type 7, op 3).
 */
public class ProgramContent {
    private String URL;
    private List<Program> items;

    public String getURL() {
        return URL;
    }

    public List<Program> getItems() {
        return items;
    }
}
