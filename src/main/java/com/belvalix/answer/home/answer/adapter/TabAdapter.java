/*
 * Shows the navigation tabs as colored buttons and reports each tap to the listener given at
 * construction, with the tapped view and that tab's navigation_id. The selected tab is the one
 * whose navigation_id equals selectedId; setSelectedId stores the id and redraws every row.
 * setData only swaps the list reference without notifying, so new tabs appear after the next
 * refresh, such as a setSelectedId call.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.TabEntry;
import com.liquid.box.R;

import java.util.List;
import java.util.Objects;

/**
 * The quiz navigation tabs, one button each; the selected one is marked.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {
    private final Context context;
    private List<TabEntry.DataBean.TabListBean> list;
    /**
     * Called on every tap without a null check, so the constructor must receive a non-null
     * listener.
     */
    private final OnTabClickListener listener;
    /**
     * Null until set; Objects.equals then marks only a tab whose navigation_id is also null.
     */
    private String selectedId;

    public TabAdapter(Context context, List<TabEntry.DataBean.TabListBean> list, OnTabClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setData(List<TabEntry.DataBean.TabListBean> list) {
        this.list = list;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_answer_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TabEntry.DataBean.TabListBean tab = list.get(position);
        holder.text.setText(tab.getName());
        boolean selected = Objects.equals(selectedId, tab.getNavigation_id());
        holder.text.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.quiz_tab_selected : R.color.quiz_tab));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(v, tab.getNavigation_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or from setData, shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_answer_tab);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(View v, String navigation_id);
    }
}
