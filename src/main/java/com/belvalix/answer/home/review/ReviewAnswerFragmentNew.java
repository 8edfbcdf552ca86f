/*
 * Drives a quiz screen that fetches one question at a time from the server, renders it as a text,
 * picture or idiom-grid puzzle, and posts the player's answer back. loadQuestion fills the shared
 * question field. renderQuestion builds the views from that field and starts its audio, timer and
 * animations. submitAnswer sends a chosen index, -1 for a finished idiom grid or -2 for a timeout,
 * then gives the result dialog the RewardCallback that triggers the next loadQuestion. EventBus
 * events and account changes re-enter the same load path, while answerSubmitted, submitting and
 * countdownSeconds keep it to one answer per question; initViews must run before any load because
 * the response handlers write straight into the views it binds.
 */
package com.belvalix.answer.home.review;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.liquid.box.BaseApplication;
import com.liquid.box.R;
import com.liquid.box.fragment.BaseFragment;
import com.liquid.box.message.AnswerRefreshMessageEvent;
import com.liquid.box.message.BarrageMessageEvent;
import com.liquid.box.message.BoxGuideMessage;
import com.liquid.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.customview.MusicHeaderView;
import com.belvalix.answer.customview.TitleView;
import com.belvalix.answer.home.answer.adapter.AnswerListAdapterNew;
import com.belvalix.answer.home.answer.adapter.IdiomAdapter;
import com.belvalix.answer.home.answer.adapter.TabAdapter;
import com.belvalix.answer.home.answer.entity.ActivityInfoEntity;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.home.answer.entity.LottieEntry;
import com.belvalix.answer.home.answer.entity.LuckListEntry;
import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.belvalix.answer.home.answer.entity.TabEntry;
import com.belvalix.answer.home.video.AnswerVideoPlayer;

import common.AccountManager;
import common.AdHelper;
import common.AppConfig;
import common.AudioPlayer;
import common.BaseCallBack;
import common.ClickUtil;
import common.DensityUtil;
import common.DialogHelper;
import common.EventReporter;
import common.ExtractResultDialog;
import common.ImageLoader;
import common.InteractionAdManager;
import common.LogUtil;
import common.NetworkUtil;
import common.PageSwitcher;
import common.SpUtil;
import common.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers itself with AccountManager and EventBus in onCreateView and unregisters both in
 * onDestroyView, so events and account changes reach it only while it has a view.
 */
public class ReviewAnswerFragmentNew extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    View rootView;
    RecyclerView questionRecycler;
    AnswerListAdapterNew answerAdapter;
    private List<QuestionEntity.AnswerListBean> answerList;
    private List<QuestionEntity.AnswerListBean> idiomAnswerList;
    RecyclerView tabRecycler;
    TabAdapter tabAdapter;
    private String navigationId;
    private TextView questionTitle;
    private ImageView answerImage;
    private View answerHeadView;
    private LinearLayout idiomAnswerContainer;
    private RecyclerView idiomRecycler;
    private IdiomAdapter idiomAdapter;
    private RelativeLayout answerLayout;
    private LottieAnimationView boomAnimation;
    private RelativeLayout barrageLayout;
    private RelativeLayout activityLayout;
    private TextView activityTitle;
    private TextView activityDesc;
    private RelativeLayout answerMainLayout;
    private ImageView hitImage;
    private LottieAnimationView goldAnimation;
    private RelativeLayout timerLayout;
    private TextView timerText;
    private MusicHeaderView musicHeader;
    private View contentLayout;
    private TextView endText;
    private LottieAnimationView coinAnimation;
    private View goldTitleView;
    private ImageView barrageIcon;
    private TextView barrageText;
    private ImageView lotteryImage;
    private LottieAnimationView lotteryAnimation;
    private View leftNoGoldView;
    private TextView cashText;
    private TextView lotteryText;
    private View lotteryView;
    private View guideItemView;
    /**
     * True while the first-enter or lucky-box dialog is open; playGameAudio returns early while it
     * is set, and those dialogs' dismiss handlers clear it and start the audio themselves.
     */
    private boolean dialogShowing = false;
    private AudioPlayer audioPlayer;
    private QuestionEntity question;
    private boolean shareDataUpdated = false;
    /**
     * Idiom grid cells keyed by their position field, built by buildIdiomData and changed in place
     * as options are placed, so the adapter and the click handlers work on the same entry objects.
     */
    private SparseArray<QuestionEntity.IdiomDataEntry> idiomMap;
    /**
     * Position lists, one per idiom; a group counts as complete once every listed cell exists and
     * none is still an open answer position.
     */
    private ArrayList<ArrayList<Integer>> idiomGroups;
    /**
     * Grid position of the cell that option taps fill; it starts at the first open answer position
     * and moves to the next open cell after each correct placement.
     */
    private int currentIdiomPosition;
    /**
     * Groups completed so far; showIdiomGame resets it, and when it reaches idiomGroups.size() the
     * grid is submitted with -1.
     */
    private int completedIdiomCount;
    private List<TabEntry.DataBean.TabListBean> tabList;
    /**
     * Ids of the expected options in answer-position order, filled only when right_answer is "1";
     * the head entry is the option the pulsing guide points at.
     */
    private List<String> rightSubmitIds;
    /**
     * While "1", the tab response keeps the tab the user tapped instead of taking the server's
     * default id; loadQuestion's success and error paths set it back to "0".
     */
    private String selectNav = "0";
    /**
     * Held true for the life of one submit request, so a second tap or a timer expiry during that
     * request returns early.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    private LinearLayout netEmptyLayout;
    private TitleView titleView;
    /**
     * currentPlayUrl is the address of the loaded question's audio and lastPlayUrl is the one last
     * handed to the player; when the two are equal, becoming visible resumes the paused track
     * instead of restarting it.
     */
    private String currentPlayUrl;
    /**
     * mainHandler runs the barrage hide and scale-out steps, guideHandler runs the repeating pot
     * shake, and timerHandler runs the countdown; each is cleared on its own so one can be stopped
     * without touching the others.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout containerLayout;
    private Handler guideHandler = new Handler(Looper.getMainLooper());
    private Handler timerHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator shakeAnimator;
    private RelativeLayout potLayout;
    /**
     * Stays 1 until an AnswerRefreshMessageEvent with code 1 arrives; only while it is 1 can
     * showActivityInfo show the sign-up success tip.
     */
    private int refreshFlag = 1;

    private LinearLayout potCountLayout;
    private TextView potCountText;

    private ImageView potImage;
    private ImageView potReadyIcon;

    /**
     * Set when the user taps the highlighted gold area, and cleared when they tap the guide image
     * or the page hides; the guide's onRemoved switches pages only while it is true.
     */
    private boolean guideAccepted = false;
    private Controller guideController;

    private String lastPlayUrl;
    /**
     * Seconds left on the answer timer. renderQuestion resets it to countdownSecondsInit, and a
     * value of 0 or less with answerSubmitted false means a timeout submit is still owed.
     */
    private int countdownSeconds = 10;
    private int countdownSecondsInit = 10;
    /**
     * Cleared at the start of every loadQuestion and set by submitAnswer, so each question gets at
     * most one timeout submit.
     */
    private boolean answerSubmitted;
    private String answerType;
    /**
     * Time the current question finished loading; it is passed to the result dialog together with
     * the answer.
     */
    private long loadStartTime;
    /**
     * Coins from the last reward event, shown as "+N" above the pot when the coin animation ends;
     * the end callback of shakeView sets it back to 0.
     */
    private int rewardCoinCount;
    /**
     * Set when the pot reward is claimed so the repeating shake stops rescheduling itself;
     * renderQuestion clears it for the next question.
     */
    private boolean ybBoxWaiting;
    /**
     * Set by a coin reward event; while it is set, each time the page becomes visible the gold
     * guide is shown again.
     */
    private boolean pendingCoinReward;
    /**
     * Set by a BoxGuideMessage with code 2 so that the reload waits until the next onResume.
     */
    private boolean pendingRefresh;
    /**
     * Counts down once per second. Example: from 10, the first tick one second after
     * renderQuestion shows 9s and the tenth shows 0s. At 0 it stops rescheduling and submits -2
     * only if the page is visible and nothing was submitted; otherwise setUserVisibleHint or
     * onResume sends that timeout submit later.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("timeRunnable", countdownSeconds + "  ");
            countdownSeconds--;
            timerText.setText(countdownSeconds + "s");
            if (countdownSeconds <= 0) {
                if (getUserVisibleHint() && !answerSubmitted) {
                    submitAnswer(-2);
                }
            } else {
                timerHandler.postDelayed(timerRunnable, 1000);
            }
        }
    };

    /**
     * Called as the page is shown or hidden in a pager. When visible and not hidden, it resumes
     * the game track if its address is unchanged and otherwise plays the new one; when hidden, it
     * pauses both players. It also sends an overdue timeout submit, replays the gold guide for a
     * pending reward and toggles the background loop. Hiding clears guideAccepted before removing
     * the guide, so that removal does not switch pages.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AnswerVideoPlayer.isPageVisible = isVisibleToUser;
        if (isVisibleToUser && !isPageHidden) {
            onPageVisible();
            refreshTitleView();
        }
        if (audioPlayer != null && question != null) {
            if (isVisibleToUser && !isPageHidden) {
                if (Objects.equals(currentPlayUrl, lastPlayUrl)) {
                    resumePlayback();
                } else {
                    if (question == null) {
                        loadQuestion("0", "0");
                    } else {
                        playGameAudio();
                    }
                }
            } else {
                pausePlayback();
            }
        }

        // A countdown that reached zero while the page was hidden did not submit, so this sends
        // that deferred timeout answer once the page is visible again.
        if (countdownSeconds <= 0 && !answerSubmitted && isVisibleToUser) {
            submitAnswer(-2);
        }

        if (isVisibleToUser) {
            if (pendingCoinReward) {
                showGoldGuide();
            }
            // The background loop plays while the page is visible and pauses when it is hidden.
            AudioPlayer.getBackgroundInstance().playLoop(getContext(), R.raw.home_bg);
        } else {
            AudioPlayer.getBackgroundInstance().pauseLoop();
            guideAccepted = false;
            if (guideController != null) {
                guideController.remove();
            }
        }
    }

    /**
     * Starts the background loop only if the page is visible and the main player is idle, so
     * returning to a visible page does not restart a loop that is already playing.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("AnswerFragment", "onStart isVisible() " + isVisible() + " getUserVisibleHint " + getUserVisibleHint());
        if (getUserVisibleHint() && !AudioPlayer.getBackgroundInstance().mainPlayer.isPlaying()) {
            AudioPlayer.getBackgroundInstance().playLoop(getContext(), R.raw.home_bg);
        } else if (!getUserVisibleHint()) {
            AudioPlayer.getBackgroundInstance().pauseLoop();
        }
    }

    /**
     * Swaps the content for the no-network view; tapping that view retries loadQuestion with an
     * empty relive flag and an empty question id.
     */
    private void showNetEmpty(boolean isEmpty) {
        if (isEmpty) {
            contentLayout.setVisibility(View.INVISIBLE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadQuestion("", "");
                }
            });
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void refreshTitleView() {
        if (titleView != null) {
            titleView.refreshCoin();
        }
    }

    /**
     * Plays the current question's audio only when the page is visible, no first-enter or
     * lucky-box dialog is open and a question exists. It records the raw address in both URL
     * fields, so a later visibility change resumes the track rather than restarting it.
     */
    private void playGameAudio() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (dialogShowing) {
            return;
        }
        if (audioPlayer != null && question != null) {
            audioPlayer.play(question.getGame_data().getPlay_url());
            lastPlayUrl = question.getGame_data().getPlay_url();
            currentPlayUrl = question.getGame_data().getPlay_url();
        }
    }

    @Override
    public void onPageVisible() {
    }

    /**
     * Reads the type argument, so getArguments() must be non-null here; the value is sent as
     * answer_type only in review mode.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        answerType = getArguments().getString("type", "");
    }

    /**
     * initViews runs before loadQuestion because the response handler writes into the views it
     * binds; the EventBus registration here pairs with the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_answer_new, container, false);
        initViews();
        loadQuestion("0", "");
        AccountManager.getInstance().addListener(this);

        // 首次进入答题页面时，弹出提示弹窗
        showFirstEnterDialog();
        LogUtil.d("setUserVisibleHint", ">>onCreateView ");
        requestLuckyBoxInfo();
        EventBus.getDefault().register(this);

        return rootView;
    }

    /**
     * Runs only when luckyBoxEnabled is 1. It asks the server for lucky-box state and shows the
     * box dialog if any entry has button_status 1 or 2. dialogShowing holds back the game audio
     * until the dialog is dismissed, and the audio restarts only if the box was collected. Request
     * and parse errors are ignored.
     */
    private void requestLuckyBoxInfo() {
        if (AppConfig.luckyBoxEnabled == 1) {
            RetrofitHttpManager.post("http://api.example/reward/lucky_box_info").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleResponse((String) o);
                }

                private void handleResponse(String s) {
                    try {
                        LottieEntry response = new Gson().fromJson(s, LottieEntry.class);
                        if (response != null && response.getCode() == 1) {
                            //判断是否有状态
                            boolean boxStatus = false;
                            if (response.getData().getLucky_list() != null) {
                                for (int i = 0; i < response.getData().getLucky_list().size(); i++) {
                                    if (response.getData().getLucky_list().get(i).getButton_status() == 1
                                            || response.getData().getLucky_list().get(i).getButton_status() == 2) {
                                        boxStatus = true;
                                    }
                                }
                            }
                            if (boxStatus) {
                                dialogShowing = true;
                                DialogHelper.showLuckyBoxDialog(getActivity(), response.getData(), new DialogHelper.LuckyBoxCallback() {
                                    @Override
                                    public void onDismiss(boolean isCollected) {
                                        EventReporter.report("u_click_box_dialog", null);
                                        dialogShowing = false;
                                        if (isCollected) {
                                            playGameAudio();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(ApiException e) {

                }
            });

        }
    }

    /**
     * Shows the new-user dialog on the first entry only, and never in review mode, where the flag
     * stays true. The flag is written before the dialog opens, so it is stored whether or not the
     * dismiss handler ever runs.
     */
    private void showFirstEnterDialog() {
        if (SpUtil.getBoolean("file_user_data", "is_first_enter_home", true)) {
            if (AppConfig.reviewMode != 1) {
                dialogShowing = true;
                SpUtil.putBoolean("file_user_data", "is_first_enter_home", false); // 将标记设置为 false，表示已经进入过答题页面
                DialogHelper.showNewUserDialog(getActivity(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                        playGameAudio();
                    }
                });
            }
        }
    }

    //绑定控件
    private void initViews() {
        // Binds the views, builds the three RecyclerView adapters and attaches the click handlers;
        // it also takes the shared game AudioPlayer instance that the playback methods use.
        containerLayout = rootView.findViewById(R.id.layout_container);

        // coin layout
        coinAnimation = rootView.findViewById(R.id.lottie_coin);
        // When the coin Lottie finishes, it hides itself, pulses the cash and title coin views and
        // refreshes the coin total. In the "s3" experiment group with a pending reward, it also
        // floats "+N" up 50 px over 1200 ms above the pot and shakes the pot once. The reward
        // event sets rewardCoinCount before the animation ends, so the count is already in place
        // when this runs.
        coinAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                coinAnimation.setVisibility(View.GONE);
                //金币动画
                Animation coinMoveAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                cashText.startAnimation(coinMoveAnim);
                leftNoGoldView.startAnimation(coinMoveAnim);
                refreshTitleView();
                if (Objects.equals(AppConfig.experimentGroup, "s3") && rewardCoinCount > 0) {
                    potCountLayout.clearAnimation();
                    potCountText.setText("+" + rewardCoinCount);
                    potCountLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -50);
                    translateAnimation.setDuration(1200);
                    potCountLayout.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            potCountLayout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // A single shake; if the repeating ready-shake is already running, shakeView
                    // returns without starting another one.
                    shakeView(potImage, false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Same finish pattern as the coin animation, but it pulses the gold title view;
        // goldTitleView is bound just below, before any animation can end.
        goldAnimation = rootView.findViewById(R.id.lottie_gold);
        goldAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                goldAnimation.setVisibility(View.GONE);
                //金币动画
                Animation coinMoveAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                goldTitleView.startAnimation(coinMoveAnim);
                refreshTitleView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        goldTitleView = rootView.findViewById(R.id.title_gold);
        musicHeader = rootView.findViewById(R.id.music_header_view);
        answerHeadView = rootView.findViewById(R.id.layout_answer_head);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);
        contentLayout = rootView.findViewById(R.id.layout_content);
        endText = rootView.findViewById(R.id.tv_end_text);

        questionRecycler = rootView.findViewById(R.id.recycler_question);
        audioPlayer = AudioPlayer.getGameInstance();
        cashText = rootView.findViewById(R.id.cash_tv);
        leftNoGoldView = rootView.findViewById(R.id.title_left_no_gold);
        titleView = rootView.findViewById(R.id.title_view);
        idiomAnswerContainer = rootView.findViewById(R.id.idiom_answer_list);

        answerList = new ArrayList<>();
        idiomAnswerList = new ArrayList<>();
        answerAdapter = new AnswerListAdapterNew(getActivity(), answerList);
        // One column, so the answer options stack vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        questionRecycler.setLayoutManager(layoutManager);
        questionRecycler.setAdapter(answerAdapter);

        questionTitle = rootView.findViewById(R.id.tv_question_title);
        answerImage = rootView.findViewById(R.id.img_answer);

        idiomRecycler = rootView.findViewById(R.id.idiom_recycler);
        // Eight cells per row for the idiom grid.
        GridLayoutManager idiomLayoutManager = new GridLayoutManager(getActivity(), 8);
        idiomRecycler.setLayoutManager(idiomLayoutManager);

        answerLayout = rootView.findViewById(R.id.lay_answer);
        idiomGroups = new ArrayList<>();
        rightSubmitIds = new ArrayList<>();

        tabList = new ArrayList<>();
        tabRecycler = rootView.findViewById(R.id.tab_recycler);
        answerMainLayout = rootView.findViewById(R.id.lay_answer_main);
        // Four tabs per row.
        GridLayoutManager tabLayoutManager = new GridLayoutManager(getContext(), 4);
        tabRecycler.setLayoutManager(tabLayoutManager);
        // A tab tap sets selectNav to "1" before reloading, so the tab request made inside
        // loadQuestion keeps this choice instead of the server default.
        tabAdapter = new TabAdapter(getContext(), tabList, new TabAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View v, String navigation_id) {
                navigationId = navigation_id;
                selectNav = "1";
                tabAdapter.setSelectedId(navigationId);
                loadQuestion("", "");
            }
        });
        tabRecycler.setAdapter(tabAdapter);


        boomAnimation = rootView.findViewById(R.id.img_boom);
        barrageLayout = rootView.findViewById(R.id.lay_barrage);
        barrageIcon = rootView.findViewById(R.id.img_icon);
        barrageText = rootView.findViewById(R.id.tv_info);

        hitImage = rootView.findViewById(R.id.img_hit);
        // Hint button. The shake is cancelled first and guideHandler is cleared after that, and
        // the order matters: Animator.cancel() also fires onAnimationEnd, which may post the next
        // repeat onto guideHandler, and the clear removes that post, stopping the pot's repeating
        // shake. The hint dialog opens only if the question carries a hint with a non-empty title.
        hitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有题目时不能点击
                if (question == null) {
                    return;
                }
                //防重复点击
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                if (shakeAnimator != null) {
                    shakeAnimator.cancel();
                }
                if (guideHandler != null) {
                    guideHandler.removeCallbacksAndMessages(null);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("game_level", question.getGame_level() + "");
                map.put("music_id", question.getMusic_id() + "");
                EventReporter.report("u_click_show_tips", map);
                if (question.getGame_data() != null && question.getGame_data().getAnswer_hint() != null
                        && !TextUtils.isEmpty(question.getGame_data().getAnswer_hint().getTitle())) {
                    DialogHelper.showAnswerHintDialog(getContext(), question.getGame_data().getAnswer_hint());
                }
            }
        });
        activityLayout = rootView.findViewById(R.id.lay_time_activity);
        activityTitle = rootView.findViewById(R.id.tv_activity_title);
        activityDesc = rootView.findViewById(R.id.tv_tip_desc);
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                loadActivityInfo();
            }
        });

        lotteryView = rootView.findViewById(R.id.lay_lottery2);
        lotteryText = rootView.findViewById(R.id.tv_lottery);
        lotteryAnimation = rootView.findViewById(R.id.img_lottery3);
        lotteryImage = rootView.findViewById(R.id.img_lottery4);
        guideItemView = rootView.findViewById(R.id.img_guide_item);
        // Daily reward icon, which needs a login. It posts an AnswerRefreshMessageEvent with code
        // 3, which this fragment also receives to hide the guide bubble, and then requests the
        // lucky-day data.
        lotteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                //判断是否登录
                if (!AccountManager.getInstance().isLogin()) {
                    DialogHelper.showLoginDialog(getContext());
                    return;
                }
                EventBus.getDefault().post(new AnswerRefreshMessageEvent(3));
                EventReporter.report("u_click_reward_icon", null);
                fetchLuckyDay();
            }
        });

        timerLayout = rootView.findViewById(R.id.lay_timer);
        timerText = rootView.findViewById(R.id.tv_timer);

        potLayout = rootView.findViewById(R.id.lay_pot);
        potReadyIcon = rootView.findViewById(R.id.img_can_get);
        potCountText = rootView.findViewById(R.id.tv_pot_count);
        potCountLayout = rootView.findViewById(R.id.lay_pot_count);
        potImage = rootView.findViewById(R.id.img_pot);
        // The first pot visibility follows the experiment group; renderQuestion sets it again
        // later from whether the question has yb_box_info.
        if (Objects.equals(AppConfig.experimentGroup, "s3")) {
            potLayout.setVisibility(View.VISIBLE);
        } else {
            potLayout.setVisibility(View.GONE);
        }
        // Opens the pot dialog for a logged-in user when the current question has box info.
        potLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防重复点击
                if (ClickUtil.isFastClick(v.getId())) {
                    return;
                }
                //判断是否登录
                if (!AccountManager.getInstance().isLogin()) {
                    DialogHelper.showLoginDialog(getContext());
                    return;
                }
                if (question == null || question.getYb_box_info() == null) {
                    return;
                }
                EventReporter.report("u_click_pot_icon", null);
                DialogHelper.showPotDialog(getContext(), question.getYb_box_info());
            }
        });
        // Applied here and again after each successful load, so review mode keeps the withdraw
        // progress and lottery views hidden.
        applyReviewMode();
    }

    /**
     * 给RecyclerView添加列表动画
     *
     * @param recyclerView
     */
    private void animateRecyclerView(RecyclerView recyclerView) {
        // Sets the slide-from-right layout animation, then notifies the adapter before scheduling
        // the animation, so the refreshed rows are the ones that animate in. An adapter must
        // already be attached, or getAdapter() returns null.
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                recyclerView.getContext(), R.anim.layout_animation_from_right
        ));

        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshMessageEvent event) {
        // Code 1 reloads a fresh question and sets refreshFlag to 0, which stops showActivityInfo
        // from showing the sign-up tip from then on. Code 2 swaps the animated lottery icon for
        // the static one. Code 3 hides the guide bubble.
        if (event.code == 1) {
            refreshFlag = 0;
            loadQuestion("0", "0");
        } else if (event.code == 2) {
            if (lotteryView != null && lotteryView.getVisibility() == View.VISIBLE) {
                lotteryAnimation.setVisibility(View.INVISIBLE);
                lotteryImage.setVisibility(View.VISIBLE);
                guideItemView.setVisibility(View.GONE);
            }
        } else if (event.code == 3) {
            //隐藏冒泡
            hideGuide();
        }
    }

    public void hideGuide() {
        if (guideItemView != null && guideItemView.getVisibility() == View.VISIBLE) {
            guideItemView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        // Only code-1 barrage events are forwarded to the header.
        if (event.code == 1) {
            musicHeader.addBarrage(event);
        }
    }

    //加载题目
    private void loadQuestion(String is_relive, String question_id) {
        // is_relive and question_id go to the server as given: callers pass "1" with the current
        // id to retry after an ad, "0" for a new question, and empty strings for plain reloads.
        // When offline, it shows the empty view and sends nothing; otherwise it stops the game
        // audio, refreshes the tabs and requests the question.
        LogUtil.d("setUserVisibleHint", ">>loadData " + navigationId);
        // Cleared before any early return, so a timeout on the next question can submit again.
        answerSubmitted = false;
        if (!NetworkUtil.isConnected(getActivity())) {
            showNetEmpty(true);
            return;
        }
        stopGamePlayer();
        // Tabs are refreshed with every load unless navigationGroup is "d"; the question request
        // does not wait for them and sends the navigationId held at this moment.
        if (!Objects.equals(AppConfig.navigationGroup, "d")) {
            loadNavigationTabs();
        }
        PostRequest request = RetrofitHttpManager.post("http://api.example/game/get_question")
                .params("is_relive", is_relive)
                .params("question_id", question_id)
                .params("navigation", navigationId + "")
                .params("is_select_nav", selectNav);

        // answer_type is added only in review mode and only with a non-empty type from the
        // arguments.
        if (!TextUtils.isEmpty(answerType) && AppConfig.reviewMode == 1) {
            request.params("answer_type", answerType);
        }

        request.execute(new SimpleCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                handleResponse((String) o);
                            }

                            @Override
                            public void onError(ApiException e) {
                                LogUtil.printStackTrace(e);
                                LogUtil.d("AnswerFragment", "onError question=e " + e);
                                showNetEmpty(true);
                                selectNav = "0";
                            }

                            private void handleResponse(String s) {
                                LogUtil.d("AnswerFragment", "question=" + s);
                                // Reset before parsing, so a failed parse does not leave the next
                                // tab response keeping an old tab choice.
                                selectNav = "0";
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (jsonObject.optInt("code") == 1) {
                                        showNetEmpty(false);
                                        // The new question replaces the old one before any view
                                        // update, so the rendering below and every later handler
                                        // read the new one.
                                        question = GsonUtils.getGson().fromJson(jsonObject.optString("data"), QuestionEntity.class);
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("musicId", question.getMusic_id());
                                        EventReporter.report("b_answer_show", params);
                                        AdHelper.onQuestionLoaded(question.getTotal_game_count(), question.getQuestion_id(), question.getMusic_id());
                                        loadStartTime = System.currentTimeMillis();
                                        musicHeader.setVisibility(View.VISIBLE);
                                        musicHeader.setQuestion(getActivity(), question);
                                        // The rate dialog for evaluation_rule 1 appears once; the
                                        // flag is written first so later loads skip it.
                                        if (question.getEvaluation_rule() == 1 && SpUtil.getBoolean("file_user_data", "evaluation_guide_first", true)) {
                                            SpUtil.putBoolean("file_user_data", "evaluation_guide_first", false); // 将标记设置为 false，表示已经弹出过
                                            DialogHelper.showRateDialog(getContext());
                                        }
                                        //刷新题目后未播放背景音乐，则播放
                                        if (!AudioPlayer.getBackgroundInstance().subPlayer.isPlaying() && getUserVisibleHint()) {
                                            AudioPlayer.getBackgroundInstance().playLoop(getContext(), R.raw.home_bg);
                                        }
                                        // The proxied address is held here until playGameAudio
                                        // overwrites both fields with the raw one. If the page is
                                        // hidden, playGameAudio returns early, and the differing
                                        // value makes the next visibility change play the new
                                        // track instead of resuming the old one.
                                        if (!TextUtils.isEmpty(question.getGame_data().getPlay_url())) {
                                            currentPlayUrl = BaseApplication.getProxy().getProxyUrl(question.getGame_data().getPlay_url());
                                        }
                                        //底部彩金icon
                                        if (question.getDay_icon() != null) {
                                            updateLotteryState(question.getDay_icon().getBottom_desc(), question.getDay_icon().getIcon_status());
                                        }
                                        if (question.getShow_interaction() == 1) {
                                            InteractionAdManager.getInstance().show("answer");
                                        }
                                        if (question.isShow_ks_coin()) {
                                            Toast.makeText(getContext(), "快币已到账，继续赚钱吧", Toast.LENGTH_LONG).show();
                                        }
                                        //活动的key，那么展示活动模块
                                        showActivityInfo();

                                        //渲染题目
                                        renderQuestion();

                                        //新手提现
                                        showNoviceExtract();
                                        applyReviewMode();
                                    } else {
                                        // Code -404 hides the header and fetches the behaviour
                                        // config, whose end_text turns the screen into the end
                                        // view. Other codes toast the server message, or a retry
                                        // prompt when the message is empty.
                                        if (jsonObject.optInt("code") == -404) {
                                            musicHeader.setVisibility(View.GONE);
                                            loadBehaviorConfig();
                                        } else {
                                            ToastUtil.show(BaseApplication.getContext(),
                                                    TextUtils.isEmpty(jsonObject.optString("message")) ?
                                                            "请重试" : jsonObject.optString("message"), Toast.LENGTH_SHORT);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse or render failure shows the retry view.
                                    LogUtil.e("AnswerFragment", e);
                                    showNetEmpty(true);
                                }
                            }
                        }
        );
    }

    /**
     * Status 0 shows the static icon and stops the Lottie. Any other status plays the looping
     * reward Lottie, and on the first such call also pulses the guide bubble, scaling it from 1.0
     * to 1.15 and back every 500 ms with no end. The flag is cleared right after, so later calls
     * skip the bubble.
     */
    public void updateLotteryState(String desc, int status) {
        lotteryText.setText(desc);
        if (status == 0) {
            lotteryAnimation.setVisibility(View.INVISIBLE);
            lotteryAnimation.cancelAnimation();
            lotteryImage.setVisibility(View.VISIBLE);
        } else {
            if (SpUtil.getBoolean("file_answer_data", "key_show_lottie_guide", true)) {
                guideItemView.setVisibility(View.VISIBLE);
                AnimatorSet scaleSet = new AnimatorSet();
                ObjectAnimator scaleStepX = ObjectAnimator.ofFloat(guideItemView, "scaleX",
                        1.0F, 1.15F, 1.0F);
                ObjectAnimator scaleStepY = ObjectAnimator.ofFloat(guideItemView, "scaleY",
                        1.0F, 1.15F, 1.0F);
                scaleStepX.setRepeatCount(ValueAnimator.INFINITE);
                scaleStepY.setRepeatCount(ValueAnimator.INFINITE);
                scaleSet.setDuration(500);
                scaleSet.setInterpolator(new DecelerateInterpolator());
                scaleSet.play(scaleStepX).with(scaleStepY);
                scaleSet.start();
                SpUtil.putBoolean("file_answer_data", "key_show_lottie_guide", false);
            }
            lotteryAnimation.setVisibility(View.VISIBLE);
            lotteryImage.setVisibility(View.GONE);
            lotteryAnimation.setImageAssetsFolder("images_day_reward");
            lotteryAnimation.setAnimation("data_day_reward.json");
            lotteryAnimation.setRepeatCount(LottieDrawable.INFINITE);
            lotteryAnimation.playAnimation();
        }
    }

    /**
     * Fetches the tab list. When the user has not picked a tab (selectNav "0"), the server's id
     * becomes navigationId; in both cases the adapter marks navigationId as selected. The old list
     * object is emptied and the field then points at the new list, which setData hands to the
     * adapter. Errors are only logged.
     */
    private void loadNavigationTabs() {
        RetrofitHttpManager.post("http://api.example/game/game_navigation").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            private void handleResponse(String s) {
                super.onSuccess(s);
                try {
                    TabEntry tabEntry = new Gson().fromJson(s, TabEntry.class);
                    if (tabEntry != null && tabEntry.getCode() == 1) {
                        if (tabEntry.getData() != null) {
                            if (Objects.equals(selectNav, "0")) {
                                navigationId = tabEntry.getData().getId();
                            }
                            tabAdapter.setSelectedId(navigationId);
                            tabList.clear();
                            tabList = tabEntry.getData().getTabListBean();
                            LogUtil.d("GET_TAB_DATA", tabList.size() + " ");
                            tabAdapter.setData(tabList);
                            tabAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("AnswerFragment", e.getMessage());
                }
            }
        });
    }

    /**
     * Rebuilds the grid state for a game question, swaps the choice list for the grid, and reuses
     * the adapter when one exists. currentIdiomPosition, set by buildIdiomData, becomes the
     * highlighted cell.
     */
    private void showIdiomGame() {
        completedIdiomCount = 0;
        buildIdiomData();
        if (idiomMap == null) {
            return;
        }
        answerLayout.setVisibility(View.GONE);
        idiomRecycler.setVisibility(View.VISIBLE);
        if (idiomAdapter == null) {
            idiomAdapter = new IdiomAdapter(getActivity(), idiomMap);
        } else {
            idiomAdapter.setData(idiomMap);
        }
        idiomAdapter.setOnItemClickListener(new IdiomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, QuestionEntity.IdiomDataEntry question) {
                // Leaving a cell whose placed option is wrong (not right, group not complete, cell
                // still open) shows that option in the row again, so wrong picks go back to the
                // pool.
                if (idiomMap.get(currentIdiomPosition) != null && !TextUtils.isEmpty(idiomMap.get(currentIdiomPosition).getSubmit_id())) {
                    QuestionEntity.IdiomDataEntry previous = idiomMap.get(currentIdiomPosition);
                    if (previous.getIsRight() == 0 && previous.getIsAllRight() == 0 && previous.getIsAnswerPosition() == 1) {
                        for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                            View view = idiomAnswerContainer.getChildAt(i);
                            if (Objects.equals(view.getTag(), idiomMap.get(currentIdiomPosition).getSubmit_id())) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                currentIdiomPosition = index;
                // Selecting a cell that holds a submitted option shows that option again and moves
                // the highlight; selecting a cell without one changes currentIdiomPosition but
                // does not move the highlight.
                if (!TextUtils.isEmpty(question.getSubmit_id())) {
                    for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                        View view = idiomAnswerContainer.getChildAt(i);
                        if (Objects.equals(view.getTag(), question.getSubmit_id())) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    idiomAdapter.setSelectedPosition(currentIdiomPosition);
                }
            }
        });
        idiomRecycler.setAdapter(idiomAdapter);
        idiomAdapter.setSelectedPosition(currentIdiomPosition);

    }

    /**
     * Indexes position_list by position and copies idiom_list into idiomGroups.
     * currentIdiomPosition becomes the first open answer position in list order, and when
     * right_answer is "1" the ids of the open cells are queued in the same order for the guide.
     */
    private void buildIdiomData() {
        idiomMap = new SparseArray<>();
        List<QuestionEntity.IdiomDataEntry> originList = question.getGame_data().getPosition_list();
        ArrayList<ArrayList<Integer>> idiom_list = question.getGame_data().getIdiom_list();
        boolean haveInit = false;
        idiomMap.clear();
        rightSubmitIds.clear();
        // With either list null, it returns with an empty map and an empty guide queue.
        if (originList == null || idiom_list == null) {
            return;
        }
        for (QuestionEntity.IdiomDataEntry entry : originList) {
            if (!haveInit && entry.getIsAnswerPosition() == 1) {
                currentIdiomPosition = entry.getPosition();
                haveInit = true;
            }
            if (Objects.equals(question.getRight_answer(), "1") && entry.getIsAnswerPosition() == 1) {
                rightSubmitIds.add(entry.getId());
            }
            idiomMap.put(entry.getPosition(), entry);
        }

        idiomGroups.clear();
        idiomGroups.addAll(idiom_list);
    }

    /**
     * Called after a correct placement at position. Each group that contains the position is
     * complete when every cell exists and none is still open; a complete group adds one to
     * completedIdiomCount and marks all its cells isAllRight. isFinish keeps only the last group's
     * result, so the current cell is redrawn unless the last group in the list holds the position
     * and has just completed. Example: with 3 groups and the third completing here, the count goes
     * from 2 to 3, which matches size 3, so the grid submits -1.
     */
    private void updateIdiomProgress(int position) {
        boolean isFinish = true;
        for (int groupIndex = 0; groupIndex < idiomGroups.size(); groupIndex++) {
            if (idiomGroups.get(groupIndex) != null && idiomGroups.get(groupIndex).contains(position)) {
                ArrayList<Integer> group = idiomGroups.get(groupIndex);
                isFinish = true;
                if (group != null) { //判断组是否完成
                    for (Integer index : group) {
                        QuestionEntity.IdiomDataEntry entry = idiomMap.get(index);
                        if (entry == null || entry.getIsAnswerPosition() == 1) {
                            isFinish = false;
                            break;
                        }
                    }
                    if (isFinish) { //组已完成，标记组内所有格子
                        completedIdiomCount++;
                        for (Integer index : group) {
                            QuestionEntity.IdiomDataEntry entry = idiomMap.get(index);
                            if (entry != null) {
                                entry.setIsAllRight(1);
                                idiomAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }
            } else {
                isFinish = false;
            }
        }
        if (!isFinish) {
            idiomAdapter.notifyItemChanged(currentIdiomPosition);
        }
        if (idiomGroups.size() == completedIdiomCount) {
            submitAnswer(-1);
        }
    }

    /**
     * Moves the pulsing guide to the head of rightSubmitIds. With is_next, the head, which was
     * just placed correctly, is dropped first, and nothing more happens if the queue is then
     * empty. Every option's guide image is hidden, and only the option whose tag matches the new
     * head is shown and pulsed. It does nothing unless right_answer is "1" and ids remain.
     */
    private void refreshGuideHighlight(boolean is_next) {
        if (!Objects.equals(question.getRight_answer(), "1") || rightSubmitIds == null || rightSubmitIds.size() <= 0) {
            return;
        }
        if (is_next) {
            rightSubmitIds.remove(0);
            if (rightSubmitIds.size() == 0) {
                return;
            }
        }
        for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
            View view = idiomAnswerContainer.getChildAt(i);
            ImageView img = view.findViewById(R.id.img_guide_item);
            hideViewPulse(img);
            img.setVisibility(View.GONE);
            if (Objects.equals(view.getTag(), rightSubmitIds.get(0))) {
                img.setVisibility(View.VISIBLE);
                pulseView(img);
            }
        }
    }

    /**
     * Scales the view from 1.0 to 1.15 and back, 500 ms per cycle, without end; bringToFront keeps
     * the guide above its siblings while it grows.
     */
    private void pulseView(ImageView view) {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleStepX = ObjectAnimator.ofFloat(view, "scaleX",
                1.0F, 1.15F, 1.0F);
        ObjectAnimator scaleStepY = ObjectAnimator.ofFloat(view, "scaleY",
                1.0F, 1.15F, 1.0F);
        scaleStepX.setRepeatCount(ValueAnimator.INFINITE);
        scaleStepY.setRepeatCount(ValueAnimator.INFINITE);
        scaleSet.setDuration(500);
        scaleSet.setInterpolator(new DecelerateInterpolator());
        scaleSet.play(scaleStepX).with(scaleStepY);
        view.bringToFront();
        scaleSet.start();
    }

    private void hideViewPulse(ImageView view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.INVISIBLE);
        }
    }

    //加载题目结束后的配置
    private void loadBehaviorConfig() {
        // Used when no question is available. A code-1 reply stores end_text in the shared
        // AppConfig.endText and re-renders. renderQuestion checks endText first, so a non-empty
        // value shows the end view, and nothing in this class clears it. Errors are ignored.
        RetrofitHttpManager.post("http://api.example/behaviors/config")
                .execute(new SimpleCallBack() {
                             @Override
                             public void onSuccess(Object o) {
                                 handleResponse((String) o);
                             }

                             @Override
                             public void onError(ApiException e) {

                             }

                             private void handleResponse(String s) {
                                 try {
                                     JSONObject jsonObject = new JSONObject(s);
                                     int code = jsonObject.optInt("code");
                                     JSONObject data_config = jsonObject.optJSONObject("data");
                                     if (code == 1) {
                                         AppConfig.endText = data_config.optString("end_text");
                                         renderQuestion();
                                     }
                                 } catch (Exception e) {
                                 }
                             }
                         }
                );
    }

    /**
     * Shows the novice withdrawal dialog only when the page is visible and the question flags it.
     */
    private void showNoviceExtract() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (question != null && question.getShow_novice_extract() == 1) {
            DialogHelper.showNoviceExtractDialog(getActivity());
        }
    }

    @Override
    public void onPause() {
        // Pauses both players and the header barrage; onResume restarts them.
        super.onPause();
        pausePlayback();
        if (musicHeader != null) {
            musicHeader.stopBarrage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("AnswerFragment", "onDestroy ");
        // Drops the callback field; RewardCallback already holds the fragment only through a weak
        // reference.
        adCallback = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BoxGuideMessage event) {
        // Code 1 reloads at once; code 2 defers the reload to the next onResume.
        if (event.code == 1) {
            loadQuestion("", "");
        } else if (event.code == 2) {
            pendingRefresh = true;
        }
    }

    private void stopGamePlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Pauses the game track and the background loop together; resumePlayback restarts both, but
     * only while the page is visible.
     */
    private void pausePlayback() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        AudioPlayer.getBackgroundInstance().pauseLoop();
    }

    private void resumePlayback() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
        AudioPlayer.getBackgroundInstance().resume();
    }

    //渲染数据
    private void renderQuestion() {
        // A non-empty AppConfig.endText takes priority over any question and shows the end view.
        // Otherwise the subject type picks the layout: "question" and "mp3" show a text title with
        // choices, "game" shows the idiom grid with an empty choice list, and any other type shows
        // a picture with choices.
        if (!TextUtils.isEmpty(AppConfig.endText)) {
            endText.setVisibility(View.VISIBLE);
            endText.setText(Html.fromHtml(AppConfig.endText));
            questionRecycler.setVisibility(View.GONE);
            musicHeader.showEnd();
            questionTitle.setVisibility(View.GONE);
            musicHeader.findViewById(R.id.layout_progress_answer).setVisibility(View.GONE);
        } else {
            if (question != null && question.getGame_data() != null) {
                questionRecycler.setVisibility(View.VISIBLE);
                answerList.clear();
                if (Objects.equals(question.getSubject_type(), "question") || Objects.equals(question.getSubject_type(), "mp3")) {
                    if (getUserVisibleHint()) {
                        musicHeader.startBarrage();
                        musicHeader.showPlayView();
                    }
                    answerLayout.setVisibility(View.VISIBLE);
                    idiomRecycler.setVisibility(View.GONE);
                    questionTitle.setVisibility(View.VISIBLE);

                    idiomAnswerContainer.setVisibility(View.GONE);
                    answerImage.setVisibility(View.GONE);
                    // Titles over 30 characters drop to 20 sp: a 31-character title uses 20 and a
                    // 30-character title uses 24.
                    if (question.getGame_data().getSubject_name().length() > 30) {
                        questionTitle.setTextSize(20);
                    } else {
                        questionTitle.setTextSize(24);
                    }
                    questionTitle.setText(question.getGame_data().getSubject_name());
                    answerList.addAll(question.getGame_data().getAnswer_list());

                } else if (Objects.equals(question.getSubject_type(), "game")) {
                    musicHeader.stopBarrage();
                    musicHeader.hidePlayView();
                    idiomAnswerContainer.setVisibility(View.VISIBLE);
                    showIdiomGame();
                    renderIdiomAnswers();
                } else {
                    if (getUserVisibleHint()) {
                        musicHeader.startBarrage();
                        musicHeader.showPlayView();
                    }
                    idiomAnswerContainer.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.VISIBLE);
                    idiomRecycler.setVisibility(View.GONE);
                    answerImage.setVisibility(View.VISIBLE);
                    questionTitle.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(question.getGame_data().getPic_url())) {
                        ImageLoader.load(answerImage, question.getGame_data().getPic_url());
                    }
                    answerList.addAll(question.getGame_data().getAnswer_list());
                }
                if (question.getShow_market_guide() == 1) {
                    DialogHelper.showRateDialog(getActivity());
                }
                // The choice list was refilled above, so animating now draws the new options; the
                // right answer is passed to the adapter straight after.
                animateRecyclerView(questionRecycler);
                updateAdapterAnswer();
                // Tapping a choice needs a login and then submits that choice's index in
                // answer_list.
                answerAdapter.setOnAnswerClickListener(new AnswerListAdapterNew.OnAnswerClickListener() {
                    @Override
                    public void onAnswerClick(int index) {
                        if (!AccountManager.getInstance().isLogin()) {
                            DialogHelper.showLoginDialog(getActivity());
                            return;
                        }

                        submitAnswer(index);
                    }
                });

                answerAdapter.setHType(question.getH_type());
                answerHeadView.setVisibility(View.VISIBLE);

                // Audio starts 500 ms after the header is shown; playGameAudio checks visibility
                // and open dialogs again at that moment.
                answerHeadView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playGameAudio();
                    }
                }, 500);
                // Clears timer ticks and pending shake repeats left over from the previous
                // question before new ones start.
                if (guideHandler != null) {
                    guideHandler.removeCallbacksAndMessages(null);
                }
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
                // Every question restarts from countdownSecondsInit, and the first tick is one
                // second away, so the text shows 10s and then 9s.
                countdownSeconds = countdownSecondsInit;
                if (question.getTimer() == 1) {
                    timerLayout.setVisibility(View.VISIBLE);
                    timerText.setText(countdownSecondsInit + "s");
                    timerHandler.postDelayed(timerRunnable, 1000);
                } else {
                    timerLayout.setVisibility(View.GONE);
                }
                // Clearing ybBoxWaiting lets the pot's repeating shake run for this question;
                // yb_status 1 starts that shake and shows the ready icon.
                ybBoxWaiting = false;
                if (question.getYb_box_info() != null) {
                    potLayout.setVisibility(View.VISIBLE);
                    if (question.getYb_box_info().getYb_status() == 1) {
                        shakeView(potImage, true);
                        potReadyIcon.setVisibility(View.VISIBLE);
                    } else {
                        potReadyIcon.setVisibility(View.GONE);
                    }
                } else {
                    potLayout.setVisibility(View.GONE);
                }

                // A forced-scroll message shows a barrage card with a sound, and shows the
                // explosion Lottie only when SDK_INT is above N.
                if (question.getForce_scroll() != null && !TextUtils.isEmpty(question.getForce_scroll().getMsg())) {
                    ImageLoader.load(barrageIcon, question.getForce_scroll().getHead());
                    barrageText.setText(Html.fromHtml(question.getForce_scroll().getMsg()));

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        boomAnimation.setVisibility(View.VISIBLE);
                        boomAnimation.setAnimation("boom.json");
                        boomAnimation.setImageAssetsFolder("images_boom/");
                        boomAnimation.playAnimation();
                    }

                    barrageLayout.setVisibility(View.VISIBLE);
                    //弹幕结束
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boomAnimation.setVisibility(View.GONE);
                            barrageLayout.setVisibility(View.GONE);
                            boomAnimation.cancelAnimation();
                        }
                    }, 2300);
                    barrageLayout.setVisibility(View.VISIBLE);
                    // The card scales in over 500 ms, waits 1300 ms, then scales out over 500 ms:
                    // 500 + 1300 + 500 = 2300 ms, the same delay the separate hide runnable uses,
                    // so the card and the explosion vanish as the scale-out ends.
                    ScaleAnimation animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    barrageLayout.setAnimation(animation);
                    animation.start();
                    // setFillAfter keeps the end scale after the animation finishes, and the
                    // scale-out does the same, so the card stays collapsed until the hide runnable
                    // removes it.
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f,
                                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    animation.setDuration(500);
                                    barrageLayout.setAnimation(animation);
                                    animation.start();
                                    animation.setFillAfter(true);
                                }
                            }, 1300);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    AudioPlayer.getBackgroundInstance().playRaw(getActivity(), R.raw.boom_bg);
                }
            }
        }
    }

    /**
     * Bounces v 10 px down and up twice over 500 ms. Only one shake runs at a time, because the
     * method returns while shakeAnimator is running. When repeat is set and the box has not been
     * claimed, the end callback posts the next shake 500 ms later on guideHandler, so clearing
     * that handler, or setting ybBoxWaiting before cancel(), stops the loop. The end callback also
     * zeroes rewardCoinCount.
     */
    private void shakeView(View v, boolean repeat) {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            return;
        }
        shakeAnimator = ObjectAnimator.ofFloat(v, "translationY", 0, 10, 0, -10, 0, 10, 0, -10, 0);
        shakeAnimator.setDuration(500);
        shakeAnimator.setRepeatCount(0);
        shakeAnimator.start();
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rewardCoinCount = 0;
                if (repeat && !ybBoxWaiting) {
                    guideHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shakeView(v, repeat);
                        }
                    }, 500);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * 渲染成语答案选项
     */
    private void renderIdiomAnswers() {
        // Builds one option view per idiom answer, tagged with its id; the grid and the guide find
        // options by that tag. A tap first returns any option already placed in the current cell
        // to the row, then hides the tapped one. A matching id fills the cell, and a different id
        // is recorded in submit_id as a wrong pick.
        idiomAnswerList.clear();
        if (question.getGame_data().getIdiom_answer_list() == null) {
            return;
        }
        idiomAnswerList.addAll(question.getGame_data().getIdiom_answer_list());
        idiomAnswerContainer.removeAllViews();
        for (QuestionEntity.AnswerListBean answerListBean : idiomAnswerList) {
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.answer_item_img_layout, containerLayout, false);
            item.setTag(answerListBean.getId());
            TextView text = item.findViewById(R.id.tv_desc);
            text.setText(answerListBean.getDesc());
            idiomAnswerContainer.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuestionEntity.IdiomDataEntry idiomDataEntry = idiomMap.get(currentIdiomPosition);
                    if (idiomDataEntry == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(idiomDataEntry.getSubmit_id())) {
                        for (int i = 0; i < idiomAnswerContainer.getChildCount(); i++) {
                            View view = idiomAnswerContainer.getChildAt(i);
                            if (Objects.equals(view.getTag(), idiomDataEntry.getSubmit_id())) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    v.setVisibility(View.INVISIBLE);
                    // Correct pick: isAnswerPosition -1 marks the cell filled, which
                    // updateIdiomProgress treats as done, and the tag becomes "" so no later
                    // submit_id match can show this option again. Selection then jumps to the
                    // lowest-keyed open cell, because SparseArray iterates its keys in ascending
                    // order.
                    if (Objects.equals(idiomDataEntry.getId(), answerListBean.getId())) {
                        idiomDataEntry.setIsSelect(0);
                        idiomDataEntry.setIsAnswerPosition(-1);
                        idiomDataEntry.setIsSubmit(1);
                        idiomDataEntry.setIsRight(1);
                        idiomDataEntry.setDesc(answerListBean.getDesc());
                        updateIdiomProgress(currentIdiomPosition);
                        refreshGuideHighlight(true);
                        v.setTag("");
                        hideViewPulse(v.findViewById(R.id.img_guide_item));
                        for (int i = 0; i < idiomMap.size(); i++) {
                            QuestionEntity.IdiomDataEntry entry = idiomMap.valueAt(i);
                            if (entry.getIsAnswerPosition() == 1) {
                                currentIdiomPosition = entry.getPosition();
                                idiomAdapter.setSelectedPosition(currentIdiomPosition);
                                break;
                            }
                        }
                        return;
                    }
                    // Wrong pick: the option is stored as submit_id, so switching cells or
                    // choosing again puts it back in the row; the guide stays on the same target.
                    idiomDataEntry.setIsSelect(1);
                    idiomDataEntry.setIsSubmit(1);
                    idiomDataEntry.setIsRight(0);
                    idiomDataEntry.setDesc(answerListBean.getDesc());
                    idiomDataEntry.setSubmit_id(answerListBean.getId());
                    idiomAdapter.notifyItemChanged(currentIdiomPosition);
                    refreshGuideHighlight(false);
                }
            });
        }
        // Places the guide on the first expected option once all the option views exist.
        refreshGuideHighlight(false);
    }

    private void updateAdapterAnswer() {
        if (answerAdapter != null && question != null) {
            // Gives the adapter the question's right-answer value.
            answerAdapter.setRightAnswer(question.getRight_answer());
        }
    }

    @Override
    public void accountStateChange() {
        LogUtil.d("AnswerFragment", "accountStateChange");
        // A login or logout reloads a fresh question.
        loadQuestion("0", "0");
    }

    @Override
    public void updateAccountInfo() {
        LogUtil.d("AnswerFragment", "updateAccountInfo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void submitAnswer(int answer) {
        // answer is an index into answer_list, -1 for a finished idiom grid (sent as is_right 1),
        // or -2 for a timeout (sent without user_answer). The call is ignored when there is no
        // question, during the ClickUtil cooldown, or while a submit is in flight.
        if (question == null || ClickUtil.isInCooldown()) {
            return;
        }
        if (submitting.get()) {
            return;
        }
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
        // Both times are read from the ad SDK's preferences as millisecond timestamps and sent as
        // seconds. agreement_time uses the stored value before local_used_time is overwritten.
        // Example: stored 1,000,000, agreement 1,030,000 and now 1,065,000 give agreement 30 and
        // local 65. With no stored usage time, both are 0.
        long local_used_time = helper.getLong("local_used_time", 0);
        long agreement_time = 0;
        if (local_used_time > 0) {
            helper = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext());
            long savedAgreementTime = helper.getLong("agreement_time", 0);
            if (savedAgreementTime > 0) {
                agreement_time = savedAgreementTime - local_used_time;
            }
            local_used_time = System.currentTimeMillis() - local_used_time;
        } else {
            local_used_time = 0;
        }
        local_used_time = local_used_time / 1000;
        LogUtil.d("AnswerFragment", "loadData  local_used_time>>" + local_used_time);
        agreement_time = agreement_time / 1000;
        LogUtil.d("AnswerFragment", "loadData  agreement_time>>" + agreement_time);
        HashMap<String, String> params = new HashMap<>();
        params.put("question_id", question.getQuestion_id());
        // -1 and -2 carry no user answer; any other value must be a valid index, or get() throws.
        if (answer != -1 && answer != -2 && question.getGame_data().getAnswer_list() != null) {
            params.put("user_answer", question.getGame_data().getAnswer_list().get(answer).getAnswer_name() + "");
            LogUtil.d("AnswerFragment", "question_id=" + question.getQuestion_id() + "answer=" + answer);
        }
        if (answer == -1) {
            params.put("is_right", "1");
        }
        params.put("local_used_time", local_used_time + "");
        params.put("agreement_time", agreement_time + "");
        // Stops the countdown and marks the question answered before the request, so neither a
        // timeout nor a second tap can send another answer.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        answerSubmitted = true;
        submitting.set(true);
        // Title coin updates stay off until a RewardCallback method turns them back on.
        titleView.setCanUpdateCoin(false);
        RetrofitHttpManager.post("http://api.example/game/submit_answer").params(params)
                .execute(new SimpleCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On a request failure only submitting is cleared; answerSubmitted stays
                        // set until the next loadQuestion.
                        submitting.set(false);
                        stopGamePlayer();
                        DialogHelper.showErrorDialog(getActivity(), "网络异常", adCallback);
                    }

                    private void handleResponse(String s) {
                        LogUtil.d("AnswerFragment", "submitAnswer=" + s);
                        submitting.set(false);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optInt("code") == 1) {
                                AnswerEntity answerEntity = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), AnswerEntity.class);
                                // The game track stops before the dialog only when resultVideoMode
                                // is 0 and resultDialogType is 0 or 1; in the other modes it keeps
                                // playing under the dialog.
                                if (AppConfig.resultVideoMode == 0 && (AppConfig.resultDialogType == 0 || AppConfig.resultDialogType == 1)) {
                                    stopGamePlayer();
                                }
                                // The dialog receives the question, the parsed result,
                                // loadStartTime and adCallback; its callbacks lead to the next
                                // loadQuestion.
                                DialogHelper.showAnswerResultDialog(getActivity(), question, answerEntity, loadStartTime, adCallback);
                            } else {
                                if (AppConfig.resultVideoMode == 0 && (AppConfig.resultDialogType == 0 || AppConfig.resultDialogType == 1)) {
                                    stopGamePlayer();
                                }
                                DialogHelper.showErrorDialog(getActivity(), jsonObject.optString("message"), adCallback);
                            }
                        } catch (Exception e) {
                            LogUtil.d("AnswerFragment", "submitAnswer error:" + e.getMessage());
                            if (AppConfig.resultVideoMode == 0 && (AppConfig.resultDialogType == 0 || AppConfig.resultDialogType == 1)) {
                                stopGamePlayer();
                            }
                            HashMap<String, String> params = new HashMap<>();
                            params.put("error", e.getMessage());
                            EventReporter.report("submit_error", params);
                            DialogHelper.showErrorDialog(getActivity(), "数据异常", adCallback);
                        }
                    }
                });
    }

    /**
     * Created with the fragment and given to every result and error dialog this class opens.
     */
    private RewardCallback adCallback = new RewardCallback(this);

    /**
     * Plays the track fresh when no address is stored or the stored addresses differ, and
     * otherwise resumes it. It then sends any overdue timeout submit, runs a reload deferred by
     * BoxGuideMessage code 2, and restarts the barrage if the barrage preference (on by default)
     * allows it and a question is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("setUserVisibleHint", "onResume updateShareData>>isUpdateShareData " + shareDataUpdated);
        onPageVisible();
        refreshTitleView();
        if (TextUtils.isEmpty(currentPlayUrl) || !currentPlayUrl.equals(lastPlayUrl)) {
            playGameAudio();
        } else {
            resumePlayback();
        }
        if (countdownSeconds <= 0 && getUserVisibleHint() && !answerSubmitted) {
            submitAnswer(-2);
        }

        if (pendingRefresh) {
            pendingRefresh = false;
            loadQuestion("", "");
        }
        boolean status = SpUtil.getBoolean("file_user_data", "key_barrage_status", true);
        if (musicHeader != null && question != null) {
            if (status) {
                musicHeader.startBarrage();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases both audio players, drops every runnable posted on the three handlers, and
        // unregisters the EventBus and account listeners added in onCreateView.
        super.onDestroyView();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (guideHandler != null) {
            guideHandler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        AudioPlayer.getBackgroundInstance().release();
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * Callbacks from the result dialog. The weak reference lets the fragment be collected while a
     * dialog still holds this object, and each method checks the reference before using it.
     */
    static class RewardCallback implements DialogHelper.AnswerResultCallback {

        WeakReference<ReviewAnswerFragmentNew> fragmentRef;

        public RewardCallback(ReviewAnswerFragmentNew fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * After an ad, retries the same question with is_relive "1", or loads a new one if there
         * is none, then turns title coin updates back on.
         */
        @Override
        public void onWatchAd() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                LogUtil.d("AnswerFragment", "onWatchAd");
                if (fragmentRef.get().question == null) {
                    fragmentRef.get().loadQuestion("0", "0");
                } else {
                    fragmentRef.get().loadQuestion("1", fragmentRef.get().question.getQuestion_id());
                }
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().refreshTitleView();
            }
        }

        /**
         * The reward and the double reward both load the next question, play the coin sound and
         * run the coin Lottie, whose end listener refreshes the coin total.
         */
        @Override
        public void onReward() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                LogUtil.d("AnswerFragment", "onReward");
                fragmentRef.get().loadQuestion("0", "0");
                AudioPlayer.getEffectInstance().playRaw(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();
            }
        }

        @Override
        public void onRewardDouble() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                LogUtil.d("AnswerFragment", "onRewardDouble");
                fragmentRef.get().loadQuestion("0", "0");
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                AudioPlayer.getEffectInstance().playRaw(fragmentRef.get().getActivity(), R.raw.coin_rounnd);
                fragmentRef.get().coinAnimation.setVisibility(View.VISIBLE);
                fragmentRef.get().coinAnimation.playAnimation();
            }
        }

        /**
         * Skipping loads the next question and refreshes the coins at once, without any animation.
         */
        @Override
        public void onJump() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                LogUtil.d("AnswerFragment", "onJump");
                fragmentRef.get().loadQuestion("0", "0");
                fragmentRef.get().titleView.setCanUpdateCoin(true);
                fragmentRef.get().refreshTitleView();
            }
        }
    }

    /**
     * Review mode hides the withdraw progress and the lottery; otherwise the lottery is shown.
     * Called from initViews and after each successful load.
     */
    private void applyReviewMode() {
        if (AppConfig.reviewMode == 1) {
            musicHeader.enterReviewMode();
            View withdrawLayout = rootView.findViewById(R.id.layout_progress_answer);
            withdrawLayout.setVisibility(View.GONE);
            lotteryView.setVisibility(View.GONE);
        } else {
            if (lotteryView != null) {
                lotteryView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        // Code 7 reloads with the current question id, so a question must be loaded. Code 8
        // refreshes lucky-day data only while that dialog is open, and code 9 fetches it. Code 11
        // plays the reward animations, code 12 handles claiming the pot, and code 13 shows the
        // gold guide.
        switch (event.code) {
            case 7:
                loadQuestion("0", question.getQuestion_id());
                break;
            case 8:
                if (!DialogHelper.luckyDayDialog.isShowing()) {
                    return;
                }
                fetchLuckyDay();
                break;
            case 9:
                fetchLuckyDay();
                break;
            case 11:
                if (event.msg == 1) {
                    goldAnimation.setVisibility(View.VISIBLE);
                    goldAnimation.playAnimation();
                }
                coinAnimation.setVisibility(View.VISIBLE);
                coinAnimation.playAnimation();
                AudioPlayer.getEffectInstance().playRaw(getContext(), R.raw.reward);
                // Keeps the reward pending so the guide returns on every later visibility; the
                // guide is skipped now when game_level is 5.
                pendingCoinReward = true;
                if (question.getGame_level() != 5) {
                    showGoldGuide();
                }
                // Stored after the animation starts but read only when it ends, so the "+N" label
                // above the pot gets this count.
                rewardCoinCount = event.count;
                break;
            case 12:
                if (shakeAnimator != null) {
                    // ybBoxWaiting is set before cancel() because cancelling fires the end
                    // callback, which would otherwise schedule another shake.
                    ybBoxWaiting = true;
                    shakeAnimator.cancel();
                }
                goldAnimation.setVisibility(View.VISIBLE);
                goldAnimation.playAnimation();
                // The local box state becomes 0 to match the hidden ready icon; the wait dialog
                // gets the box's yb_wait value.
                question.getYb_box_info().setYb_status(0);
                potReadyIcon.setVisibility(View.GONE);
                DialogHelper.showPotWaitDialog(question.getYb_box_info().getYb_wait());
                break;
            case 13:
                showGoldGuide();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the title gold area with 8 dp rounded corners over a custom guide layout; it is
     * skipped for experiment group "d". Tapping the highlight sets guideAccepted and removes the
     * guide, and onRemoved then switches to "key_my_page". Tapping the guide image clears the flag
     * first, so removal only closes the guide. Taps elsewhere do not dismiss it.
     */
    private void showGoldGuide() {
        if (Objects.equals(AppConfig.experimentGroup, "d")) {
            return;
        }
// 创建 HighLight 对象
        HighlightOptions highlight = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideAccepted = true;
                        if (guideController != null) {
                            guideController.remove();
                        }
                    }
                }).build();
// 创建 GuidePage 对象
        GuidePage guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(rootView.findViewById(R.id.title_gold), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(getActivity(), 8), 0, highlight);
        guidePage.setEverywhereCancelable(false);
// 创建引导提示框的控件
        guidePage.setLayoutRes(R.layout.view_guide_gold);

// 设置自定义引导页面
        guidePage.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                View guideView = view.findViewById(R.id.img_guide);
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideAccepted = false;
                        if (guideController != null) {
                            guideController.remove();
                        }
                    }
                });
            }
        });
// 创建 GuideController 并添加 GuidePage，然后展示引导功能
        guideController = NewbieGuide.with(getActivity())
                .setLabel("gold_guide")
                .alwaysShow(false)
                .addGuidePage(guidePage)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (guideAccepted) {
                            PageSwitcher.switchTo("key_my_page");
                        }
                    }
                })
                .show();
    }

    private void fetchLuckyDay() {
        // Fetches lucky-day data and shows its dialog; a parse failure is logged and no dialog
        // opens.
        RetrofitHttpManager.post("http://api.example/reward/lucky_day_info")
                .execute(new BaseCallBack() {
                             @Override
                             public void onSuccess(Object o) {
                                 handleResponse((String) o);
                             }

                             @Override
                             public void onError(ApiException e) {
                                 super.onError(e);
                             }

                             private void handleResponse(String s) {
                                 super.onSuccess(s);
                                 LogUtil.d("getLuckData", s);
                                 try {
                                     LuckListEntry luckEntry = new Gson().fromJson(s, LuckListEntry.class);
                                     DialogHelper.showLuckyDayDialog(getContext(), luckEntry);
                                 } catch (Exception e) {
                                     LogUtil.d("getLuckData", e.getMessage());
                                 }
                             }
                         }
                );
    }

    private void showActivityInfo() {
        // Shows the activity banner when the question has activity info whose advance_desc is not
        // the empty string; a null advance_desc also passes this check. is_jump 1 opens the
        // activity details at once, and join_success 1 shows the sign-up tip while refreshFlag is
        // still 1.
        QuestionEntity.ActivityInfo data = question.getActivityInfo();
        if (data != null && !"".equals(data.getAdvance_desc())) {
            activityLayout.setVisibility(View.VISIBLE);
            activityTitle.setText(data.getL_desc());
            activityDesc.setText(data.getAdvance_desc());
            if (data.getIs_jump() == 1) {
                loadActivityInfo();
            }
            if (data.getJoin_success() == 1 && refreshFlag == 1) {
                DialogHelper.showTipDialog(getActivity(), "报名成功！<br/>明日登录即可提现最高<font color='#F47961'>88元</font>", "(今日答对越多，明日提现越多)", null);
            }
        } else {
            activityLayout.setVisibility(View.GONE);
        }

    }

    private void loadActivityInfo() {
        // Status 3 shows the withdrawal result grid built from extract_info; any other status
        // shows the general activity dialog. Failures are logged or ignored.
        RetrofitHttpManager.post("http://api.example/activity/activity_info").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
            }

            private void handleResponse(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.optInt("code") == 1) {
                        ActivityInfoEntity data = GsonUtils.getGson().fromJson(s, ActivityInfoEntity.class);
                        if (data.getData().getStatus() == 3) {
                            List<ActivityInfoEntity.DataBean.ExtractInfoBean> extractList = data.getData().getExtract_info();
                            List<ActivityInfoEntity.DataBean.LastExtractInfoBean> lastExtractList = data.getData().getLast_extract_info();
                            List<ActivityInfoEntity.DataBean.ExtractInfoBean> gridList = buildExtractList(extractList);
                            ExtractResultDialog extractDialog = new ExtractResultDialog(getActivity(), gridList, lastExtractList);
                            extractDialog.show();
                        } else {
                            DialogHelper.showActivityDialog(getActivity(), data);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("AnswerFragment", "error=" + e.getMessage());
                }
            }
        });
    }

    //按九宫格顺序重新排列，中间格为空位
    private List<ActivityInfoEntity.DataBean.ExtractInfoBean> buildExtractList(List<ActivityInfoEntity.DataBean.ExtractInfoBean> list) {
        // Arranges eight entries clockwise around a 3x3 grid, with a placeholder (position 5,
        // empty type and msg1) in the centre. Slots 0 to 8 take entries 0, 1, 2, 7, the
        // placeholder, 3, 6, 5, 4, which gives rows 0 1 2 / 7 _ 3 / 6 5 4. Indexes up to 7 are
        // read, so exactly eight entries fill the grid. Fewer entries throw
        // IndexOutOfBoundsException, which the caller's catch logs, and nine or more return an
        // empty list.
        List<ActivityInfoEntity.DataBean.ExtractInfoBean> gridList = new ArrayList<>();
        if (list.size() < 9) {
            for (int i = 0; i < 9; i++) {
                if (i < 3) {
                    gridList.add(i, list.get(i));
                }
                if (i == 3) {
                    gridList.add(3, list.get(7));
                }
                if (i == 4) {
                    ActivityInfoEntity.DataBean.ExtractInfoBean extractInfoBean = new ActivityInfoEntity.DataBean.ExtractInfoBean();
                    extractInfoBean.setPosition(5);
                    extractInfoBean.setType("");
                    extractInfoBean.setMsg1("");
                    gridList.add(4, extractInfoBean);
                }
                if (i == 5) {
                    gridList.add(5, list.get(3));
                }
                if (i == 6) {
                    gridList.add(6, list.get(6));
                }
                if (i == 7) {
                    gridList.add(7, list.get(5));
                }
                if (i == 8) {
                    gridList.add(8, list.get(4));
                }
            }
        }
        return gridList;
    }

    @Override
    public String getPageName() {
        return "p_answer";
    }
}
