/*
 * Builds a vertical header from view_music_header and drives its views: level and answered-count
 * text, visibility of the play and end views, hiding of the progress block in review mode, and a
 * barrage line. addBarrage queues messages. While barrageOn is set, kickBarrage starts
 * barrageTick, which shows one message every 2000 ms through the main-looper handler until the
 * queue is empty and then clears barrageTicking. Messages added while the barrage is off wait in
 * the queue and appear after startBarrage.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.box.R;
import com.liquid.box.message.BarrageMessageEvent;

import java.util.LinkedList;

/**
 * The header over a question: play state, level and progress, the end state and a barrage line.
 */
public class MusicHeaderView extends LinearLayout {
    private TextView playView;
    private TextView endView;
    private TextView levelText;
    private TextView countText;
    private TextView barrageText;
    private final LinkedList<String> barrageQueue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean barrageOn;
    /**
     * True from a kick until the tick finds the queue empty or stopBarrage runs; it keeps a second
     * kick from starting a parallel chain of posts.
     */
    private boolean barrageTicking;
    // Shows the next queued line, then the one after it 2 s later; idles when the queue is empty.
    private final Runnable barrageTick = new Runnable() {
        @Override
        public void run() {
            String msg = barrageQueue.poll();
            if (msg == null) {
                barrageTicking = false;
                return;
            }
            barrageText.setText(msg);
            barrageText.setVisibility(VISIBLE);
            // The tick reposts itself, so three queued lines show at 0, 2 and 4 s, and the tick at
            // 6 s finds the queue empty and goes idle.
            handler.postDelayed(this, 2000);
        }
    };

    public MusicHeaderView(Context context) {
        this(context, null);
    }

    public MusicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_music_header, this);
        playView = findViewById(R.id.header_play);
        endView = findViewById(R.id.header_end);
        levelText = findViewById(R.id.header_level);
        countText = findViewById(R.id.header_count);
        barrageText = findViewById(R.id.header_barrage);
    }

    public void setQuestion(Context context, QuestionEntity question) {
        levelText.setText("第" + question.getGame_level() + "关");
        countText.setText("已答 " + question.getTotal_game_count() + " 题");
    }

    public void showPlayView() {
        playView.setVisibility(VISIBLE);
    }

    public void hidePlayView() {
        playView.setVisibility(GONE);
    }

    public void showEnd() {
        // The play view is hidden here as well, so the end state never shows together with it.
        playView.setVisibility(GONE);
        endView.setVisibility(VISIBLE);
    }

    public void enterReviewMode() {
        findViewById(R.id.layout_progress_answer).setVisibility(GONE);
    }

    public void addBarrage(BarrageMessageEvent event) {
        barrageQueue.add(event.msg);
        kickBarrage();
    }

    public void startBarrage() {
        barrageOn = true;
        kickBarrage();
    }

    public void stopBarrage() {
        barrageOn = false;
        // Cleared along with the removed callback so a later startBarrage can start a new chain;
        // the queue and the last shown line are kept.
        barrageTicking = false;
        handler.removeCallbacks(barrageTick);
    }

    private void kickBarrage() {
        if (barrageOn && !barrageTicking) {
            barrageTicking = true;
            // Runs the first tick at once instead of posting it, so the first line shows
            // immediately.
            barrageTick.run();
        }
    }
}
