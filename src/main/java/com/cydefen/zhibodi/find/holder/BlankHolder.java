/*
 * Holder for type 0 Find rows: a blank spacer with nothing to bind.
 */
package com.cydefen.zhibodi.find.holder;

import android.content.Context;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Find;

public class BlankHolder extends FindViewHolder {
    public BlankHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Find find, Context context) {
    }
}
