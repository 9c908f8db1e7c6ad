package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Find;

public class BlankHolder extends FindViewHolder {
    public BlankHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing is bound, so the row shows only its inflated layout.
     */
    @Override
    public void bind(Find find, Context context) {

    }
}
