/*
 * Drives the same kind of grid as the plain score table, but column 0 of each row holds the
 * totals: the first cells of the second and third rows get an accent colour that sets the overall
 * scores apart from the per-period cells. Strings of the form "a/b" render as a with b
 * superscripted. onAttachedToRecyclerView must run before binding or updateCells, because it is the only
 * place that captures the context and the RecyclerView. updateCells applies a new snapshot on the
 * view's queue, cell by cell when the length matches and wholesale otherwise.
 */
package com.cydefen.zhibodi.gamedetail.fragment.scoretable;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.util.DebugLog;

public class ScoreTdColorAdapter extends RecyclerView.Adapter<ScoreTdColorAdapter.ScoreTdColorHolder> {

    private RecyclerView recyclerView;
    /**
     * Passed unchanged to all four one-letter setters of the DefaultItemAnimator in
     * onAttachedToRecyclerView.
     */
    private static final long ITEM_ANIM_DURATION = 3000;

    private String[] cells;
    /**
     * Width of each grid row, including the totals column; binding uses it to map a position to
     * its row and column.
     */
    private int columns;

    private Context context;


    public ScoreTdColorAdapter(String[] cells, int columns) {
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
    public ScoreTdColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_score_sets_td, parent, false);
        return new ScoreTdColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ScoreTdColorHolder holder, final int position) {

        // "a/b" is shown as "a" with "b" superscripted
        if (cells[position] != null && cells[position].contains("/")) {
            // split("/") on "3/" yields one element, so the strings[1] lookup throws and the catch
            // shows an empty cell.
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


        // Example with columns 5: 0-4 form the header; 5 and 10 (column 0 of the two score rows)
        // get the accent colour; 6-9 and 11-14 are grey; 15 onward are dark with a top line. The
        // accent test has to come before the grey range, which would otherwise also match 10.
        if (position <= columns - 1) {
            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.cellText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_bottom_line));
        } else if (position == columns || position == 2 * columns) {

            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_7cadde));
            holder.cellText.setBackgroundDrawable(null);

        } else if (position > columns && position < columns * 3) {
            holder.cellText.setTextColor(context.getResources().getColor(R.color.color_838383));
            holder.cellText.setBackgroundDrawable(null);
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

        // The comparison runs later on the RecyclerView's queue, so updates that arrive back to
        // back are applied in the order they were posted.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Equal lengths: nulls on either side become "" (mutating renewCells too) so
                // equals is safe, and notifyItemChanged(i) is called only for entries that changed.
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
                    // The lengths differ, so the cells cannot be compared index by index; the new
                    // array replaces the old one and the whole list is refreshed.
                    cells = renewCells;
                    notifyDataSetChanged();
                }
            }
        });

    }

    public class ScoreTdColorHolder extends RecyclerView.ViewHolder {


        public TextView cellText;

        public ScoreTdColorHolder(View itemView) {
            super(itemView);
            cellText = (TextView) itemView.findViewById(R.id.tv_score_set_td);
        }

    }

}
