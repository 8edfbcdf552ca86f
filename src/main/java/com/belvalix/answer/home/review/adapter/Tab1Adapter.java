/*
 * Binds a list of Data1Entry to rows of review_item_tab1, putting each entry's title and detail
 * into the row's two text views. The adapter holds the list by reference and has no click handling
 * or update method, so each row shows the list as it is when that row is bound.
 */
package com.belvalix.answer.home.review.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.review.entry.Data1Entry;
import com.liquid.box.R;

import java.util.List;

/**
 * A row per Tab1 entry: the idiom and its meaning.
 */
public class Tab1Adapter extends RecyclerView.Adapter<Tab1Adapter.Holder> {
    private final Context context;
    private final List<Data1Entry> items;

    public Tab1Adapter(Context context, List<Data1Entry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.review_item_tab1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Data1Entry entry = items.get(position);
        holder.title.setText(entry.getTitle());
        holder.detail.setText(entry.getDetail());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        Holder(View itemView) {
            // Both views are looked up once per holder and reused on every bind.
            super(itemView);
            title = itemView.findViewById(R.id.tv_tab1_title);
            detail = itemView.findViewById(R.id.tv_tab1_detail);
        }
    }
}
