/*
 * Builds a dialog's content in code. The extract messages are laid out three to a row with equal
 * widths, then one text line follows per last-withdrawal entry, then a close button. The lists are
 * read only when the dialog is first created, so later changes to them are not shown.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;

import java.util.List;

/** The withdrawal result: the nine cells as a 3x3 grid in the given order, then the last withdrawals. */
public class ExtractResultDialog extends Dialog {
    private final List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractList;
    private final List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractList;

    public ExtractResultDialog(Activity activity, List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractList,
                               List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractList) {
        super(activity);
        this.extractList = extractList;
        this.lastExtractList = lastExtractList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提现结果");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        // A new row starts at every index divisible by 3, so nine entries make three full rows.
        // Seven would give rows of 3, 3 and 1, and the lone cell stretches over the whole width.
        for (int i = 0; i < extractList.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                root.addView(row);
            }
            TextView cell = new TextView(getContext());
            cell.setText(extractList.get(i).getMsg1());
            cell.setGravity(Gravity.CENTER);
            // A 48 dp minimum height, converted to pixels for this screen.
            cell.setMinHeight(DensityUtil.dp2px(getContext(), 48));
            // Zero width with weight 1 splits each row equally among its cells.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        for (ActivityInfoEntity.DataBean.LastExtractInfoBean info : lastExtractList) {
            TextView line = new TextView(getContext());
            line.setText(info.getName() + " " + info.getMsg());
            root.addView(line);
        }
        // The button dismisses the dialog; a back press also closes it, since a Dialog is
        // cancelable by default.
        Button close = new Button(getContext());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
