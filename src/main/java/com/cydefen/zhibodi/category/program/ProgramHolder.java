/*
 * Concrete holder for one program row. It looks up the icon and two text views once, at
 * construction, so bind only writes data into them. The icon is loaded through ImageLoader with
 * the app instance, and the note shows the episode number.
 */
package com.cydefen.zhibodi.category.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.ZhibodiApp;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.util.ImageLoader;

public class ProgramHolder extends ProgramViewHolder {

    public ImageView icon;
    public TextView nameView;
    public TextView noteView;

    public ProgramHolder(View itemView) {
        super(itemView);

        icon = (ImageView) itemView.findViewById(R.id.iv_program_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_program_name);
        noteView = (TextView) itemView.findViewById(R.id.tv_program_note);
    }

    @Override
    public void bind(Program program) {

        ImageLoader.with(ZhibodiApp.getInstance()).load(program.getImg()).centerCrop().error(R.drawable.error_program).into(icon);
        nameView.setText(program.getName());
        // The note is the number followed by 期; for example, getNum() of 12 shows "12期".
        noteView.setText(program.getNum() + "期");
        // The note is hidden when getShowNum() returns 0 and shown otherwise, so a recycled row
        // gets its note back.
        if (program.getShowNum() == 0)
            noteView.setVisibility(View.GONE);
        else
            noteView.setVisibility(View.VISIBLE);
    }
}
