/*
 * Shows the entries parsed from ReviewDataStore's tab1 JSON in a single-column list that reveals
 * them ten at a time. loadData resets the page counter and both lists, parses the whole set into
 * allItems and shows the first page. Each load-more event from the LRecyclerView then calls
 * loadNextPage, which appends the next slice of allItems to shownItems, the list the adapter
 * draws. Data loads in onCreateView and again in onResume while the fragment is visible, and
 * clearing first keeps repeated loads from duplicating rows.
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
import com.belvalix.answer.home.review.adapter.Tab1Adapter;
import com.belvalix.answer.home.review.entry.Data1Entry;

import common.BarStyler;
import common.LoadMoreListener;
import common.LogUtil;
import common.ReviewDataStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReviewTab1Fragment extends BaseFragment {

    private View rootView;

    /**
     * Same list object that initView hands to Tab1Adapter; afterwards it is only cleared and
     * appended to, never reassigned.
     */
    private List<Data1Entry> shownItems;//展示的内容
    private List<Data1Entry> allItems;//所有内容

    private LRecyclerView recyclerView;

    private Tab1Adapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;


    /**
     * Count of ten-item pages already moved into shownItems; loadNextPage uses it to find the next
     * slice and increments it after each append.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
        shownItems = new ArrayList<>();
        allItems = new ArrayList<>();
        initView();
        loadData();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recycler);
        adapter = new Tab1Adapter(getContext(), shownItems);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // LRecyclerView takes the wrapper, not Tab1Adapter directly, so loadNextPage notifies both
        // after every append.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Only load-more at the bottom is enabled; a full reload happens through loadData instead.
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
            String result = ReviewDataStore.getTab1Json();
            Type type = new TypeToken<ArrayList<Data1Entry>>() {}.getType();
            // If parsing or addAll throws, the catch only logs the message and the lists stay as
            // cleared above.
            ArrayList<Data1Entry> entries = GsonUtils.getGson().fromJson(result, type);
            allItems.addAll(entries);
            loadNextPage();
        } catch (Exception e) {
            LogUtil.log("TAB1", e.getMessage());
        }
    }

    private void loadNextPage() {
        int start = 0;
        int added = 0;
        // Example with 25 entries: pages 0 and 1 take the else branch and add 10 rows each. Page 2
        // lands here with start 20 and adds the last 5, and the next call finds all 25 shown and
        // sets no-more. An empty list reaches no-more on the first call.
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
        // Both early returns above skip these calls; refreshComplete receives the number of rows
        // just appended.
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
        return "p_tab1";
    }
}
