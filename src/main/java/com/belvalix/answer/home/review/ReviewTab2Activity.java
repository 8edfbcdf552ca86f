/*
 * Steps through one week's entries, chosen by matching the "type" intent extra against each week's
 * id in ReviewDataStore's tab2 JSON. loadData places index on the first entry not yet studied.
 * While the week is unfinished, the study button marks the shown entry studied and advances, and
 * the arrows refuse to move. Once index passes the last entry the week is finished: the study
 * buttons hide and the arrows browse, wrapping at both ends. showCurrent redraws every view for
 * details[index], including the heart icon read from FavoriteStore.
 */
package com.belvalix.answer.home.review;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liquid.box.R;
import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.message.ReviewMessageEvent;
import com.belvalix.answer.home.review.adapter.DetailAdapter;
import com.belvalix.answer.home.review.entry.Data2Entry;

import common.AppContext;
import common.BarStyler;
import common.FavoriteStore;
import common.LogUtil;
import common.NumberText;
import common.ReviewDataStore;
import common.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ReviewTab2Activity extends AppBoxBaseActivity {
    /**
     * 标题栏
     */
    private TextView titleView;
    /**
     * 进度
     */
    private TextView progressView;
    /**
     * 收藏
     */
    private ImageButton likeButton;
    /**
     * 左右
     */
    private ImageView leftButton, rightButton;

    private TextView detailView;//内容解释
    private View buttonLayout;

    /**
     * Replaced in onCreate by the "type" intent extra; it is matched against Data2Entry ids and
     * also parsed as an integer for the title.
     */
    private String type = "1";

    private List<Data2Entry> allWeeks;
    private List<Data2Entry.DetailEntry> details;
    private Data2Entry.DetailEntry currentDetail;
    /**
     * Position in details of the entry on screen; once each handler returns it lies in 0..size-1,
     * or stays 0 when details is empty.
     */
    private int index = 0;
    /**
     * Mirrors whether currentDetail's id+title key is in FavoriteStore; showCurrent recomputes it
     * for every entry shown and the like button flips it.
     */
    private boolean liked = false;
    /**
     * Set once every entry is studied; from then on the study buttons stay hidden and the arrow
     * buttons work.
     */
    private boolean finished = false;

    private RecyclerView recyclerView;


    private List<String> charList;
    private DetailAdapter detailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_tab2_activity);
        type = getIntent().getStringExtra("type");
        LogUtil.log("ReviewTab2Activity",type);
        details = new ArrayList<>();
        allWeeks = new ArrayList<>();
        charList = new ArrayList<>();
        initViews();
        loadData();
    }

    private void initViews() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        likeButton = findViewById(R.id.btn_like);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDetail == null) {//这周没有内容
                    return;
                }
                if (liked) {//已经收藏，然后要取消收藏
                    liked = false;
                    likeButton.setImageResource(R.drawable.review_no_like);
                    ToastUtil.show(AppContext.get(), "取消收藏成功", Toast.LENGTH_SHORT);
                } else {//还没收藏，点击后要收藏
                    liked = true;
                    likeButton.setImageResource(R.drawable.review_like);
                    ToastUtil.show(AppContext.get(), "收藏成功", Toast.LENGTH_SHORT);
                }
                // The icon and toast change first; updateFavorite then stores or removes the entry
                // and saves.
                updateFavorite(liked);
            }
        });

        titleView = findViewById(R.id.tv_title_top);
        progressView = findViewById(R.id.tv_progress);

        leftButton = findViewById(R.id.img_left);
        rightButton = findViewById(R.id.img_right);

        detailView = findViewById(R.id.tv_detail);

        buttonLayout = findViewById(R.id.lay_btn);

        findViewById(R.id.lay_not_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(AppContext.get(), "再接再厉哟", Toast.LENGTH_SHORT);
            }
        });

        findViewById(R.id.lay_study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDetail.setIsStudy(1);
                // After the last entry is studied, showCurrent shows the completion toast; the week
                // is then finished: the buttons hide and the arrows browse from the last entry.
                index++;
                showCurrent();
                // Example with 3 entries: studying the third makes index 3, and showCurrent, still
                // unfinished, only shows the toast. Then finished is set and index returns to 2.
                if (index >= details.size()) {
                    finished = true;
                    index--;
                    buttonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finished) {
                    ToastUtil.show(AppContext.get(), "还没有学习完哦~", Toast.LENGTH_SHORT);
                    return;
                }
                index--;
                // Wraps from the first entry to the last; Math.max keeps index at 0 when details
                // is empty.
                if (index < 0) {
                    index = Math.max(details.size() - 1, 0);
                }
                showCurrent();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!finished) {
                    ToastUtil.show(AppContext.get(), "还没有学习完哦~", Toast.LENGTH_SHORT);
                    return;
                }
                // No bound check here: past the last entry, showCurrent sees finished and wraps
                // index to 0. For example, with 5 entries index goes 4 → 5 → 0.
                index++;
                showCurrent();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        // Four columns; showCurrent fills them with one cell per character of the current entry's
        // title.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
    }

    private void updateFavorite(boolean ifLike) {//更新收藏
        if (ifLike) {
            // The copy gets title, id, type, detail, creator and trans from currentDetail; the
            // study flag is not copied.
            Data2Entry.DetailEntry favorite = new Data2Entry.DetailEntry();
            favorite.setTitle(currentDetail.getTitle());
            favorite.setId(currentDetail.getId());
            favorite.setType(currentDetail.getType());
            favorite.setDetail(currentDetail.getDetail());
            favorite.setCreator(currentDetail.getCreator());
            favorite.setTrans(currentDetail.getTrans());
            // The key is the id followed by the title, the same string that remove and the lookup
            // in showCurrent build, so all three must stay in step.
            FavoriteStore.getInstance().add(favorite, currentDetail.getId() + currentDetail.getTitle());
        } else {
            FavoriteStore.getInstance().remove(currentDetail.getId() + currentDetail.getTitle());
        }
        FavoriteStore.getInstance().save();
        // Posted with code 1 after the store is saved, so subscribers see the updated favorites.
        EventBus.getDefault().post(new ReviewMessageEvent(1));
    }

    private void loadData() {
        try {
            details.clear();
            String result = ReviewDataStore.getTab2Json();
            Type type = new TypeToken<ArrayList<Data2Entry>>() {}.getType();
            allWeeks = GsonUtils.getGson().fromJson(result, type);
            // There is no break, so if several weeks share the id, the last one wins. With no
            // match, details stays the empty list, the week counts as finished, and showCurrent
            // only shows the completion toast, leaving currentDetail null.
            for (Data2Entry week : allWeeks) {
                if (Objects.equals(week.getId(), this.type)) {
                    details = week.getDetails();
                }
            }
            //判断index位置
            for (Data2Entry.DetailEntry e : details) {
                // Counts the leading studied entries up to the first with isStudy 0; for example,
                // flags 1,1,0,1 give index 2. If all are studied, index equals the size and the
                // week is finished.
                if (e.getIsStudy() == 0) {
                    break;
                } else {
                    index++;
                }
            }
            if (index >= details.size()) {
                finished = true;
            }
            showCurrent();
        } catch (Exception e) {
            LogUtil.log("TAB2", e.getMessage());
        }
    }

    private void showCurrent() {
        // For a finished week, an index past the end (after the right arrow, or a load with
        // everything studied) wraps to 0 before anything is drawn.
        if (finished) {
            buttonLayout.setVisibility(View.INVISIBLE);
            if (index >= details.size()) {
                index = 0;
            }
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        // Reached when details is empty, or right after the last entry is studied; the views keep
        // showing the previous entry.
        if (index >= details.size()) {
            ToastUtil.show(AppContext.get(), "这周内容都学习完了哦~", Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.log("ReviewTab2Activity11",index +"  " +details.size()+"  "+details.toString());
        currentDetail = details.get(index);
        LogUtil.log("ReviewTab2Activity11",currentDetail.toString());
        // getKeys is null-checked before the membership test; either way liked and the icon are
        // reset here for the new entry.
        if (FavoriteStore.getInstance().getKeys() != null && FavoriteStore.getInstance().getKeys().contains(currentDetail.getId() + currentDetail.getTitle())) {//说明收藏表有
            liked = true;
            likeButton.setImageResource(R.drawable.review_like);
        } else {
            liked = false;
            likeButton.setImageResource(R.drawable.review_no_like);
        }
        // Progress is 1-based, e.g. index 0 of 7 entries reads 1/7.
        progressView.setText((index + 1) + "/" + details.size());
        // The week number is type parsed as an int and spelled out by NumberText.
        titleView.setText("第" + NumberText.toText(Integer.parseInt(this.type)) + "周学成语计划");

        detailView.setText(currentDetail.getDetail());

        charList.clear();
        // The title is split into single Java chars, one per grid cell, and a new DetailAdapter is
        // built over charList on every call.
        char[] result = currentDetail.getTitle().toCharArray();
        for (Character c : result) {
            charList.add(c.toString());
        }

        detailAdapter = new DetailAdapter(this, charList);
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // allWeeks is written back to ReviewDataStore when the screen is left, before the list
        // resumes and reloads it.
        ReviewDataStore.saveTab2Json(new Gson().toJson(allWeeks));
    }

    @Override
    public void initImmersionBar() {
        BarStyler.with(this)
                .color(R.color.setting_title_bg)
                .fitWindow(true)
                .darkText(true)
                .apply();
    }

    @Override
    public String getPageName() {
        return "p_tab2_list";
    }
}
