/*
 * Inflates view_title, and refreshCoin fills its coin and cash texts from AccountManager's current
 * values. setCanUpdateCoin(false) turns refreshCoin into a no-op, so the shown numbers stay as
 * they are until the flag is set back to true and refreshCoin is called again.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liquid.box.R;

import common.AccountManager;

/**
 * The coin title: the user's coins and cash, held while a submit is pending.
 */
public class TitleView extends LinearLayout {
    private TextView coinText;
    private TextView cashText;
    /**
     * Starts true so the first refreshCoin fills the texts.
     */
    private boolean canUpdateCoin = true;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        coinText = findViewById(R.id.title_coin_tv);
        cashText = findViewById(R.id.cash_tv);
    }

    public void setCanUpdateCoin(boolean canUpdateCoin) {
        this.canUpdateCoin = canUpdateCoin;
    }

    public void refreshCoin() {
        if (!canUpdateCoin) {
            return;
        }
        coinText.setText("金币 " + AccountManager.getInstance().getCoin());
        cashText.setText("¥" + AccountManager.getInstance().getCash());
    }
}
