/*
 * Binds a list of strings to a RecyclerView, one cell per entry, with the string as the cell's
 * text. The adapter holds the list by reference and is never notified of changes, so edits to the
 * list show only after the owner refreshes the adapter.
 */
package com.belvalix.answer.home.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.R;

import java.util.List;

/**
 * One large cell per character of an idiom.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder> {
    private final Context context;
    private final List<String> chars;

    public DetailAdapter(Context context, List<String> chars) {
        this.context = context;
        this.chars = chars;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires review_item_detail to have a TextView as its root; the holder uses
        // that root directly instead of looking up a child.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.review_item_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(chars.get(position));
    }

    @Override
    public int getItemCount() {
        return chars.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
