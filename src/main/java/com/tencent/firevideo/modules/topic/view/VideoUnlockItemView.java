/*
 * Renders one video-unlock activity card: a title with assist progress, a countdown shown while
 * the activity is locked, a cover that switches to a poster with mask and play button once
 * unlocked, and a bottom share/comment bar driven by a controller. bind() stops any running
 * countdown and polling, stores the new data, registers a countdown with the shared
 * CountDownController and redraws. Countdown and progress polling both run only while the view is
 * attached to a window, and polling also needs window focus. When the countdown finishes, onFinish
 * flips the card to its unlocked state and notifies the activity-start listener if most of the
 * cover is on screen. Poll results and mark events both write currentCount and refresh the title's
 * progress.
 */
package com.tencent.firevideo.modules.topic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.TimeUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.topic.UnlockPagerAdapter;
import com.tencent.firevideo.modules.topic.UnlockTimeFormatter;
import com.tencent.firevideo.modules.topic.manager.AttentMarkManager;
import com.tencent.firevideo.modules.topic.manager.CountDownController;
import com.tencent.firevideo.modules.topic.controller.VideoUnlockBottomViewController;
import com.tencent.firevideo.modules.topic.controller.VideoUnlockPollManager;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.bottomboard.BottomBoardController;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.GetVideoUnlockResponse;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.VideoUnlock;
import com.tencent.omgid.f.d;

/**
 * 解锁组件
 */
public class VideoUnlockItemView extends LinearLayout implements AttentMarkManager.MarkListener, CountDownController.CountDownCallback, VideoUnlockPollManager.UnlockListener, VideoUnlockTitleView.TitleClickListener {

    private VideoUnlockTitleView titleView;
    private TextView countDownView;
    private View maskView;
    private ImageView playButton;
    private TXImageView coverImage;

    /**
     * Data currently shown; null until the first non-null bind. Its currentCount is changed in
     * place by onMark and onUnlockProgress.
     */
    public VideoUnlock videoUnlock;
    /**
     * Called from onFinish when the activity opens while the cover is well exposed; may be null,
     * in which case nothing is notified.
     */
    private UnlockPagerAdapter.ActivityStartListener activityStartListener;

    /**
     * Created in initInteraction during construction; initActionViews and configureController both
     * depend on it already existing.
     */
    private VideoUnlockBottomViewController interactionController;

    // 是否正在进行倒计时
    private boolean countingDown;
    // 是否正在进行助力进度轮询
    private boolean pollingActive;
    // 活动开始时间
    private long startTime;

    // 助力进度轮询器
    private VideoUnlockPollManager assistPoller;

    /**
     * Kept from bind only so updateAttention can pass it back to the controller.
     */
    private ONAViewTools.ItemHolderWrapper itemHolder;

    /**
     * init runs initViews first because that creates interactionController, whose buttons
     * initActionViews then reads; swapping the two would hit a null controller.
     */
    public VideoUnlockItemView(Context context) {
        super(context);
        init();
    }

    private void init()  {
        initViews();
        initActionViews();
    }

    private void initViews() {

        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below search this view's own subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.na, this);
        titleView = (VideoUnlockTitleView) findViewById(R.id.aed);
        countDownView = (TextView) findViewById(R.id.aeh);
        maskView = findViewById(R.id.a8p);
        initCover();
        // setCompoundDrawables draws with the bounds exactly as set, so the icon is given a fixed
        // 13dp square before being placed left of the countdown text.
        Drawable timeDrawable = getResources().getDrawable(R.drawable.oa);
        timeDrawable.setBounds(0,0, DensityUtils.dipToPx(getContext(), 13), DensityUtils.dipToPx(getContext(), 13));
        countDownView.setCompoundDrawables(timeDrawable, null, null, null);
        countDownView.setCompoundDrawablePadding(DensityUtils.dipToPx(getContext(), 4));
        // initInteraction must come before configureController, which binds the freshly built
        // controller to this view.
        initInteraction();
        configureController();
    }

    private void initCover() {
        coverImage = (TXImageView) findViewById(R.id.a8n);
        playButton = (ImageView) findViewById(R.id.a8o);
        ReportUtil2.reportElementId(coverImage, "cover_picture");
        ReportUtil2.setNumericParam(coverImage, 0.3);
        // Cover width is the result of d.f minus 20dp taken twice, and height keeps a 16:9 ratio;
        // e.g. 1080 with 20dp = 60px gives width 960 and height 540.
        int coverWidth = d.f(getContext()) - DensityUtils.dipToPx(getContext(), 20) * 2;
        int coverHeight = coverWidth * 9 / 16;
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = coverWidth;
        params.height = coverHeight;
        coverImage.setLayoutParams(params);
        // Shifts the play button down by half the cover height less 24dp; with height 540 and 24dp
        // = 72px it moves 198px.
        playButton.setTranslationY(coverHeight / 2f - DensityUtils.dipToPx(getContext(), 24));
        // Posted so it runs after layout, when getWidth and getHeight return the measured size; it
        // only logs.
        coverImage.post(() -> {
            LogUtils.logWarn("zmh_VideoUnlockItemView", "海报图宽高：" + DensityUtils.pxToDip(getContext(), coverImage.getWidth()) + "/" + DensityUtils.pxToDip(getContext(), coverImage.getHeight()));
        });
    }

    private void initInteraction() {
        // Anonymous subclass fixes the share scene at 2 and uses the hosting activity of this view
        // as the share context.
        interactionController = new VideoUnlockBottomViewController() {
            @Override
            protected int getShareScene() {
                return 2;
            }

            @Override
            public Activity getShareContext() {
                return AppUiUtils.getActivity(VideoUnlockItemView.this);
            }
        };
        interactionController.setActionListener(new BottomBoardController.BottomBoardActionListener() {
            @Override
            public void onAttentAction(int v, Action action) {
            }

            @Override
            public void onShareAction(View v, Action action) {
                // Only the share callback does anything: it reports a user action; the attention
                // and comment callbacks are left empty.
                ActionReporter.reportUserAction(UserActionParamBuilder.create("7", 6).actionId(100600), action);

            }

            @Override
            public void onCommentAction(Action action, boolean isOwn) {
            }
        });
        interactionController.setShareEnabled(false);
    }

    private void initActionViews() {
        ReportUtil2.reportElementId(interactionController.getCommentButton(), "comment");
        ReportUtil2.reportElementId(interactionController.getShareButton(), "share");
    }

    private void configureController() {
        interactionController.bindView(this);
        interactionController.setCommentCountEnabled(false);
        interactionController.updateCountTextColor(true);
        interactionController.updateCountTextVisible(false);
    }

    /**
     * Both start methods bail out unless attached, so calls made from bind before attachment do
     * nothing and are repeated here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
        startPolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
        stopPolling();
    }

    /**
     * Losing focus stops polling; regaining it restarts polling, which still requires attachment
     * and an unlocked activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startPolling();
        } else {
            stopPolling();
        }
    }

    /**
     * A null unlock is ignored and the previous data stays. Stopping comes before reassigning
     * videoUnlock because both stop methods unregister using keys taken from the current data.
     */
    public void bind(VideoUnlock unlock, String pageKey, ONAViewTools.ItemHolderWrapper itemHolder, VideoUnlockPollManager assistPoller) {
        if (unlock == null) {
            return;
        }
        stopCountDown();
        stopPolling();
        this.videoUnlock = unlock;
        startTime = unlock.startTime;
        this.itemHolder = itemHolder;
        this.assistPoller = assistPoller;
        LogUtils.logError("zmh_VideoUnlockItemView",
                "活动主题 = " + videoUnlock.title + ", 后台时间：" + TimeUtils.formatDateTime(videoUnlock.startTime - videoUnlock.delayTime) + ", " +
                        "本地时间：" + TimeUtils.formatDateTime(System.currentTimeMillis()) + "倒计时 dataKey = " + getCountDownDataKey());
        // 注册活动倒计时监听
        CountDownController.getInstance().register(getCountDownDataKey(), videoUnlock.delayTime, videoUnlock.startTime);
        // The board is wrapped in a new ONATelevisionBoard object because bindData takes that
        // type.
        ONATelevisionBoard televisionBoard = new ONATelevisionBoard();
        televisionBoard.tvBoard = videoUnlock.tvBoard;
        interactionController.bindUnlock(unlock, itemHolder);
        interactionController.bindData(televisionBoard, pageKey);
        // The title gets the unlock state as it is at bind time.
        titleView.bind(unlock, isUnlocked(), this);
        // startCountDown runs before updateState so the callback is bound before the view decides
        // between the locked and unlocked layout.
        startCountDown();
        updateState();
        registerListener();
        setReportData(unlock);
    }

    private void setReportData(VideoUnlock unlock) {
        // Element data comes from the poster action, or null when the board, poster or action is
        // missing.
        ReportUtil2.reportElement(this,
                unlock.tvBoard != null && unlock.tvBoard.poster != null && unlock.tvBoard.poster.action != null
                        ? unlock.tvBoard.poster.action.elementData : null);
        ReportUtil2.setNonePolicy(this);
    }


    public void setActivityStartListener(UnlockPagerAdapter.ActivityStartListener listener) {
        this.activityStartListener = listener;
    }

    /**
     * A delayTime of zero or less means already open without asking the controller; otherwise the
     * answer is whether the countdown under this card's key has finished.
     */
    public boolean isUnlocked() {
        if (videoUnlock == null) {
            return false;
        }
        if (videoUnlock.delayTime <= 0) {
            return true;
        } else {
            return CountDownController.getInstance().isFinished(getCountDownDataKey());
        }
    }

    private void registerListener() {
        AttentMarkManager.getInstance().addListener(this);
    }

    /**
     * Locked: show remaining-time text, hide mask and play button, load coverUrl. Unlocked: start
     * polling, stop the countdown, show mask and play button, clear the text and load the poster.
     */
    private void updateState() {
        if (videoUnlock == null) {
            return;
        }
        if (!isUnlocked()) {
            long remainTime = CountDownController.getInstance().getRemaining(getCountDownDataKey());
            countDownView.setVisibility(VISIBLE);
            maskView.setVisibility(GONE);
            playButton.setVisibility(GONE);
            countDownView.setText(UnlockTimeFormatter.formatUnlockTime( remainTime, startTime));
            coverImage.updateImageView(videoUnlock.coverUrl, R.drawable.ep);
        } else {
            startPolling();
            stopCountDown();
            countDownView.setVisibility(GONE);
            maskView.setVisibility(VISIBLE);
            playButton.setVisibility(VISIBLE);
            countDownView.setText("");
            coverImage.updateImageView(getPosterUrl(), R.drawable.ep);
        }
    }

    /**
     * Returns an empty string when any link down to the poster image URL is null.
     */
    private String getPosterUrl() {
        return videoUnlock != null && videoUnlock.tvBoard != null && videoUnlock.tvBoard.poster != null && videoUnlock.tvBoard.poster.imageUrl != null ? videoUnlock.tvBoard.poster.imageUrl : "";
    }

    /**
     * Guards in order: attached, not already counting, data present, countdown needed.
     */
    private void startCountDown() {
        if (!isAttachedToWindow()) {
            // window未创建
            return;
        }
        if (countingDown) {
            return;
        }
        if (videoUnlock == null) {
            return;
        }
        if (videoUnlock.delayTime <= 0) {
            LogUtils.logDebug("zmh_VideoUnlockItemView", "活动主题 = " + videoUnlock.title + "，活动已开启，不需要倒计时，当前时间："
                    + TimeUtils.formatDateTime(CountDownController.getInstance().getRemaining(getCountDownDataKey())) + "，活动开始时间："
                            + TimeUtils.formatDateTime(startTime) + " 倒计时dataKey = " + getCountDownDataKey());
            return;
        }
        // The callback is bound before the finished check so a live countdown can deliver onFinish
        // to this view.
        CountDownController.getInstance().bindCallback(this, getCountDownDataKey());
        // If time already ran out, the card switches straight to unlocked and the key is
        // unregistered; countingDown stays false, so a later onFinish is ignored.
        if (CountDownController.getInstance().isFinished(getCountDownDataKey())) {
            updateState();
            CountDownController.getInstance().unregister(getCountDownDataKey());
            LogUtils.logDebug("zmh_VideoUnlockItemView", "活动主题 = " + videoUnlock.title + "，活动已开启，不需要倒计时，当前时间：" +
                    TimeUtils.formatDateTime(CountDownController.getInstance().getRemaining(getCountDownDataKey())) + "，活动开始时间：" + TimeUtils.formatDateTime(startTime) + " 倒计时dataKey = " + getCountDownDataKey());
        } else {
            LogUtils.logDebug("zmh_VideoUnlockItemView", "活动主题 = " + videoUnlock.title + "，开始倒计时，当前时间：" +
                    TimeUtils.formatDateTime(CountDownController.getInstance().getRemaining(getCountDownDataKey())) + "，活动开始时间：" + TimeUtils.formatDateTime(startTime) + " 倒计时dataKey = " + getCountDownDataKey());
            countingDown = true;
        }
    }

    /**
     * Only acts after a successful startCountDown; the flag is cleared before unregistering the
     * key.
     */
    private void stopCountDown() {
        if (!countingDown) {
            // 未进行倒计时
            return;
        }
        if (videoUnlock != null) {
            LogUtils.logWarn("zmh_VideoUnlockItemView", "活动主题 = " + videoUnlock.title + "，停止活动倒计时，当前时间："
                    + TimeUtils.formatDateTime(CountDownController.getInstance().getRemaining(getCountDownDataKey())) + "，活动开始时间：" + TimeUtils.formatDateTime(startTime));
        } else {
            LogUtils.logWarn("zmh_VideoUnlockItemView", "停止活动倒计时，无活动数据");
        }
        countingDown = false;
        CountDownController.getInstance().unregister(getCountDownDataKey());

    }

    /**
     * Polling starts only when attached, not already polling, both a poller and data are present,
     * and the activity is unlocked.
     */
    private void startPolling() {
        if (!isAttachedToWindow()) {
            // window未创建
            return;
        }
        if (pollingActive) {
            // 助力进度轮询已经开始
            return;
        }
        if (assistPoller == null || videoUnlock == null) {
            return;
        }
        if (!isUnlocked()) {
            // 活动未开始
            return;
        }
        LogUtils.logWarn("zmh_VideoUnlockItemView", "活动主题 = " + videoUnlock.title + "，开始轮询助力进度， 进度：" + videoUnlock.currentCount + "/" + videoUnlock.totalCount);
        pollingActive = true;
        // Subscribes under the server dataKey, the same key onUnlockProgress matches responses
        // against.
        assistPoller.addListener(this, videoUnlock.dataKey);

    }

    /**
     * Removes the listener under the same dataKey it was added with, which is why bind calls this
     * before replacing videoUnlock.
     */
    private void stopPolling() {
        if (!pollingActive) {
            // 未开始轮询助力进度
            return;
        }
        if (assistPoller == null) {
            return;
        }
        LogUtils.logWarn("zmh_VideoUnlockItemView", " 活动主题 = " + videoUnlock.title + "，停止轮询助力进度， 进度：" + videoUnlock.currentCount + "/" + videoUnlock.totalCount);
        pollingActive = false;
        assistPoller.removeListener(this, videoUnlock.dataKey);
    }

    /**
     * Ignored unless this view started the countdown; updateState then shows the unlocked layout,
     * which also stops the countdown and starts polling.
     */
    @Override
    public void onFinish() {
        if (!countingDown) {
            return;
        }
        updateState();
        if (isUnlocked() && isEnoughExposed()) {
            NullSafe.ifPresent(activityStartListener, listener -> {
                listener.onActivityStart(videoUnlock, this);
            });
        }
    }

    /**
     * 封面是否曝光超过2/3
     */
    private boolean isEnoughExposed() {
        // Returns false when the cover is absent, not on screen, or has zero area, which also
        // avoids dividing by zero.
        if (coverImage == null) {
            return false;
        }

        Rect targetVisibleRect = new Rect();
        boolean isVisible = coverImage.getGlobalVisibleRect(targetVisibleRect);
        if (!isVisible) {
            LogUtils.logDebug("zmh_VideoUnlockItemView", "活动时间到 不在屏幕上, 标题：" + videoUnlock.title);
            return false;
        }
        int cutHeight = targetVisibleRect.bottom - targetVisibleRect.top;
        int cutWidth = targetVisibleRect.right - targetVisibleRect.left;
        int contentArea = coverImage.getWidth() * coverImage.getHeight();
        int cutArea = cutHeight * cutWidth;
        // Needs strictly more than two thirds: a 960x540 cover (518400 px) with 400 rows visible
        // gives 384000/518400 ≈ 0.74 and passes; 360 rows is exactly two thirds and does not.
        boolean expose2Of3 = contentArea != 0 && cutArea * 1.0f / contentArea > (float) 2 / 3;
        LogUtils.logDebug("zmh_VideoUnlockItemView", "活动时间到 曝光比：= " + (contentArea == 0 ? 0 : cutArea * 1.0f / contentArea) + " 标题：" + videoUnlock.title);
        return expose2Of3;
    }

    public ImageView getPosterImageView() {
        return coverImage;
    }


    /**
     * Ignored unless polling; every entry whose dataKey matches overwrites currentCount and
     * refreshes the title, so if several match the last one wins.
     */
    @Override
    public void onUnlockProgress(GetVideoUnlockResponse response) {
        if (!pollingActive) {
            return;
        }
        if (response == null || response.videoUnlock == null) {
            return;
        }
        for (VideoUnlock unlock : response.videoUnlock) {
            if (TextUtils.equals(unlock.dataKey, videoUnlock.dataKey)) {
                videoUnlock.currentCount = unlock.currentCount;
                NullSafe.ifPresent(titleView, view -> {
                    view.updateProgress(videoUnlock.currentCount, videoUnlock.totalCount);
                });
            }
        }
    }

    /**
     * A mark on this card's dataKey bumps progress locally, capped at totalCount: 9/10 becomes
     * 10/10, and further marks are dropped; the next poll response overwrites it with the server
     * count.
     */
    @Override
    public void onMark(String dataKey) {
        if (TextUtils.isEmpty(dataKey)) {
            return;
        }
        if (titleView == null) {
            return;
        }
        if (videoUnlock == null) {
            return;
        }
        if (TextUtils.equals(dataKey, videoUnlock.dataKey)) {
            if (videoUnlock.currentCount >= videoUnlock.totalCount) {
                return;
            }
            videoUnlock.currentCount++;
            LogUtils.logWarn("zmh_VideoUnlockItemView", " 活动主题 = " + videoUnlock.title + "，点赞触发假显，进度：" +
                    videoUnlock.currentCount + "/" + videoUnlock.totalCount);
            titleView.updateProgress(videoUnlock.currentCount, videoUnlock.totalCount);
        }
    }

    /**
     * Keyed on the bound object's hashCode, so countdown state follows this VideoUnlock instance;
     * empty string when nothing is bound.
     */
    private String getCountDownDataKey() {
        if (videoUnlock == null) {
            return "";
        }
        return String.valueOf(videoUnlock.hashCode());
    }

    /**
     * Unlocked and below target shows unlockTips; unlocked with the target reached shows
     * lockedTips; still locked shows unlockTips.
     */
    @Override
    public void onTitleClick() {
        if (videoUnlock == null) {
            return;
        }
        if (isUnlocked()) {
            if (videoUnlock.currentCount < videoUnlock.totalCount) {
                ToastHelper.show(videoUnlock.unlockTips);
            } else {
                ToastHelper.show(videoUnlock.lockedTips);
            }
        } else {
            ToastHelper.show(videoUnlock.unlockTips);
        }
    }

    /**
     * Skipped when the controller is absent or the board's attention data is incomplete.
     */
    public void updateAttention() {
        if (interactionController == null) {
            return;
        }
        if (isAttentInfoMissing(videoUnlock)) {
            return;
        }
        LogUtils.logDebug("zmh_VideoUnlockItemView", "updateAttentData " + videoUnlock.tvBoard.attentInfo);
        interactionController.updateAttentInfo(videoUnlock, itemHolder);
    }

    /**
     * Reports exposure through the controller.
     */
    public void onLoginAttention() {
        LogUtils.logDebug("zmh_VideoUnlockItemView", "attentAfterLogin");
        interactionController.reportExposure();
    }

    /**
     * True when the data, its dataKey (null or empty), its board or the board's attention info is
     * missing.
     */
    private boolean isAttentInfoMissing(VideoUnlock unlock) {
        return unlock == null || TextUtils.isEmpty(unlock.dataKey) || unlock.tvBoard == null || unlock.tvBoard.attentInfo == null;
    }

}
