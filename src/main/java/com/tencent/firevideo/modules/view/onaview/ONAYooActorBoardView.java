/*
 * Renders one contestant card from an ONAYooActorBoard item at a fixed size, showing avatar, name,
 * popularity count, trend icon, rank and a vote button. setData stores the item and reads the
 * track info from the holder wrapper, then fillDataToUi fills the views and hides the vote
 * details, rank and button once the track has ended. A tap on the vote button goes through doPick,
 * which hands off to PickAnimManager when the user is logged in and has votes left, or otherwise
 * submits a single pick; both routes report through reportPick. A tap on the card reports the
 * click and jumps to the actor's action url. The shared mUserActionParamBuilder is replaced
 * whenever data with an actor is set, and each report then sets more fields on it.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.manager.PickManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.pickanim.PickAnimManager;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooActorBoard;
import com.tencent.firevideo.protocol.qqfire_jce.PickInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.route.ProtocolManager;

import java.util.ArrayList;

public class ONAYooActorBoardView extends LinearLayout implements IONAView, ViewEventListenerSetter, HandledClickListener {

    /**
     * Both sizes are read once, when the class loads; onMeasure applies them whatever the parent
     * asks for.
     */
    private static final int WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.d9);
    private static final int HEIGHT = AppUiUtils.getDimenPixelSize(R.dimen.ec);

    private ONAYooActorBoard mStruct;

    //投票信息布局
    private ViewGroup mPickInfoLayout;
    //用户头像
    private ExposureTXImageView mUserAvatar;
    //用户名字
    private TextView mUserName;
    //人气
    private TextView mPlayCount;
    //投票
    private TextView mPickText;
    //趋势
    private ImageView mPickTrend;
    //投票按钮
    private TextView mPick;
    //排名
    private TextView mRank;

    private TrackInfo mTrackInfo;

    private int mPosition;
    /**
     * Set by setPickBtnClickable; while false, taps on the vote button do nothing. It stays true
     * until data with pickInfo arrives.
     */
    private boolean mCanResponseClick = true;

    /**
     * One-based tab index as a string, for example key_tab_index 0 gives "1"; it keeps its earlier
     * value, or null, when the wrapper holds no index.
     */
    private String mBigPosition;
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    private UserActionParamBuilder mUserActionParamBuilder;
    private PickAnimManager mPickAnimManager;

    public ONAYooActorBoardView(Context context) {
        this(context, null);
    }

    public ONAYooActorBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooActorBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, and its exposure container is told to report its
        // children, which matches isChildViewNeedReport returning true.
        inflate(getContext(), R.layout.gl, this);
        ((ExposureRelativeLayout) findViewById(R.id.zr))
                .setChildViewNeedReport(true);

        mPickInfoLayout = (ViewGroup) findViewById(R.id.a14);
        mUserAvatar = (ExposureTXImageView) findViewById(R.id.pi);
        mUserName = (TextView) findViewById(R.id.p1);
        mPlayCount = (TextView) findViewById(R.id.a15);
        mPickText = (TextView) findViewById(R.id.a16);
        mPickTrend = (ImageView) findViewById(R.id.a17);
        mPick = (TextView) findViewById(R.id.a18);
        mRank = (TextView) findViewById(R.id.pj);

        // The vote button has its own listener, so taps on it never reach the card's handleClick.
        mPick.setOnClickListener((v) -> {
            doPick();
            VideoReportAgent.getInstance().onViewClicked(v);
        });
        
        setOrientation(HORIZONTAL);
        // Card taps go through onClick, which passes them to ClickDispatcher with this view as the
        // handler.
        setOnClickListener(this);

        initAnim();
    }

    private void initAnim() {
        mPickAnimManager = new PickAnimManager();
        // Runs when the animation settles on a vote count; a new request id is made for each
        // submission, and the same id goes to both the pick call and the report.
        mPickAnimManager.setListener((object, pickCount, requestId) -> {
            String reqSeq = String.valueOf(ProtocolManager.createRequestId());
            PickManager.getInstance().pickWithCount(object, pickCount,getContext(), reqSeq, 9);
            reportPick(object, pickCount, reqSeq);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Posting waits for a layout pass, so the name's measured width is real; the count text is
        // capped at that width minus 9.7dp.
        mUserName.post(() -> {
            mPlayCount.setMaxWidth(mUserName.getMeasuredWidth() - DensityUtils.dipToPx(getContext(), 9.7f));
        });
    }

    //设置固定宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored and both dimensions are forced to EXACTLY.
        super.onMeasure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public void setData(Object data) {
        // Any other data type is ignored, and the views keep their previous content.
        if (!(data instanceof ONAYooActorBoard)) {
            return;
        }
        mStruct = (ONAYooActorBoard) data;
        // The track info must be put into the wrapper before setData; it is read again on every
        // call.
        mTrackInfo = (TrackInfo) getItemHolderWrapper().get("key_video_view_track_info");
        fillDataToUi();
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    private void fillDataToUi() {
        if (getItemHolderWrapper().get("key_tab_index") != null) {
            // The stored value is unboxed as an int, so the wrapper must hold an Integer under
            // this key.
            mBigPosition = String.valueOf((int) getItemHolderWrapper()
                    .get("key_tab_index") + 1);
        }
        if (mStruct.actor != null) {
            if (mStruct.actor.pickInfo != null && mStruct.actor.pickInfo.pickScence != null) {
                // Report parameters use the pick scene when there is one, and base parameters
                // otherwise.
                mUserActionParamBuilder = PlayerReportParams.createSceneParams(mStruct.actor.pickInfo.pickScence);
            } else {
                mUserActionParamBuilder = PlayerReportParams.createBaseParams();
            }
            mUserAvatar.setTagData(mStruct);
            if (mStruct.actor.userInfo != null) {
                new TXImageViewBuilder()
                        .url(mStruct.actor.userInfo.faceImageUrl)
                        .defaultDrawableId(R.drawable.js)
                        .skipWarningBitmapConfig(true)
                        .build(mUserAvatar);
                mUserName.setText(mStruct.actor.userInfo.userName);
            }
            if (mStruct.actor.pickInfo != null) {
                // Once the track has ended, rank is passed as -1, which makes updateRank hide it.
                if (TrackUtils.isTrackEnded(mTrackInfo)) {
                    //赛制结束时隐藏投票信息和排名
                    mPickInfoLayout.setVisibility(GONE);
                    updateRank(-1, -1);
                } else {
                    PickInfo pickInfo = mStruct.actor.pickInfo;
                    mPickInfoLayout.setVisibility(VISIBLE);
                    mPlayCount.setText(StringFormatUtils.formatCountWithW(pickInfo.count));
                    //趋势
                    setPickStatus(pickInfo);
                    //名次
                    updateRank(pickInfo.rank, pickInfo.rankThreshold);
                }
                // Clickability is updated even after the track ends, although setPickVisible then
                // hides the button.
                setPickBtnClickable(mStruct.actor.pickInfo);
            }
        }
        //根据赛制状态判断是否出现 投票 按钮
        setPickVisible();
    }

    private void setPickBtnClickable(PickInfo pickInfo) {
        // allowPick 0 or 2 disables the button and greys its text; any other value enables it.
        if (pickInfo.allowPick == 0 || pickInfo.allowPick == 2) {
            mCanResponseClick = false;
            mPick.setTextColor(ColorUtils2.getColor(R.color.f4));
        } else {
            mCanResponseClick = true;
            mPick.setTextColor(ColorUtils2.getColor(R.color.d));
        }
    }

    /**
     * 设置趋势状态
     */
    private void setPickStatus(PickInfo pickInfo) {
        // Trend 1, 0 and -1 each show their own icon, and 99 hides the icon; any other value
        // leaves the previous icon and visibility as they were.
        switch (pickInfo.trend) {
            case 1:
                mPickTrend.setVisibility(VISIBLE);
                mPickTrend.setImageResource(R.drawable.me);
                break;
            case 0:
                mPickTrend.setVisibility(VISIBLE);
                mPickTrend.setImageResource(R.drawable.ou);
                break;
            case -1:
                mPickTrend.setVisibility(VISIBLE);
                mPickTrend.setImageResource(R.drawable.md);
                break;
            case 99:
                mPickTrend.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新排名，排名不大于0时隐藏，超过阈值时显示为 No.阈值+
     */
    private void updateRank(int rank, int rankThreshold) {
        // For example, rank 120 with threshold 100 shows "No.100+", rank 5 shows "No.5", and rank
        // 0 or -1 hides the label.
        if (rank <= 0) {
            mRank.setVisibility(GONE);
        } else {
            if (rank > rankThreshold) {
                SpannableString rankText = new SpannableString("No." + String.valueOf(rankThreshold) + "+");
                mRank.setVisibility(VISIBLE);
                mRank.setText(rankText);
            } else {
                SpannableString rankText = new SpannableString("No." + String.valueOf(rank));
                mRank.setVisibility(VISIBLE);
                mRank.setText(rankText);
            }
        }
    }

    /**
     * 赛道已结束时不显示投票按钮，否则显示
     */
    private void setPickVisible() {
        // This is the same ended-track check used in fillDataToUi, so the button and the vote
        // details hide together.
        if (TrackUtils.isTrackEnded(mTrackInfo)) {
            mPick.setVisibility(GONE);
        } else {
            mPick.setVisibility(VISIBLE);
        }
    }

    private void doPick() {
        // Taps before any data is set, or while voting is disabled, are dropped.
        if (mStruct != null && mStruct.actor != null && mCanResponseClick) {
            LogUtils.logDebug("PickManager", "赛道底层页选手视图发生pick行为时，先查询该场景下的余票：");
            // The balance is the number of votes the user has left for this pickInfo.
            int balance = PickManager.getInstance().queryBalance(mStruct.actor.pickInfo);
            LogUtils.logDebug("PickManager", "赛道底层页选手视图的余票：" + balance);
            boolean isLoginIn = LoginManager.getInstance().isLogined();
            // When logged in with votes left, the animation manager takes over, and the actual
            // submission happens later in the listener set in initAnim.
            if (isLoginIn && balance > 0) {// 有登陆 并且余票大于0
                LogUtils.logDebug("PickManager", "赛道底层页选手视图发生pick行为（已登录且余票>0）");
                mPickAnimManager.pick(mPick, mStruct.actor.pickInfo, balance);
            } else {// 没登录或余票<=0
                LogUtils.logDebug("PickManager", "赛道底层页选手视图发生pick行为（未登录或余票<=0）");
                // Otherwise a single pick is submitted; it is reported with a count of 1, and only
                // if the user is logged in.
                String reqSeq = String.valueOf(ProtocolManager.createRequestId());
                PickManager.getInstance().pick(mStruct.actor.pickInfo, getContext(), reqSeq, 9);
                if (isLoginIn) {
                    reportPick(mStruct.actor.pickInfo, 1 , reqSeq);
                }
            }
        }
    }

    private void reportPick(PickInfo pickInfo, int pickCount, String reqSeq) {
        // smallPosition adds before it concatenates: mPosition 0 gives "12" and mPosition 9 gives
        // "102". Picks end in "2", while card clicks and exposures end in "1".
        mUserActionParamBuilder.area("3")
                .bigPosition(mBigPosition).actionId(101501)
                .actionExtra(String.valueOf(pickCount))
                .typeExtra("owner_id", UserProfileUtils.getAccountId(mStruct.actor))
                .typeExtra("pick_key", CommonHelper.getPickKey(pickInfo))
                .smallPosition(mPosition + 1 + "2");
        // The balance is queried again here, at report time, so request_seq is added only if votes
        // remain after the pick.
        if (PickManager.getInstance().queryBalance(mStruct.actor.pickInfo) > 0) {
            mUserActionParamBuilder.typeExtra("request_seq", reqSeq);
        }
        ActionReporter.reportUserAction(mUserActionParamBuilder);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            default:
                // Only an actor with a non-empty action url reacts; the click is reported together
                // with that action, and then the app jumps to the url.
                if (mStruct.actor != null && mStruct.actor.action != null && !MiscUtils.isEmpty(mStruct.actor.action.url)) {
                    ActionReporter.reportUserAction(
                            mUserActionParamBuilder.area("3")
                                    .bigPosition(mBigPosition)
                                    .actionId(100201)
                                    .typeExtra("owner_id", UserProfileUtils.getAccountId(mStruct.actor))
                                    .smallPosition(mPosition + 1 + "1"),
                            mStruct.actor.action);
                    ActionManager.jump(mStruct.actor.action.url, getContext());
                }
                break;
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener listener, int itemPos, String itemName) {
        // The position is stored first, so that the later reports use it in their smallPosition.
        mPosition = itemPos;
        // The exposure callback is set only if setData has already bound an actor, so setData must
        // run before this call.
        if (mUserActionParamBuilder != null && mStruct.actor != null) {
            mUserAvatar.setExposureDataCallback(
                    new ExposureDataCallback(mUserActionParamBuilder.area("3")
                            .bigPosition(mBigPosition)
                            .actionId(100201)
                            .typeExtra("owner_id", UserProfileUtils.getAccountId(mStruct.actor))
                            .smallPosition(mPosition + 1 + "1").buildClientData()));
        }

    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        // No list of its own is returned; exposure is reported by the child views instead.
        return null;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // ClickDispatcher receives this view as the handler, and the click is also sent to the
        // video report agent.
        ClickDispatcher.dispatch(this, view);
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

}
