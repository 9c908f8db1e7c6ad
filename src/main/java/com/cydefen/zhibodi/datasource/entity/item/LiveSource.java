/*
 * Holds one source entry with a list of LiveSourceItem videos; being Serializable, Java
 * serialization writes its fields and the whole list.
 */
package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;
import java.util.List;

public class LiveSource implements Serializable {
    private int id;
    private String res;
    private int column;
    private int columnSpec;
    private int row;
    private int rowSpec;
    private String name;
    /**
     * Serializing writes this list and its items too, so the list and every LiveSourceItem in it
     * must be serializable at that moment or writeObject throws NotSerializableException.
     */
    private List<LiveSourceItem> video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getColumnSpec() {
        return columnSpec;
    }

    public void setColumnSpec(int columnSpec) {
        this.columnSpec = columnSpec;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRowSpec() {
        return rowSpec;
    }

    public void setRowSpec(int rowSpec) {
        this.rowSpec = rowSpec;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object; null
     * until setVideo is called.
     */
    public List<LiveSourceItem> getVideo() {
        return video;
    }

    public void setVideo(List<LiveSourceItem> video) {
        this.video = video;
    }
}
