/*
 * Feeds a flat array of score-table strings into a RecyclerView grid, one TextView cell per entry,
 * and uses the column count to tell which row a position falls in: the first row is styled as a
 * header, the next two rows in grey, and anything after that as a footer row. The caller sets the
 * grid layout; this adapter needs columns only for styling. onAttachedToRecyclerView stores the view and
 * its context, which binding and updateCells both use, so it must run before either. updateCells
 * applies a new snapshot on the view's queue, touching only changed cells when the size is
 * unchanged.
 */
package com.cydefen.zhibodi.gamedetail.fragment.scoretable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.util.DebugLog;

public class ScoreTdAdapter extends RecyclerView.Adapter<ScoreTdAdapter.ScoreTdHolder> {

    private RecyclerView recyclerView;
    /**
     * The same value is passed to all four one-letter setters on the DefaultItemAnimator in
     * onAttachedToRecyclerView.
     */
    private static long ITEM_ANIM_DURATION = 3000;
    /**
     * Held by reference, not copied: updateCells writes changed entries straight into this array,
     * so the caller's array changes too.
     */
    private String[] cells;
    /**
     * Cells per grid row; onBindViewHolder uses it to map a position to its row, so it has to
     * match the grid's column count.
     */
    private int columns;
    private Context context;


    public ScoreTdAdapter(String[] cells, int columns) {
        this.cells = cells;
        this.columns = columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(ITEM_ANIM_DURATION);
        itemAnimator.setChangeDuration(ITEM_ANIM_DURATION);
        itemAnimator.setMoveDuration(ITEM_ANIM_DURATION);
        itemAnimator.setRemoveDuration(ITEM_ANIM_DURATION);
        this.recyclerView.setItemAnimator(itemAnimator);
        context = recyclerView.getContext();

    }

    @Override
    public ScoreTdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_score_sets_td, parent, false);
        return new ScoreTdHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreTdHolder holder, final int position) {

        // "a/b" is shown as "a" with "b" superscripted
        if (cells[position] != null && cells[position].contains("/")) {
            // A value such as "7/" splits into a single element, so the strings[1] lookup throws;
            // the catch then leaves the cell blank instead of aborting the bind.
            try {
                String[] strings = cells[position].split("/");

                DebugLog.log(strings.toString());
                String text = strings[0] + "<sup>" + strings[1] + "</sup>";
                holder.cellText.setText(Html.fromHtml(text));
            } catch (Exception e) {
                holder.cellText.setText("");
            }

        } else {
            holder.cellText.setText(cells[position]);
        }


        // Example with columns 4: positions 0-3 are the header row with dark text and a bottom
        // line, 4-11 are the two grey score rows, and 12 onward get dark text with a top line.
        if (position >= 0 && position < columns) {
            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.cellText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_bottom_line));
        } else if (position >= columns && position < columns * 3) {
            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_838383));
            holder.cellText.setBackgroundDrawable(holder.defaultBackground);
        } else {
            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.cellText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_top_line));
        }


    }

    @Override
    public int getItemCount() {
        return cells.length;
    }

    public void updateCells(final String[] renewCells) {

        // Posting defers the diff to the RecyclerView's message queue, so cells is read and
        // written there rather than on the caller's stack.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Same size: nulls in both arrays become "" (this rewrites entries of the
                // passed-in array) so equals never sees null, and notifyItemChanged(i) runs only for indexes whose
                // text differs, e.g. old "10" against new "12" at index 5 triggers notifyItemChanged(5) alone.
                if (cells.length == renewCells.length) {
                    for (int i = 0; i < renewCells.length; i++) {
                        if (renewCells[i] == null) {
                            renewCells[i] = "";
                        }
                        if (cells[i] == null) {
                            cells[i] = "";
                        }

                        if (!cells[i].equals(renewCells[i])) {
                            cells[i] = renewCells[i];
                            notifyItemChanged(i);
                        }
                    }

                } else {
                    // The size changed, for example because a period column was added, so the
                    // whole array is replaced and every cell is rebound.
                    cells = renewCells;
                    notifyDataSetChanged();
                }
            }
        });


    }


    public class ScoreTdHolder extends RecyclerView.ViewHolder {


        public TextView cellText;
        private Drawable defaultBackground;

        public ScoreTdHolder(View itemView) {
            super(itemView);
            cellText = (TextView) itemView.findViewById(R.id.tv_score_set_td);
            defaultBackground = cellText.getBackground();
        }

    }

}
