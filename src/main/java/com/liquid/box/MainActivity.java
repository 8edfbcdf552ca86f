/*
 * Sets up a three-page ViewPager: the quiz fragment, given the argument type "1", and two review
 * fragments. Three buttons switch between the pages by index. A static weak reference to the most
 * recently created instance lets showPage switch pages from elsewhere by a key from PAGE_KEYS,
 * whose order matches the page array.
 */
package com.liquid.box;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalix.answer.home.review.ReviewAnswerFragmentNew;
import com.belvalix.answer.home.review.ReviewTab1Fragment;
import com.belvalix.answer.home.review.ReviewTab2Fragment;
import com.liquid.box.base.AppBoxBaseActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * The launcher: the quiz page and the two study pages in a ViewPager, chosen with the buttons below it.
 */
public class MainActivity extends AppBoxBaseActivity {
    /**
     * The index in this array is the page index, so key_tab1_page selects page 1.
     */
    private static final String[] PAGE_KEYS = {"key_answer_page", "key_tab1_page", "key_tab2_page"};
    /**
     * Weak, so holding it does not keep an activity alive; once the reference is cleared, showPage
     * does nothing.
     */
    private static WeakReference<MainActivity> running = new WeakReference<>(null);
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        running = new WeakReference<>(this);
        Bundle args = new Bundle();
        args.putString("type", "1");
        // getItem returns these same instances, so the pager never builds its own pages.
        final Fragment[] pages = {new ReviewAnswerFragmentNew(), new ReviewTab1Fragment(), new ReviewTab2Fragment()};
        pages[0].setArguments(args);
        pager = findViewById(R.id.pager);
        // All three pages stay alive, each keeping its view.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // The button order must follow the page order: the button at index i selects page i.
        int[] tabs = {R.id.tab_answer, R.id.tab_idiom, R.id.tab_plan};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
    }

    /** Shows the page kept under key in the running MainActivity; a key it lacks changes nothing. */
    public static void showPage(String key) {
        int page = Arrays.asList(PAGE_KEYS).indexOf(key);
        MainActivity activity = running.get();
        if (activity != null && page >= 0) {
            activity.pager.setCurrentItem(page);
        }
    }

    @Override
    public String getPageName() {
        return "p_main";
    }
}
