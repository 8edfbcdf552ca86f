package com.liquid.box;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import com.appbox.retrofithttp.RetrofitHttpManager;

import common.AppConfig;
import common.BaseCallBack;
import gameserver.GameServer;

/** Starts the game-server stand-in for each test and the app as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = GameServer.start();
        AppConfig.reviewMode = 0;
        AppConfig.endText = "";
    }

    @After
    public void stopAll() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches the app, waits for the first question and closes the new user's welcome dialog. */
    protected MainActivity launchQuiz() {
        return launchQuiz(() -> text(R.id.tv_question_title).length() > 0);
    }

    /** The same, waiting until shown holds (e.g. a game or picture question, which has no title text). */
    protected MainActivity launchQuiz(BooleanSupplier shown) {
        launch();
        waitFor(shown);
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    /** Runs the main looper until the condition holds; replies come from the network on other threads. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected void waitForText(int id) {
        waitFor(() -> text(id).length() > 0);
    }

    protected void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    protected void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests to this path the server has received. */
    protected long requests(String path) {
        return server.received().stream().filter(r -> r.startsWith(path + "?")).count();
    }

    /** Whether the server got a request to path whose form holds all the given "key=value" parts. */
    protected boolean sent(String path, String... parts) {
        return server.received().stream().anyMatch(r -> r.startsWith(path + "?")
                && Arrays.asList(r.substring(path.length() + 1).split("&")).containsAll(Arrays.asList(parts)));
    }

    /** Submits an answer straight to the server (as from an earlier session), so a test starts at a later question. */
    protected void submit(String questionId, String userAnswer) {
        long n = requests("/game/submit_answer");
        RetrofitHttpManager.post("http://api.example/game/submit_answer").params("question_id", questionId)
                .params("user_answer", userAnswer).execute(new BaseCallBack());
        waitFor(() -> requests("/game/submit_answer") > n);
    }
}
