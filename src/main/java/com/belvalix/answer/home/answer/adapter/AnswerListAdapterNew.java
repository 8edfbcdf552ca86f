package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.box.R;

import java.util.List;
import java.util.Objects;

/**
 * The answer options of a question, one row each; the option named by setRightAnswer is marked (new-user guide).
 */
public class AnswerListAdapterNew extends RecyclerView.Adapter<AnswerListAdapterNew.Holder> {
    private final Context context;
    private final List<QuestionEntity.AnswerListBean> list;
    private OnAnswerClickListener listener;
    private String rightAnswer;
    private int hType;

    public AnswerListAdapterNew(Context context, List<QuestionEntity.AnswerListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
        notifyDataSetChanged();
    }

    /** 0: the option text only; 1: prefixed with its letter "A. ", "B. "... */
    public void setHType(int hType) {
        this.hType = hType;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_answer_option, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        QuestionEntity.AnswerListBean bean = list.get(position);
        holder.text.setText(hType == 1 ? (char) ('A' + position) + ". " + bean.getDesc() : bean.getDesc());
        boolean marked = !TextUtils.isEmpty(rightAnswer) && Objects.equals(rightAnswer, bean.getAnswer_name());
        holder.text.setBackgroundColor(ContextCompat.getColor(context, marked ? R.color.quiz_option_guide : R.color.quiz_option));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the list is being refilled the row has no position (NO_POSITION = -1, which the page
                // would take for a finished idiom game, is_right=1): such a tap is no answer.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onAnswerClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_answer_option);
        }
    }

    public interface OnAnswerClickListener {
        void onAnswerClick(int index);
    }
}
