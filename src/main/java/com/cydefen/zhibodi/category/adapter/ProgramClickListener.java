/*
 * Callback that receives the Program whose row was tapped in ProgramAdapter.
 */
package com.cydefen.zhibodi.category.adapter;

import com.cydefen.zhibodi.datasource.entity.item.Program;

public interface ProgramClickListener {

    void onProgramClick(Program program);
}
