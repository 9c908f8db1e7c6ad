package com.cydefen.zhibodi.programdetail.adapter;

import com.cydefen.zhibodi.datasource.entity.item.ProgramAlibum;

/**
 * A tapped album row of AlbumSourceAdapter.
 */
public interface OnSourceItemListener {
    void onItemClick(ProgramAlibum alibum);
}
