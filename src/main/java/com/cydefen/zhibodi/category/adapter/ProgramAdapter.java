/*
 * Backs a RecyclerView of Program rows whose contents change after the first display. Every
 * mutator posts its work to the attached RecyclerView, so each list edit and its matching notify
 * call run together on the main thread, in the order they were requested. That makes
 * onAttachedToRecyclerView a precondition: until it runs, recyclerView is null and the mutators
 * cannot be used. All rows, whatever their UI type, are built as ProgramHolder from the same
 * layout.
 */
package com.cydefen.zhibodi.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.category.program.ProgramHolder;
import com.cydefen.zhibodi.category.program.ProgramViewHolder;
import com.cydefen.zhibodi.datasource.entity.item.Program;

import java.util.List;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramViewHolder> {

    private static final int TYPE_PROGRAM = 1;
    private static final int TYPE_ADD = 2;

    /**
     * Captured on attach; the mutators post through it, and addAddItem passes the new last index
     * to scrollToPosition.
     */
    private RecyclerView recyclerView;
    private List<Program> programs;
    private ProgramClickListener listener;

    public ProgramAdapter(List<Program> programs, ProgramClickListener listener) {
        this.programs = programs;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, final int position) {
        // The click looks up the item by the position captured at bind time, and the listener must
        // be non-null because it is called without a check.
        holder.bind(programs.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProgramClick(programs.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public void addProgramItem() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Program program = new Program();
                program.setUiType(TYPE_PROGRAM);
                programs.add(program);
                notifyItemInserted(programs.size() - 1);
            }
        });
    }

    public void removeLastItem() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The list must be non-empty when the posted task runs; otherwise lastIndex is -1
                // and remove throws.
                int lastIndex = programs.size() - 1;
                programs.remove(lastIndex);
                notifyItemRemoved(lastIndex);
            }
        });
    }

    public void addPrograms(final List<Program> newPrograms) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int oldSize = programs.size();

                int addSize = newPrograms.size();
                // Inserting at oldSize appends; for example, 10 existing and 5 new programs insert
                // positions 10-14.
                programs.addAll(oldSize, newPrograms);
                notifyItemRangeInserted(oldSize, addSize);
            }
        });
    }

    public void addAddItem() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Program program = new Program();
                program.setUiType(TYPE_ADD);
                programs.add(program);
                notifyItemInserted(programs.size() - 1);
                recyclerView.scrollToPosition(programs.size() - 1);
            }
        });
    }

    public void replacePrograms(final List<Program> newPrograms) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Takes the caller's list itself, so later add and remove calls modify that list.
                programs = newPrograms;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return programs.get(position).getUiType();
    }
}
