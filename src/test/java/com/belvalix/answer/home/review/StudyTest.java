/*
 * Checks the study pages under Robolectric: the Tab1 idiom list, the Tab2 week list and
 * ReviewTab2Activity, which a week row opens. Both lists grow by ten rows each time they are
 * scrolled to the end. open taps a week row and builds the activity from the Intent MainActivity
 * started, and close ends that activity's lifecycle. restart relaunches MainActivity, so tests see
 * that progress and likes survive both reopening a week and a restart.
 */
package com.belvalix.answer.home.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.AppTest;
import com.liquid.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StudyTest extends AppTest {
    private ActivityController<ReviewTab2Activity> week;

    /**
     * Taps the tab, then takes the list from whichever fragment is an instance of c; throws
     * AssertionError if none is.
     */
    private RecyclerView page(int tab, Class<?> c) {
        click(view(tab));
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return f.getView().findViewById(R.id.recycler);
        throw new AssertionError(c);
    }

    /**
     * Scrolls to the last row and lets 3 s of looper time pass so more rows can load; returns the
     * new count.
     */
    private int end(RecyclerView r) {
        r.smoothScrollToPosition(r.getAdapter().getItemCount() - 1);
        idleFor(3000);
        return r.getAdapter().getItemCount();
    }

    /**
     * Idles 10 ms so a row just scrolled in has a view holder; findViewHolderForAdapterPosition
     * gives null for rows not laid out.
     */
    private String row(RecyclerView r, int pos, int id) {
        idleFor(10);
        return ((TextView) r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private void open(int pos) {
        click(page(R.id.tab_plan, ReviewTab2Fragment.class).findViewHolderForAdapterPosition(pos).itemView);
        // Builds the week activity from the exact Intent that the tap started, extras included.
        week = Robolectric.buildActivity(ReviewTab2Activity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private void close() {
        week.pause().stop().destroy();
    }

    private View weekView(int id) {
        return week.get().findViewById(id);
    }

    private String weekText(int id) {
        return ((TextView) weekView(id)).getText().toString();
    }

    private void tap(int id, String progress) {
        click(weekView(id));
        assertEquals(progress, weekText(R.id.tv_progress));
    }

    /**
     * Gives the resource id the like button's drawable was made from, compared against review_like
     * and review_no_like.
     */
    private int like() {
        return shadowOf(((ImageButton) weekView(R.id.btn_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Joins the texts of the grid's laid-out cells, i.e. the idiom on show.
     */
    private String cells() {
        RecyclerView r = (RecyclerView) weekView(R.id.recycler);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++) b.append(((TextView) r.getChildAt(i)).getText());
        return b.toString();
    }

    /**
     * Destroys MainActivity and launches a fresh one, so only saved state carries over.
     */
    private void restart() {
        controller.pause().stop().destroy();
        launch();
    }

    @Test
    public void tab1ShowsTenMoreRowsPerScrollToEnd() {
        launch();
        RecyclerView r = page(R.id.tab_idiom, ReviewTab1Fragment.class);
        assertEquals(10, r.getAdapter().getItemCount());
        assertEquals("一举两得", row(r, 0, R.id.tv_tab1_title));
        // Counts go 10, 20, 25: the last load adds only the five left, and a further scroll adds
        // nothing.
        assertEquals(20, end(r));
        assertEquals(25, end(r));
        assertEquals(25, end(r));
        assertEquals("精益求精", row(r, 24, R.id.tv_tab1_title));
    }

    @Test
    public void tab2PagesWeeksAndARowOpensItsWeek() {
        launch();
        RecyclerView r = page(R.id.tab_plan, ReviewTab2Fragment.class);
        assertEquals(10, r.getAdapter().getItemCount());
        assertEquals("已学 0/5", row(r, 0, R.id.tv_week_progress));
        assertEquals(12, end(r));
        assertEquals(12, end(r));
        assertEquals("第十二周", row(r, 11, R.id.tv_week));
        open(11);
        assertEquals("第十二周学成语计划", weekText(R.id.tv_title_top));
        assertEquals("1/3", weekText(R.id.tv_progress));
        assertEquals("山清水秀", cells());
        // Pausing and resuming MainActivity resets the week list to its first ten rows.
        controller.pause().resume();
        assertEquals(10, r.getAdapter().getItemCount());
        r.scrollToPosition(0);
        assertEquals(12, end(r));
    }

    @Test
    public void weekStudyKeepsItsPlaceAndADoneWeekBrowses() {
        launch();
        open(0);
        assertEquals("第一周学成语计划", weekText(R.id.tv_title_top));
        assertEquals("一鸣惊人", cells());
        // Both buttons move to the next idiom; "not studied" also shows an encouraging toast.
        tap(R.id.lay_not_study, "1/5");
        assertEquals("再接再厉哟", ShadowToast.getTextOfLatestToast());
        tap(R.id.lay_study, "2/5");
        assertEquals("画龙点睛", cells());
        close();
        open(0);
        // Reopening the week resumes at the saved position, 2/5.
        assertEquals("2/5", weekText(R.id.tv_progress));
        assertEquals("画龙点睛", cells());
        for (int i = 3; i <= 5; i++) tap(R.id.lay_study, i + "/5");
        // At 5/5 another study tap only toasts that the week is done, and the buttons become
        // INVISIBLE; the arrows still browse.
        click(weekView(R.id.lay_study));
        assertEquals("这周内容都学习完了哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, weekView(R.id.lay_btn).getVisibility());
        tap(R.id.img_left, "4/5");
        close();
        restart();
        open(0);
        assertEquals(View.INVISIBLE, weekView(R.id.lay_btn).getVisibility());
        tap(R.id.img_left, "5/5");
        assertEquals("闻鸡起舞", cells());
        // Right from 5/5 wraps around to 1/5.
        tap(R.id.img_right, "1/5");
        close();
    }

    @Test
    public void weekWithNoIdiomsTakesLikeAndArrowsWithoutACrash() {
        // Type 99 gives a week with no idioms; the activity must still open and ignore like and
        // arrow taps.
        week = Robolectric.buildActivity(ReviewTab2Activity.class, new Intent().putExtra("type", "99")).setup();
        assertEquals("这周内容都学习完了哦~", ShadowToast.getTextOfLatestToast());
        click(weekView(R.id.btn_like));
        assertEquals(R.drawable.review_no_like, like());
        click(weekView(R.id.img_left));
        click(weekView(R.id.img_right));
        close();
    }

    @Test
    public void likeIsKeptUntilUnliked() {
        launch();
        open(0);
        assertEquals(R.drawable.review_no_like, like());
        click(weekView(R.id.btn_like));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        close();
        open(0);
        // The like survives closing the week, and unliking survives a restart.
        assertEquals(R.drawable.review_like, like());
        click(weekView(R.id.btn_like));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.review_no_like, like());
        close();
        restart();
        open(0);
        assertEquals(R.drawable.review_no_like, like());
        close();
    }

    @Test
    public void backFromAWeekItsRowShowsTheProgress() {
        launch();
        RecyclerView r = page(R.id.tab_plan, ReviewTab2Fragment.class);
        controller.pause();
        open(0);
        controller.stop();
        tap(R.id.lay_study, "2/5");
        // Android's order on back: this week pauses, the list resumes, then the week is destroyed.
        week.pause();
        controller.restart().start().resume();
        week.stop().destroy();
        // Position 2/5 means one idiom studied, so the row reads 已学 1/5; the row is refreshed on
        // resume, before the week is destroyed.
        assertEquals("已学 1/5", row(r, 0, R.id.tv_week_progress));
    }
}
