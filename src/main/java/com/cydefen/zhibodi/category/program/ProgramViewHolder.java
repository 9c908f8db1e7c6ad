/*
 * Abstract RecyclerView holder base: each subclass wraps one inflated item view and fills it from
 * a single Program in bind.
 */
package com.cydefen.zhibodi.category.program;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.datasource.entity.item.Program;

public abstract class ProgramViewHolder extends RecyclerView.ViewHolder {

    public ProgramViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Program program);
}
