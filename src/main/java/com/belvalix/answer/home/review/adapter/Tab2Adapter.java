/*
 * Binds weeks to rows. Each row shows the week number, converted by NumberText, inside 第…周, and an
 * 已学 studied/total count computed at bind time. A tap starts ReviewTab2Activity with the week's id
 * under the extra "type".
 */
package com.belvalix.answer.home.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.review.ReviewTab2Activity;
import com.belvalix.answer.home.review.entry.Data2Entry;
import com.liquid.box.R;

import java.util.List;

import common.NumberText;

/**
 * A row per week: "第N周" and how many of its idioms are studied; a tap opens the week.
 */
public class Tab2Adapter extends RecyclerView.Adapter<Tab2Adapter.Holder> {
    private final Context context;
    private final List<Data2Entry> items;

    public Tab2Adapter(Context context, List<Data2Entry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.review_item_tab2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Data2Entry week = items.get(position);
        // A detail counts as studied for any non-zero isStudy; with 7 details of which 3 are
        // non-zero, the row reads 已学 3/7.
        int studied = 0;
        for (Data2Entry.DetailEntry e : week.getDetails()) {
            if (e.getIsStudy() != 0) {
                studied++;
            }
        }
        // The id must parse as an integer, or Integer.parseInt throws NumberFormatException while
        // the row binds.
        holder.week.setText("第" + NumberText.toText(Integer.parseInt(week.getId())) + "周");
        holder.progress.setText("已学 " + studied + "/" + week.getDetails().size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReviewTab2Activity.class);
                intent.putExtra("type", week.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView week;
        final TextView progress;

        Holder(View itemView) {
            super(itemView);
            week = itemView.findViewById(R.id.tv_week);
            progress = itemView.findViewById(R.id.tv_week_progress);
        }
    }
}
