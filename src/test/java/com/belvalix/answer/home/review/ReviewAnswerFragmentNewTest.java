/*
 * Drives the quiz page of MainActivity under Robolectric against the game server that AppTest
 * starts before each test. Each test checks both what the screen shows and which requests reached
 * that server. Tests launch through AppTest, tap views and pump the main looper, then assert on
 * texts, background colors, dialogs and the server's request log. Some tests first submit answers
 * straight to the server so the app opens at a later question. Several log in through
 * AccountManager, since an answer tapped without sign-in only brings up a login prompt.
 */
package com.belvalix.answer.home.review;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liquid.box.AppTest;
import com.liquid.box.R;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.PersonRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import common.AccountManager;
import common.AppConfig;
import common.AudioPlayer;
import common.ExtractResultDialog;
import gameserver.GameServer;

public class ReviewAnswerFragmentNewTest extends AppTest {
    /**
     * Paths as the server logs them; requests and sent match each one followed by '?'.
     */
    static final String GET_QUESTION = "/game/get_question", SUBMIT_ANSWER = "/game/submit_answer";

    /**
     * findViewByPosition gives null for a position with no laid-out view, and rowText and bg then
     * fail with a NullPointerException.
     */
    View row(int list, int i) {
        return ((RecyclerView) view(list)).getLayoutManager().findViewByPosition(i);
    }

    String rowText(int list, int i) {
        return ((TextView) row(list, i)).getText().toString();
    }

    int items(int list) {
        return ((RecyclerView) view(list)).getAdapter().getItemCount();
    }

    /**
     * Works only for a plain ColorDrawable background; any other background makes the cast throw
     * ClassCastException.
     */
    int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * String.valueOf turns a missing title into the text "null", so a comparison fails instead of
     * throwing.
     */
    String title() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    String msg() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    /**
     * dialog() is checked before title(), so polling goes on while no AlertDialog is showing; the
     * title must match exactly.
     */
    void waitDialog(String t) {
        waitFor(() -> dialog() != null && t.equals(title()));
    }

    /**
     * Idiom tiles are found by their tag, e.g. "i4", not by list position.
     */
    void pick(String tile) {
        click(view(R.id.idiom_answer_list).findViewWithTag(tile));
    }

    /**
     * Stops the server so the app's later requests fail; its base address is first saved in the
     * api.base system property.
     */
    void failServer() {
        String base = server.base();
        server.stop();
        System.setProperty("api.base", base);
    }

    /**
     * Advances the main looper 100 ms after posting, so subscribers called on the main thread have
     * run before the asserts.
     */
    void post(Object e) {
        EventBus.getDefault().post(e);
        idleFor(100);
    }

    @Test
    public void textQuestionShowsAndTabLoadsItsQuestion() {
        launchQuiz();
        assertEquals("中国的首都是哪座城市？", text(R.id.tv_question_title));
        assertEquals("A. 上海", rowText(R.id.recycler_question, 0));
        assertEquals(4, items(R.id.recycler_question));
        // Option B's row starts green (0xFFA5D6A7), and the first tab is the same orange that the
        // second tab takes once tapped.
        assertEquals(0xFFA5D6A7, bg(row(R.id.recycler_question, 1)));
        assertEquals("听歌", rowText(R.id.tab_recycler, 1));
        assertEquals(0xFFFFB74D, bg(row(R.id.tab_recycler, 0)));
        click(row(R.id.tab_recycler, 1));
        waitFor(() -> text(R.id.tv_question_title).startsWith("听一听"));
        // A tab tap requests a question with that tab's navigation id and is_select_nav=1.
        assertTrue(sent(GET_QUESTION, "navigation=n2", "is_select_nav=1"));
        assertEquals("蜂鸣声", rowText(R.id.recycler_question, 2));
        assertEquals(0xFFFFB74D, bg(row(R.id.tab_recycler, 1)));
    }

    @Test
    public void answerNeedsSignInThenVerdictsReviveAndNext() {
        launchQuiz();
        click(row(R.id.recycler_question, 1));
        // Without sign-in the tap only raises a login prompt; pressing its positive button leads
        // to a second get_question.
        assertEquals("请先登录", msg());
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> requests(GET_QUESTION) == 2);
        click(row(R.id.recycler_question, 0));
        waitDialog("回答错误");
        // Answer A is wrong: the verdict names 北京, and the submit carries the question id and
        // user_answer=A.
        assertTrue(msg().startsWith("正确答案：北京"));
        assertTrue(sent(SUBMIT_ANSWER, "question_id=q101", "user_answer=A"));
        press(dialog(), BUTTON_POSITIVE);
        // Confirming a wrong verdict requests the same question again with is_relive=1.
        waitFor(() -> sent(GET_QUESTION, "is_relive=1", "question_id=q101"));
        // Lets 600 ms pass before the next tap, since taps close together send only one submit.
        idleFor(600);
        click(row(R.id.recycler_question, 1));
        waitDialog("回答正确");
        assertTrue(msg().startsWith("+300 金币"));
        assertTrue(sent(SUBMIT_ANSWER, "question_id=q101", "user_answer=B"));
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> view(R.id.idiom_recycler).isShown());
    }

    @Test
    public void idiomGameMarksWrongFillsRightAndSubmitsFinishedGrid() {
        // With q101 already answered on the server, the app opens at q102, the idiom grid.
        submit("q101", "A");
        launchQuiz(() -> view(R.id.idiom_recycler).isShown());
        // Cell 12 starts blue; i4 puts 天 there in red, then i1 replaces it with 意 and the blue
        // mark moves on to cell 18.
        assertEquals(0xFF90CAF9, bg(row(R.id.idiom_recycler, 12)));
        pick("i4");
        assertEquals("天", rowText(R.id.idiom_recycler, 12));
        assertEquals(0xFFEF9A9A, bg(row(R.id.idiom_recycler, 12)));
        pick("i1");
        assertEquals("意", rowText(R.id.idiom_recycler, 12));
        assertEquals(0xFFA5D6A7, bg(row(R.id.idiom_recycler, 9)));
        assertEquals(0xFF90CAF9, bg(row(R.id.idiom_recycler, 18)));
        pick("i2");
        // Nothing for q102 is sent after the third tile; only the fourth, i3, completes the grid
        // and submits is_right=1.
        assertFalse(sent(SUBMIT_ANSWER, "question_id=q102"));
        pick("i3");
        waitDialog("回答正确");
        assertTrue(sent(SUBMIT_ANSWER, "question_id=q102", "is_right=1"));
        assertEquals(0xFFA5D6A7, bg(row(R.id.idiom_recycler, 34)));
    }

    @Test
    public void pictureQuestionShowsImageAndOptions() {
        // Two server-side submits skip the text and idiom questions, landing on the picture
        // question.
        submit("q101", "A");
        submit("q102", "X");
        launchQuiz(() -> view(R.id.img_answer).isShown());
        waitFor(() -> ((ImageView) view(R.id.img_answer)).getDrawable() != null);
        // The image is fetched from the server's /files/red.png, and the title is hidden because
        // this question shows a picture instead.
        assertTrue(requests("/files/red.png") > 0);
        assertFalse(view(R.id.tv_question_title).isShown());
        assertEquals("红色", rowText(R.id.recycler_question, 0));
        assertEquals(3, items(R.id.recycler_question));
    }

    @Test
    public void timerSubmitsWhenCountdownEnds() {
        launchQuiz();
        click(row(R.id.tab_recycler, 1));
        waitFor(() -> view(R.id.lay_timer).isShown());
        // The listening question counts down from 10s; after nine one-second steps it reads 1s and
        // nothing has been submitted yet.
        assertEquals("10s", text(R.id.tv_timer));
        for (int i = 0; i < 9; i++) {
            idleFor(1000);
        }
        assertEquals("1s", text(R.id.tv_timer));
        assertEquals(0, requests(SUBMIT_ANSWER));
        // The tenth second submits q201 by itself, giving the wrong verdict that names 蜂鸣声.
        idleFor(1000);
        waitDialog("回答错误");
        assertTrue(msg().startsWith("正确答案：蜂鸣声"));
        assertTrue(sent(SUBMIT_ANSWER, "question_id=q201"));
        // contains("answer=") also matches user_answer=, so this proves no answer field of either
        // name was sent.
        assertFalse(server.received().stream().anyMatch(r -> r.startsWith(SUBMIT_ANSWER) && r.contains("answer=")));
    }

    @Test
    public void noNetworkOrFailingServerShowsEmptyViewAndTapReloads() {
        // Keeps the current network info so it can be restored, then clears it so the app sees no
        // network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertTrue(view(R.id.layout_net_empty).isShown());
        assertFalse(view(R.id.layout_content).isShown());
        // With no network the empty view shows and no request is sent at all.
        assertEquals(0, requests(GET_QUESTION));
        shadowOf(cm).setActiveNetworkInfo(on);
        click(view(R.id.layout_net_empty));
        waitForText(R.id.tv_question_title);
        assertFalse(view(R.id.layout_net_empty).isShown());
        // Now the network is up but the server is down, so a tab switch fails and brings back the
        // empty view.
        failServer();
        click(row(R.id.tab_recycler, 1));
        waitFor(() -> view(R.id.layout_net_empty).isShown());
        server = GameServer.start();
        click(view(R.id.layout_net_empty));
        waitFor(() -> view(R.id.layout_content).isShown());
        // requests now reads the restarted server's log, so the single request is the one from the
        // reload tap.
        assertEquals(1, requests(GET_QUESTION));
    }

    @Test
    public void usedUpTabShowsEndText() {
        // Both listening questions answered on the server leave that tab with none, so its end
        // text replaces the list and title.
        submit("q201", "A");
        submit("q202", "B");
        launchQuiz();
        click(row(R.id.tab_recycler, 1));
        waitFor(() -> view(R.id.tv_end_text).isShown());
        // trim() drops any whitespace around the shown text before comparing.
        assertEquals("恭喜你，本组题目已全部答完！\n\n明天再来挑战新题目吧。", text(R.id.tv_end_text).trim());
        assertFalse(view(R.id.recycler_question).isShown());
        assertFalse(view(R.id.tv_question_title).isShown());
    }

    @Test
    public void viewMadeAgainByThePagerAnswersAndLoadsTheNext() {
        // Logged in first, so the answer tap goes straight to submitting instead of the login
        // prompt.
        AccountManager.getInstance().login();
        launchQuiz();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment quiz = fm.getFragments().get(0);
        // Detach then attach destroys and rebuilds the fragment's view while keeping the same
        // fragment; answering must still work afterwards.
        fm.beginTransaction().detach(quiz).commitNow();
        fm.beginTransaction().attach(quiz).commitNow();
        waitForText(R.id.tv_question_title);
        click(row(R.id.recycler_question, 1));
        waitDialog("回答正确");
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> view(R.id.idiom_recycler).isShown());
    }

    @Test
    public void hintLotteryPotAndActivityOpenTheirDialogs() {
        AccountManager.getInstance().login();
        launchQuiz();
        click(view(R.id.img_hit));
        assertEquals("答题提示", title());
        assertEquals("天安门就在这座城市。", msg());
        click(view(R.id.lay_lottery2));
        waitDialog("幸运日");
        click(view(R.id.lay_pot));
        assertEquals("金币罐", title());
        assertTrue(msg().contains("500 金币"));
        assertEquals("幸运抽奖", text(R.id.tv_activity_title));
        click(view(R.id.lay_time_activity));
        waitDialog("提现活动");
        // Once q101 is answered, the timed activity opens ExtractResultDialog instead of the 提现活动
        // dialog.
        submit("q101", "B");
        idleFor(600);
        click(view(R.id.lay_time_activity));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExtractResultDialog);
        // Treats the content's first child as three rows of three cells: cell i is row i/3, column
        // i%3, so i=5 is row 1, column 2, which holds 谢谢参与.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            cells.append(((TextView) ((ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3)).getText()).append('|');
        }
        // The middle cell, index 4, is empty.
        assertEquals("100金币|200金币|0.3元|5元||谢谢参与|1000金币|1元|500金币|", cells.toString());
    }

    @Test
    public void eventsPlayCoinsPotWaitGuideReloadAndBarrage() {
        // Animator duration scale 0 makes animations end at once under the test.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        launchQuiz();
        PersonRefreshMessageEvent e = new PersonRefreshMessageEvent();
        // Code 13 adds a guide overlay tagged guide_overlay; tapping its image removes the
        // overlay.
        e.code = 13;
        post(e);
        View content = activity.findViewById(android.R.id.content);
        click(content.findViewWithTag("guide_overlay").findViewById(R.id.img_guide));
        assertNull(content.findViewWithTag("guide_overlay"));
        // Code 12 toasts the 30 seconds the pot still needs and leaves img_can_get hidden.
        e.code = 12;
        post(e);
        assertEquals("金币罐还需等待 30 秒", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.img_can_get).isShown());
        // Code 11 redraws the coin and cash headers from the totals set on AccountManager.
        AccountManager.getInstance().setTotals(800, "0.08");
        e.code = 11;
        post(e);
        assertEquals("金币 800", text(R.id.title_coin_tv));
        assertEquals("¥0.08", text(R.id.cash_tv));
        BarrageMessageEvent b = new BarrageMessageEvent();
        b.code = 1;
        b.msg = "小红答对了";
        post(b);
        assertEquals("小红答对了", text(R.id.header_barrage));
        submit("q101", "A");
        // With q101 answered on the server, AnswerRefreshMessageEvent(1) reloads the question and
        // lands on the idiom game.
        post(new AnswerRefreshMessageEvent(1));
        waitFor(() -> view(R.id.idiom_recycler).isShown());
    }

    @Test
    public void reviewModeHidesProgressAndLotteryAndSendsAnswerType() {
        // AppTest resets reviewMode to 0 before each test, so this setting lasts for this test
        // only.
        AppConfig.reviewMode = 1;
        launch();
        waitForText(R.id.tv_question_title);
        // Review mode shows no welcome dialog, which is why this test uses launch rather than
        // launchQuiz.
        assertNull(dialog());
        assertEquals(View.GONE, view(R.id.layout_progress_answer).getVisibility());
        assertEquals(View.GONE, view(R.id.lay_lottery2).getVisibility());
        assertTrue(sent(GET_QUESTION, "answer_type=1"));
    }

    @Test
    public void failedSubmitShowsNetworkErrorAndItsButtonLoadsAgain() {
        AccountManager.getInstance().login();
        launchQuiz();
        // The submit fails against the stopped server with a 网络异常 dialog; its button then asks the
        // restarted server for question_id=0.
        failServer();
        click(row(R.id.recycler_question, 1));
        waitFor(() -> dialog() != null && "网络异常".equals(msg()));
        server = GameServer.start();
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> sent(GET_QUESTION, "question_id=0"));
    }

    @Test
    public void twoAnswerTapsWithinCooldownSendOneSubmit() {
        AccountManager.getInstance().login();
        launchQuiz();
        // A then B in quick succession: only A is submitted, so the verdict is wrong, and a
        // further tap behind the dialog sends nothing.
        click(row(R.id.recycler_question, 0));
        click(row(R.id.recycler_question, 1));
        waitDialog("回答错误");
        click(row(R.id.recycler_question, 1));
        idleFor(100);
        assertEquals(1, requests(SUBMIT_ANSWER));
    }

    @Test
    public void tapWhileOptionsAreReplacedIsNoAnswer() throws InterruptedException {
        AccountManager.getInstance().login();
        launchQuiz();
        RecyclerView list = view(R.id.recycler_question);
        // Posted without idling so the reply can be run task by task.
        EventBus.getDefault().post(new AnswerRefreshMessageEvent(1));
        // Runs the reply alone: the list holds the new data but is not laid out yet.
        for (int i = 0; i < 999 && !list.hasPendingAdapterUpdates(); i++) {
            // Sleeps only while the queue is empty, waiting for the network thread to post the
            // reply; otherwise it runs exactly one task, so layout never runs ahead.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(list.hasPendingAdapterUpdates());
        // A tap on a row from the old layout during this gap must send no submit.
        click(list.getChildAt(0));
        idleFor(600);
        assertFalse(sent(SUBMIT_ANSWER));
        // Once the list is laid out, taps count again, and A gets its wrong verdict.
        click(row(R.id.recycler_question, 0));
        waitDialog("回答错误");
    }

    @Test
    public void loopAndMp3QuestionPlayPauseOffThePageAndPlayOnReturn() {
        // The host's decoder: every source plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        launchQuiz();
        // Background music loops and is already playing from launch.
        MediaPlayer loop = AudioPlayer.getBackgroundInstance().mainPlayer;
        assertTrue(loop.isLooping());
        assertTrue(loop.isPlaying());
        click(row(R.id.tab_recycler, 1));
        waitFor(() -> text(R.id.tv_question_title).startsWith("听一听"));
        idleFor(600);
        MediaPlayer game = AudioPlayer.getGameInstance().mainPlayer;
        // The listening question plays the server's /files/tone.wav on the game player after the
        // 600 ms delay.
        assertEquals(DataSource.toDataSource(server.base() + "/files/tone.wav"), shadowOf(game).getDataSource());
        assertTrue(game.isPlaying());
        // Leaving the answer page pauses both players, and returning to it resumes both.
        click(view(R.id.tab_idiom));
        assertFalse(loop.isPlaying());
        assertFalse(game.isPlaying());
        click(view(R.id.tab_answer));
        assertTrue(loop.isPlaying());
        assertTrue(game.isPlaying());
    }
}
