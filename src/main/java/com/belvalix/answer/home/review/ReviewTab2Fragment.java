/*
 * Lists the weeks parsed from ReviewDataStore's tab2 JSON in a single column, revealing them ten
 * at a time. loadData resets the page counter and both lists, parses the full set into allItems
 * and shows the first page. Each load-more event calls loadNextPage, which appends the next slice
 * to shownItems, the list Tab2Adapter draws. Data loads in onCreateView and again in onResume
 * while visible, so study progress that ReviewTab2Activity saves in onPause is read back from the
 * same store here.
 */
package com.belvalix.answer.home.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appbox.retrofithttp.GsonUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.liquid.box.R;
import com.liquid.box.fragment.BaseFragment;
import com.belvalix.answer.home.review.adapter.Tab2Adapter;
import com.belvalix.answer.home.review.entry.Data2Entry;

import common.BarStyler;
import common.LoadMoreListener;
import common.LogUtil;
import common.ReviewDataStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReviewTab2Fragment extends BaseFragment {

    private View rootView;

    /**
     * Same list object handed to Tab2Adapter in initView; it is only cleared and appended to
     * afterwards.
     */
    private List<Data2Entry> shownItems;//展示的内容
    private List<Data2Entry> allItems;//所有内容

    private LRecyclerView recyclerView;

    private Tab2Adapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;


    /**
     * Count of ten-item pages already appended; loadNextPage derives the next slice from it and
     * increments it afterwards.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab2, container, false);
        shownItems = new ArrayList<>();
        allItems = new ArrayList<>();
        initView();
        loadData();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recycler);
        adapter = new Tab2Adapter(getContext(), shownItems);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Pull-to-refresh is off; only load-more at the bottom triggers loadNextPage.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    private void loadData() {
        try {
            allItems.clear();
            shownItems.clear();
            page = 0;
            String result = ReviewDataStore.getTab2Json();
            Type type = new TypeToken<ArrayList<Data2Entry>>() {}.getType();
            // Any exception from reading, parsing or addAll is caught and logged, leaving the
            // lists as cleared above.
            ArrayList<Data2Entry> entries = GsonUtils.getGson().fromJson(result, type);
            allItems.addAll(entries);
            loadNextPage();
        } catch (Exception e) {
            LogUtil.log("TAB2", e.getMessage());
        }
    }

    private void loadNextPage() {
        int start = 0;
        int added = 0;
        // Example with 12 weeks: page 0 takes the else branch and adds 10. Page 1 comes here with
        // start 10 and adds 2, then the next call finds 12 of 12 shown and sets no-more. Exactly
        // 10 weeks all arrive on the first call through this branch.
        if (allItems.size() <= (page + 1) * 10) {//要加载的内容比所有内容多
            if (shownItems.size() >= allItems.size()) {//展示的比所有的多,也就是全部内容已经展示
                recyclerView.setNoMore(true);
                return;
            } else if (allItems.size() < page * 10) {//要加载的在上一个page显示过
                recyclerView.setNoMore(true);
                return;
            } else {
                start = page * 10;
            }
            for (int i = start; i < allItems.size(); i++) {
                shownItems.add(allItems.get(i));
                added++;
            }
            page++;
        } else {//只取10条
            for (int i = page * 10; i < (page + 1) * 10; i++) {
                shownItems.add(allItems.get(i));
                added++;
            }
            page++;
        }
        // Skipped by both early returns; refreshComplete gets the number of rows appended, and
        // both adapters are notified because LRecyclerView holds the wrapper.
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete(added);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            BarStyler.with(this).darkText(true).apply();
        }
    }

    @Override
    public String getPageName() {
        return "p_tab2";
    }
}
