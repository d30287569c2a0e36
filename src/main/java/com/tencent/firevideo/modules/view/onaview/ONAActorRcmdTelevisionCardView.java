/*
 * Renders a television-board card. setData stores an ONAActorRcmdTelevisionCard, and renderView
 * draws the board's poster at a clamped aspect ratio together with the author's name, first tag or
 * fan count, avatar, gender-based colours and follow button. Clicks are split by view id. A click
 * on the poster frame opens the bottom page through the jump listener supplied by the host, then
 * raises a view event through a weakly held listener. Any other click runs the author's action.
 * The poster jump also reads itemHolder.elementData from the wrapper that getItemHolderWrapper
 * hands out, and this class only hands that wrapper out and reads from it.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ComparableRangeKtKt;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.base.transition.shared.TransitionView;
import com.tencent.firevideo.modules.follow.btn.DefaultFollowHandler;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.view.FollowBtnView;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.layout.RoundRectRelativeLayout;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEvent;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListenerSetter;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActorRcmdTelevisionCard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The poster image serves as the shared transition view, and the setter interfaces let the host
 * supply the jump and view-event listeners.
 */
public class ONAActorRcmdTelevisionCardView extends RoundRectRelativeLayout implements View.OnClickListener, TransitionView, IONAView,
        JumpListenerSetter, ViewEventListenerSetter {
    /**
     * When the author has no first tag, a fan-count string equal to this hides the tag view.
     */
    private static final String ZERO_FANS = "0";

    /**
     * Last bound data; setData compares by reference, so rebinding the same instance skips
     * rendering.
     */
    private ONAActorRcmdTelevisionCard mJceData;
    private ProportionalFrameLayout mPosterLayout;
    private TextView mFirstTagView;
    private TXImageView mPosterView;
    private CommonHeadView mAvatarView;
    private TextView mNameView;
    /**
     * Set through setJumpToBottomPageListener. While it is null, poster clicks skip the
     * bottom-page jump but still send the view event.
     */
    private JumpToBottomPageListener mIJumpToBottomPageEvent;
    /**
     * Null until setViewEventListener is called; notifyClickEvent checks both the reference and
     * its target.
     */
    private WeakReference<ViewEventListener> mViewEventListener;
    /**
     * Created once per view and returned by getItemHolderWrapper; doPosterJump reads
     * itemHolder.elementData from it.
     */
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();

    /**
     * Both pixel sizes are computed once at class load from the application context's density.
     */
    private static final float CORNER_RADIUS = DensityUtils.dipToPx(FireApplication.getInstance(), 2.7f);
    private static final int BOTTOM_PADDING = DensityUtils.dipToPx(FireApplication.getInstance(), 14f);


    public ONAActorRcmdTelevisionCardView(Context context) {
        this(context, null);
    }

    public ONAActorRcmdTelevisionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActorRcmdTelevisionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Both the poster frame and the card itself listen for clicks, and onClick tells them
        // apart by the frame's id.
        inflate(context, R.layout.fl, this);
        mPosterLayout = findViewById(R.id.xz);
        mFirstTagView = findViewById(R.id.y4);
        mPosterView = findViewById(R.id.y0);
        mAvatarView = findViewById(R.id.y2);
        mNameView = findViewById(R.id.y3);
        mPosterLayout.setOnClickListener(this);
        setOnClickListener(this);

        // Applied after the super constructor, so this bottom padding and corner radius override
        // any padding the XML attributes set.
        setPadding(0, 0, 0, BOTTOM_PADDING);
        setRadius((int) CORNER_RADIUS);
    }

    @Override
    public void setData(Object data) {
        // A null or foreign object is ignored, leaving the previous content on screen.
        if (!(data instanceof ONAActorRcmdTelevisionCard)) {
            return;
        }

        if (mJceData == data) {
            return;
        }

        mJceData = (ONAActorRcmdTelevisionCard) data;
        // Only the television board inside rcmdCard is drawn, and a null board leaves every view
        // untouched.
        renderView(mJceData.rcmdCard.televisonBoard);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    private void renderView(TelevisionBoard boardData) {
        if (boardData == null) {
            return;
        }

        // The poster and author parts render independently, so a board without a poster still
        // shows its author.
        renderPoster(boardData);
        renderAuthor(boardData.user);
    }

    private void renderPoster(@NonNull TelevisionBoard board) {
        Poster mPosterData = board.poster;
        if (mPosterData == null) {
            return;
        }
        CommonHelper.PosterData posterData = CommonHelper.buildPosterData(mPosterData);
        // The ratio is clamped to the range 0.5625 to 1 before it is applied. For example, 0.4
        // becomes 0.5625, 1.5 becomes 1, and 0.75 stays unchanged.
        float displayRatio = ComparableRangeKtKt.coerceIn(mPosterData.displayRatio, 0.5625f, 1f);
        mPosterLayout.setAspectRatio(displayRatio);
        mPosterLayout.setTagData(board);
        // The exposure callback carries client data ("4", 2), which are the same values
        // doPosterJump sends when it jumps.
        mPosterLayout.setExposureDataCallback(new ExposureDataCallback(UserActionParamBuilder.create(
                "4", 2).buildClientData()));
        // RGB_565 stores two bytes per pixel and has no alpha channel; CENTER_CROP fills the
        // clamped frame.
        new TXImageViewBuilder().url(posterData.imageUrl).scaleType(ImageView.ScaleType.CENTER_CROP)
                .defaultDrawableId(R.drawable.ep).config(Bitmap.Config.RGB_565)
                .exposurePlay(true).build(mPosterView);
    }

    private void renderAuthor(ActorInfo data) {
        // If the author or its userInfo is null, all author views are skipped and keep the
        // previous board's values.
        UserInfo userInfo = data == null ? null : data.userInfo;
        if (userInfo != null) {
            mNameView.setText(MiscUtils.getStringOrDefault(userInfo.userName, ""));
            setFirstTag(data);
            String gender = UserProfileUtils.getGender(userInfo);
            updateViewWithGender(gender);
            mAvatarView.setUserInfo(userInfo);
            initFollowBtnController(data, gender);
        }
    }

    /**
     * 设置Follow按钮Handler
     */
    private void initFollowBtnController(ActorInfo info, String gender) {

        // A new handler is built on every render for the follow button in this layout, using the
        // gender computed in renderAuthor.
        DefaultFollowHandler followHandler = new DefaultFollowHandler(getContext(),
                LoginSource.TELEVISION_BOARD, (FollowBtnView) findViewById(R.id.y5), gender);
        // A missing relationItem is passed to bind as relation 0.
        int relation = info.relationItem == null ? 0 : info.relationItem.toMe;
        followHandler.bind(UserProfileUtils.getAccountId(info), relation, info.userInfo.faceImageUrl);
        followHandler.setClickListener((view, followed) -> {
            // Reports the television board rather than the actor. Because it reads mJceData when
            // the click happens, it reports whichever board is bound at that moment.
            ActionReporter.reportUserFollow(NullSafe.mapNonNull(NullSafe.mapNonNull(mJceData, d -> d.rcmdCard),
                    d -> d.televisonBoard), followed);
        });
    }

    /**
     * 根据性别来刷新背景和文字颜色
     */
    private void updateViewWithGender(String gender) {
        // Gender "2" selects R.color.a9 for the card background, R.drawable.a_ for the y1 view and
        // R.color.e for the name. Any other value selects the alternate resources.
        if (MiscUtils.objectsEqual(gender, "2")) {
            setBackgroundColor(getContext().getResources().getColor(R.color.a9));
            findViewById(R.id.y1).setBackground(getResources().getDrawable(R.drawable.a_));
            mNameView.setTextColor(getContext().getResources().getColor(R.color.e));
        } else {
            setBackgroundColor(getContext().getResources().getColor(R.color.a_));
            findViewById(R.id.y1).setBackground(getResources().getDrawable(R.drawable.aa));
            mNameView.setTextColor(getContext().getResources().getColor(R.color.f));
        }
    }

    @Override
    public void onClick(View v) {
        // Any click whose view id is not the poster frame's, including one on the card itself, is
        // handled as a jump to the author.
        if (v.getId() != R.id.xz) {
            doUserJump();
        } else {
            doPosterJump();
        }

        // Every click is forwarded to VideoReportAgent, whichever branch ran.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void doUserJump() {
        if (mJceData != null && mJceData.rcmdCard.televisonBoard != null && mJceData.rcmdCard.televisonBoard.user != null) {
            NullSafe.ifPresent(mJceData.rcmdCard.televisonBoard.user.action, action -> {
                // The action runs only when its url is non-empty, with client data ("1", 6).
                if (action != null && !TextUtils.isEmpty(action.url)) {
                    String extraClientData = UserActionParamBuilder.createClientData("1",
                            6);
                    ActionManager.doActionWithClientData(action, getContext(), extraClientData);
                }
            });
        }
    }

    private void doPosterJump() {
        if (mJceData != null && mJceData.rcmdCard.televisonBoard != null && mJceData.rcmdCard.televisonBoard.poster != null) {
            if (mIJumpToBottomPageEvent != null) {
                // Pairs the board with elementData from the wrapper's item holder and passes the
                // poster image from getTransitionView as the transition view.
                BoardWithReport boardWithReport = new BoardWithReport(mJceData.rcmdCard.televisonBoard, getItemHolderWrapper().itemHolder.elementData);
                mIJumpToBottomPageEvent.onJumpToBottomPage(getTransitionView(), true, boardWithReport, 0L,
                        UserActionParamBuilder.create("4", 2)
                                .actionId(100201).buildClientData());
            }
            // Sent once the poster exists, even when no jump listener is set.
            notifyClickEvent();
        }
    }

    private void notifyClickEvent() {
        if (mViewEventListener != null) {
            ViewEventListener viewEventListener = mViewEventListener.get();
            // Nothing is sent if the listener has been collected or the board has no videoData;
            // otherwise event 1003 carries the board video's vid.
            if (viewEventListener != null && mJceData.rcmdCard.televisonBoard.videoData != null) {
                viewEventListener.onViewEvent(ViewEvent.create(1003,
                        mJceData.rcmdCard.televisonBoard.videoData.vid), 0);
            }
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String pageBizId) {
        // Only a weak reference is held, so the caller must keep the listener alive or events stop
        // arriving. position and pageBizId are not kept.
        mViewEventListener = new WeakReference<>(viewEventListener);
    }

    @Override
    public boolean isChildViewNeedReport() {
        // Answers true for every card; renderPoster attaches a separate exposure callback to the
        // poster frame.
        return true;
    }

    /**
     * One view serves both purposes, and a non-empty first tag takes priority over the fan count.
     * For example, with no tags and a fan count of "5", the view shows R.string.ac formatted with
     * "5".
     */
    private void setFirstTag(ActorInfo data) {
        ArrayList<String> tags = UserProfileUtils.getUserTagList(data.userInfo);
        if (!TextUtils.isEmpty(MiscUtils.getOrNull(tags, 0))) {
            mFirstTagView.setText(MiscUtils.getOrNull(tags, 0));
            mFirstTagView.setVisibility(VISIBLE);
        } else {
            String fans = UserProfileUtils.getFollowerNumShort(data.userInfo);
            if (MiscUtils.objectsEqual(fans, ZERO_FANS)) {
                // 为0不展示
                mFirstTagView.setVisibility(INVISIBLE);
            } else {
                mFirstTagView.setVisibility(VISIBLE);
                mFirstTagView.setText(getContext().getString(R.string.ac, fans));
            }
        }
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener listener) {
        // May be null, which turns off the bottom-page jump but not the view event.
        mIJumpToBottomPageEvent = listener;
    }

    @Override
    public View getTransitionView() {
        // The same poster image that doPosterJump passes when it opens the bottom page.
        return mPosterView;
    }

    /**
     * The listener is ignored; author clicks go straight to ActionManager.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
