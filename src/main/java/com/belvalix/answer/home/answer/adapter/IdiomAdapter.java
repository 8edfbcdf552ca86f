/*
 * Binds a sparse map of idiom cells to a RecyclerView grid padded to whole rows of 8. Missing keys
 * become invisible cells that take no taps. Present cells show their text and a background chosen
 * from their state flags, and setSelectedPosition highlights one empty answer slot. A tap on an
 * answer slot passes the entry's own position field and the entry to the listener. setData and
 * setSelectedPosition both redraw every cell.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.box.R;

/**
 * The 8-column idiom grid: cells keyed by position, blank where there is no entry; empty slots take a tap.
 */
public class IdiomAdapter extends RecyclerView.Adapter<IdiomAdapter.Holder> {
    private final Context context;
    private SparseArray<QuestionEntity.IdiomDataEntry> data;
    private OnItemClickListener listener;
    /**
     * -1 matches no adapter position, so no slot is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    public IdiomAdapter(Context context, SparseArray<QuestionEntity.IdiomDataEntry> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(SparseArray<QuestionEntity.IdiomDataEntry> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_idiom_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final QuestionEntity.IdiomDataEntry entry = data.get(position);
        if (entry == null) {
            holder.text.setVisibility(View.INVISIBLE);
            holder.text.setText("");
            // Recycled holders may still carry a listener from an earlier filled cell; clearing it
            // keeps blank cells from reporting taps.
            holder.text.setOnClickListener(null);
            return;
        }
        holder.text.setVisibility(View.VISIBLE);
        holder.text.setText(entry.getDesc());
        // The first matching case wins: a cell of a fully solved idiom shows the done color even
        // if it was submitted wrong, and a submitted wrong answer outranks the answer-slot colors.
        int color;
        if (entry.getIsAllRight() == 1) {
            color = R.color.quiz_idiom_done;
        } else if (entry.getIsSubmit() == 1 && entry.getIsRight() == 0) {
            color = R.color.quiz_idiom_wrong;
        } else if (entry.getIsAnswerPosition() == 1) {
            color = position == selectedPosition ? R.color.quiz_idiom_selected : R.color.quiz_idiom_empty;
        } else {
            color = R.color.quiz_idiom_filled;
        }
        holder.text.setBackgroundColor(ContextCompat.getColor(context, color));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's position field is passed, not the adapter position, and only answer
                // slots respond.
                if (listener != null && entry.getIsAnswerPosition() == 1) {
                    listener.onItemClick(entry.getPosition(), entry);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data == null || data.size() == 0) {
            return 0;
        }
        // SparseArray keys are sorted ascending, so keyAt(size-1) is the largest position. With a
        // largest key of 17, 17/8 = 2, plus one row gives 3, times 8 gives 24 cells, which fills
        // out the last row.
        return (data.keyAt(data.size() - 1) / 8 + 1) * 8;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_idiom_cell);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index, QuestionEntity.IdiomDataEntry question);
    }
}
