/*
 * Builds the quiz page's dialogs as plain AlertDialogs and hands button presses back through the
 * two callback interfaces. The answer-result dialog also writes the returned totals into
 * AccountManager, which notifies its listeners before the dialog appears. The lucky-day dialog is
 * kept in a static field, so a second call from the same activity updates the open dialog's text
 * instead of stacking another. Every other method shows a new dialog on each call. The list
 * dialogs join their rows through line, which puts a newline only between rows.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.Toast;

import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;

/** The quiz page's dialogs: plain AlertDialogs built from the data they are given. */
public class DialogHelper {

    /**
     * The last lucky-day dialog created; only showLuckyDayDialog reads it, to choose between
     * updating it and creating a new one.
     */
    public static Dialog luckyDayDialog;

    /**
     * Receives true only from the collect button. The close button and a cancel both give false.
     */
    public interface LuckyBoxCallback {
        void onDismiss(boolean isCollected);
    }

    public interface AnswerResultCallback {
        void onWatchAd();

        void onReward();

        void onRewardDouble();

        void onJump();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through a button and one of the callback
     * methods always decides what happens next.
     */
    public static void showAnswerResultDialog(Activity activity, QuestionEntity question, final AnswerEntity answer,
                                              long loadStartTime, final AnswerResultCallback callback) {
        // The totals are saved before the dialog shows, so listeners refresh balances as soon as
        // the result arrives, whichever button is pressed.
        AccountManager.getInstance().setTotals(answer.getTotal_coin(), answer.getTotal_cash());
        boolean right = answer.getIs_right() == 1;
        // Whole seconds since loadStartTime, truncated: 12,900 ms gives 12.
        String seconds = "用时 " + (System.currentTimeMillis() - loadStartTime) / 1000 + " 秒";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle(right ? "回答正确" : "回答错误");
        // A right answer maps its buttons to onReward and onRewardDouble. A wrong one shows the
        // correct answer and maps its buttons to onWatchAd and onJump.
        if (right) {
            builder.setMessage("+" + answer.getCoin() + " 金币\n" + seconds)
                    .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onReward();
                        }
                    })
                    .setNeutralButton("双倍领取", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onRewardDouble();
                        }
                    });
        } else {
            builder.setMessage("正确答案：" + answer.getRight_answer() + "\n" + seconds)
                    .setPositiveButton("复活", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onWatchAd();
                        }
                    })
                    .setNegativeButton("跳过", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onJump();
                        }
                    });
        }
        builder.show();
    }

    /**
     * Reuses the result callback but only ever calls onJump, and cannot be cancelled.
     */
    public static void showErrorDialog(Activity activity, String message, final AnswerResultCallback callback) {
        new AlertDialog.Builder(activity).setCancelable(false).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onJump();
                    }
                }).show();
    }

    // Stand-in: the real sign-in service is not rebuilt; the button just marks the user signed in.
    public static void showLoginDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks the user signed in and notifies AccountManager listeners. The
                        // cancel button does nothing.
                        AccountManager.getInstance().login();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public static void showLuckyBoxDialog(Activity activity, LottieEntry.LuckyBoxData data, final LuckyBoxCallback callback) {
        StringBuilder text = new StringBuilder();
        for (LottieEntry.LuckyItem item : data.getLucky_list()) {
            int s = item.getButton_status();
            // button_status 1 reads as collectable, 2 as already collected, and any other value as
            // not reached.
            line(text, item.getName() + " " + item.getCoin() + " 金币 " + (s == 1 ? "可领取" : s == 2 ? "已领取" : "未达成"));
        }
        new AlertDialog.Builder(activity).setTitle("幸运宝箱").setMessage(text)
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDismiss(true);
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDismiss(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press or an outside touch cancels without a button and reports
                        // false here. Buttons dismiss rather than cancel, so the callback fires
                        // once for each closing.
                        callback.onDismiss(false);
                    }
                }).show();
    }

    public static void showLuckyDayDialog(Context context, LuckListEntry entry) {
        StringBuilder text = new StringBuilder();
        for (LuckListEntry.LuckItem item : entry.getData()) {
            // Status 1 reads as collectable; every other status reads as not reached.
            line(text, item.getName() + " " + item.getCoin() + " 金币 " + (item.getStatus() == 1 ? "可领取" : "未达成"));
        }
        // Only a dialog of this same activity counts as "showing" (one left from an older activity does not).
        if (luckyDayDialog != null && luckyDayDialog.isShowing() && luckyDayDialog.getOwnerActivity() == context) {
            ((AlertDialog) luckyDayDialog).setMessage(text);
            // The open dialog keeps its buttons and only receives the new text.
            return;
        }
        // Uses create rather than show, so the owner activity can be set before showing; the check
        // above compares that owner.
        luckyDayDialog = new AlertDialog.Builder(context).setTitle("幸运日").setMessage(text)
                .setPositiveButton("知道了", null).create();
        // A non-activity context leaves no owner, so a dialog made from one is never updated in
        // place.
        if (context instanceof Activity) {
            luckyDayDialog.setOwnerActivity((Activity) context);
        }
        luckyDayDialog.show();
    }

    public static void showNewUserDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        // The listener runs on every dismissal, whether from the button, a back press or an
        // outside touch.
        new AlertDialog.Builder(activity).setTitle("欢迎").setMessage("欢迎来到答题，答对题目即可获得金币")
                .setPositiveButton("开始答题", null).setOnDismissListener(listener).show();
    }

    public static void showRateDialog(Context context) {
        new AlertDialog.Builder(context).setMessage("喜欢的话，给我们打个分吧")
                .setPositiveButton("好评", null).setNegativeButton("以后再说", null).show();
    }

    public static void showNoviceExtractDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("新人提现").setMessage("新用户可以提现了，快去试试吧")
                .setPositiveButton("知道了", null).show();
    }

    public static void showAnswerHintDialog(Context context, QuestionEntity.AnswerHint hint) {
        new AlertDialog.Builder(context).setTitle(hint.getTitle()).setMessage(hint.getContent())
                .setPositiveButton("知道了", null).show();
    }

    public static void showTipDialog(Activity activity, String htmlTitle, String subtitle, DialogInterface.OnDismissListener listener) {
        // htmlTitle is parsed as HTML, so tags in it style the title; the subtitle stays plain
        // text.
        new AlertDialog.Builder(activity).setTitle(Html.fromHtml(htmlTitle)).setMessage(subtitle)
                .setPositiveButton("知道了", null).setOnDismissListener(listener).show();
    }

    public static void showActivityDialog(Activity activity, ActivityInfoEntity entity) {
        // Starts with the status line, so each extract message goes on its own line below it.
        StringBuilder text = new StringBuilder("状态：" + entity.getData().getStatus());
        for (ActivityInfoEntity.DataBean.ExtractInfoBean info : entity.getData().getExtract_info()) {
            line(text, info.getMsg1());
        }
        new AlertDialog.Builder(activity).setTitle("提现活动").setMessage(text)
                .setPositiveButton("知道了", null).show();
    }

    public static void showPotDialog(Context context, QuestionEntity.YbBoxInfo info) {
        // yb_status 1 reads as ready to collect; any other value reads as not full.
        new AlertDialog.Builder(context).setTitle("金币罐")
                .setMessage((info.getYb_status() == 1 ? "可领取" : "未满") + "\n" + info.getYb_coin() + " 金币")
                .setPositiveButton("知道了", null).show();
    }

    public static void showPotWaitDialog(int wait) {
        // Shown as a short toast on the application context rather than as a dialog, so no
        // activity is needed.
        ToastUtil.show(AppContext.get(), "金币罐还需等待 " + wait + " 秒", Toast.LENGTH_SHORT);
    }

    private static void line(StringBuilder text, String line) {
        // A newline is added only before the second and later rows, so the text never starts with
        // a blank line, and an empty list leaves it empty.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line);
    }
}
