package com.cydefen.zhibodi.programdetail.adapter;

import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;

/**
 * A tapped album row of AlbumSourceAdapter or AlbumAdapter.
 */
public interface OnSourceItemListener {
    void onItemClick(ProgramAlibum alibum);
}
