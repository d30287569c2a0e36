/*
 * Renders one fixed-width card in a board of television items: a video poster, the owner's avatar
 * and name, a rank badge and a pick count, plus a selected or unselected look. The base class
 * drives the card: initView finds the child views and sets their report ids, applyExtraData reads
 * the track info, and fillDataToUi binds mStruct to the views and click handlers. onSelect and
 * onUnSelect swap the stroke, the actor row and the PAG animation. A poster click posts a
 * TrackSelectionInfo on the event bus. The weakly held subscriber is registered only while the
 * view is attached, and it passes such events on to onItemClick.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.span.ColoredTextSpan;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.WeakObjectHolder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.view.AbstractOnaVideoSelectView;
import com.tencent.firevideo.modules.bottompage.track.manager.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.track.model.TrackSelectionInfo;
import com.tencent.firevideo.modules.pag.info.PAGFileInfo;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.modules.player.report.PlayerReportParams;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.fontview.CharacterBoldTextView;
import com.tencent.firevideo.modules.view.onaview.listener.ViewEventListener;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.modules.yooaggre.util.TrackUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;
import com.tencent.firevideo.protocol.qqfire_jce.ONAYooTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TrackInfo;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import org.greenrobot.eventbus.Subscribe;

public class ONAYooTelevisionBoardView extends AbstractOnaVideoSelectView {

    /**
     * Pixel width for 100.667dp, worked out once from the application context when the class
     * loads; onMeasure forces every card to this exact width.
     */
    private static final int WIDTH = DensityUtils.dipToPx(FireApplication.getInstance(), 100.667f);

    private TxPAGView mPlayingPAG;
    private TextView mUserName;
    private TextView mRank;
    private CharacterBoldTextView mPlayCount;
    private RelativeLayout mRlActor;
    private ExposureTXImageView mUserProfile;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so the bus only
     * holds it while the card is on screen; the card itself is reached through WeakObjectHolder.
     */
    protected WeakSubscriber mWeakSubscriber;

    /**
     * Set in applyExtraData; fillDataToUi hands it to TrackUtils.isTrackEnded to decide whether
     * pick info and rank are shown.
     */
    private TrackInfo mTrackInfo;

    /**
     * Built on the first onSelect and reused on every later selection.
     */
    private PAGFileInfo mPlayingPagFile;

    private ViewGroup mPickInfoLayout;

    public ONAYooTelevisionBoardView(Context context) {
        this(context, null);
    }

    public ONAYooTelevisionBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooTelevisionBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPosterClicked() {
        // mStruct or its poster may be null; mapNonNull then yields null and the report below gets
        // a null action.
        Poster poster = NullSafe.mapNonNull(mStruct, board -> board.poster);
        // smallPosition concatenates left to right: mPosition + 1 is added as ints before "1" is
        // appended, so position 0 gives "11" and position 4 gives "51"; doAction appends "2"
        // instead for the user area.
        ActionReporter.reportUserAction(
                UserActionParamBuilder.create()
                        .bigPosition(mBigPosition)
                        .area("3")
                        .actionId(100201)
                        .type(2)
                        .smallPosition(mPosition + 1 + "1"),
                NullSafe.mapNonNull(poster, poster1 -> poster1.action));
        // Selection goes through the event bus instead of a direct call, so each attached card's
        // WeakSubscriber receives it and calls onItemClick.
        EventBusHelper.post(new TrackSelectionInfo(mPosition, mTabId, true));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is overridden; the parent's height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void applyExtraData() {
        super.applyExtraData();
        // The value stored under this key must be a TrackInfo or null, or the cast throws.
        mTrackInfo = (TrackInfo) getItemHolderWrapper().get("key_video_view_track_info");
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener, int position, String tabId) {
        // The exposure params below mirror the click params in onPosterClicked (area 3, action
        // 100201, type 2, small position ending in "1"), so poster exposure and poster click
        // report under the same position.
        super.setViewEventListener(viewEventListener, position, tabId);

        ((ExposureTXImageView) mPoster).setTagData(mStruct);
        ((ExposureTXImageView) mPoster).setExposureDataCallback(new ExposureDataCallback(UserActionParamBuilder.create()
                .bigPosition(mBigPosition)
                .area("3")
                .actionId(100201)
                .type(2)
                .smallPosition(mPosition + 1 + "1").buildClientData()));

    }

    @Override
    protected void fillDataToUi() {

        // The explicit casts in the else branch select the reportElement overload when there is no
        // element data.
        if (mStruct.poster != null && mStruct.poster.action != null) {
            ReportUtil2.reportElement(this, mStruct.poster.action.elementData);
        } else {
            ReportUtil2.reportElement((Object) this, (ElementReportData) null);
        }

        if (mStruct.poster != null) {
            // Round corners use dimen c3; RGB_565 stores two bytes per pixel instead of four for
            // ARGB_8888.
            mPoster.setImageShape(TXImageView.TXImageShape.ROUND_CORNER);
            mPoster.setCornersRadius(AppUiUtils.getDimenPixelSize(R.dimen.c3));
            new TXImageViewBuilder()
                    .url(mStruct.poster.imageUrl)
                    .defaultDrawableId(R.drawable.ep)
                    .config(Bitmap.Config.RGB_565)
                    .build(mPoster);
        }
        // All three click targets are reset before binding, so a card rebound to a user without an
        // action URL keeps no listener from earlier data.
        mUserName.setOnClickListener(null);
        mUserName.setClickable(false);
        mUserProfile.setOnClickListener(null);
        mUserProfile.setClickable(false);
        mRlActor.setOnClickListener(null);
        mRlActor.setClickable(false);
        if (mStruct.user != null) {
            if (mStruct.user.userInfo != null) {
                UserInfo userInfo = mStruct.user.userInfo;
                new TXImageViewBuilder()
                        .url(userInfo.faceImageUrl)
                        .defaultDrawableId(R.drawable.js)
                        .skipWarningBitmapConfig(true)
                        .build(mUserProfile);
                mUserName.setText(userInfo.userName);
                // Shadow radius is the dimen bz capped at 25 pixels, with no x offset and a 0.3dp
                // y offset.
                mUserName.setShadowLayer(Math.min(AppUiUtils.getDimenPixelSize(R.dimen.bz), 25),
                        0f,
                        DensityUtils.dipToPx(getContext(), 0.3f),
                        MiscUtils.getColor(R.color.at));
            }
            // Pick count and rank show only while the track has not ended and pickInfo exists;
            // otherwise updateRank(-1, -1) takes its rank <= 0 branch and hides the badge.
            if (!TrackUtils.isTrackEnded(mTrackInfo) && mStruct.user.pickInfo != null) {
                mPickInfoLayout.setVisibility(VISIBLE);
                mPlayCount.setText(StringFormatUtils.formatCountWithW(mStruct.user.pickInfo.count));
                updateRank(mStruct.user.pickInfo.rank, mStruct.user.pickInfo.rankThreshold);
            } else {
                mPickInfoLayout.setVisibility(GONE);
                updateRank(-1,-1);
            }

            // Listeners are attached only when the action URL is non-empty, which doAction relies
            // on before it dereferences mStruct.user.action.url.
            if (mStruct.user.action != null && !MiscUtils.isEmpty(mStruct.user.action.url)) {
                // One builder is picked per bind and captured by all three lambdas, so every click
                // reuses and re-sets the same builder instance.
                UserActionParamBuilder builder;
                if (mStruct.user.pickInfo != null && mStruct.user.pickInfo.pickScence != null) {
                    builder = PlayerReportParams.createSceneParams(mStruct.user.pickInfo.pickScence);
                } else {
                    builder = PlayerReportParams.createBaseParams();
                }

                mUserName.setOnClickListener(view -> {
                    doAction(builder);
                    VideoReportAgent.getInstance().onViewClicked(view);
                });
                mUserProfile.setOnClickListener(view -> {
                    doAction(builder);
                    VideoReportAgent.getInstance().onViewClicked(view);
                });

                mRlActor.setOnClickListener(view -> {
                    doAction(builder);
                    VideoReportAgent.getInstance().onViewClicked(view);
                });
            }
        }
    }

    /**
     * Reports the click and then jumps to the user's action URL; position 2 yields smallPosition
     * "32", and owner_id carries the account id of mStruct.user.
     */
    private void doAction(UserActionParamBuilder builder) {
        ActorInfo info = NullSafe.mapNonNull(mStruct, board -> board.user);
        ActionReporter.reportUserAction(builder
                        .area("3")
                        .bigPosition(mBigPosition)
                        .actionId(100201)
                        .typeExtra("owner_id",UserProfileUtils.getAccountId(mStruct.user))
                        .smallPosition(mPosition + 1 + "2"),
                NullSafe.mapNonNull(info, info1 -> info1.action));

        ActionManager.jump(mStruct.user.action.url, getContext());
    }

    /**
     * Three cases: rank <= 0 hides the badge; rank above the threshold shows "No.<threshold>+";
     * otherwise "No.<rank>". For rank 150 and threshold 100 the text is "No.100+" and the span
     * covers indices 3 to 6, coloring "100" but not the "+". For rank 7 the text is "No.7" and
     * only the "7" is colored.
     */
    private void updateRank(int rank, int rankThreshold) {
        if (rank <= 0) {
            mRank.setVisibility(GONE);
        } else if(rank>rankThreshold){
            SpannableString spannableString = new SpannableString("No."+String.valueOf(rankThreshold)+"+");
            spannableString.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)),
                    3, spannableString.length()-1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mRank.setVisibility(VISIBLE);
            mRank.setText(spannableString);
        }else{
            SpannableString spannableString = new SpannableString("No."+String.valueOf(rank));
            spannableString.setSpan(new ColoredTextSpan(9, getResources().getColor(R.color.ez)),
                    3, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mRank.setVisibility(VISIBLE);
            mRank.setText(spannableString);
        }
    }

    @Override
    protected void onSelect() {
        if (mPlayingPagFile == null) {
            // Created once and reused on later selections.
            mPlayingPagFile = new PAGFileInfo("yoo_thumbnail_playing.pag", R.drawable.ov);
        }
        if (mPlayingPAG != null) {
            mPlayingPAG.playAnimCycle(mPlayingPagFile);
        }
        // Selected state shows the stroke and hides the actor row; onUnSelect reverses both.
        mItemStroke.setVisibility(VISIBLE);
        mRlActor.setVisibility(GONE);
    }

    @Override
    protected void onUnSelect() {
        // INVISIBLE rather than GONE keeps the stroke's layout space, so the card does not resize
        // when it is unselected.
        mItemStroke.setVisibility(INVISIBLE);
        if (mPlayingPAG != null) {
            mPlayingPAG.stopAnimation();
        }
        mRlActor.setVisibility(VISIBLE);
    }

    @Override
    protected void initView() {
        // Created before anything else so it already exists when onAttachedToWindow registers it.
        mWeakSubscriber = new WeakSubscriber(this);
        inflate(getContext(), R.layout.gm, this);
        // mPoster and getPoster both resolve the same id.
        mPoster = findViewById(R.id.a19);
        mUserProfile = findViewById(R.id.pi);
        mRank = findViewById(R.id.pj);
        mUserName = findViewById(R.id.p1);
        mPickInfoLayout = findViewById(R.id.a14);
        mPlayCount = findViewById(R.id.a15);
        // The a1a view has its text cleared through AppUiUtils and is not kept in a field.
        AppUiUtils.clearTextView(findViewById(R.id.a1a));
        mPlayingPAG = findViewById(R.id.a1c);
        mRlActor = findViewById(R.id.zr);
        initReportInfo();
    }

    /**
     * Avatar and name share the "account_bar" element id; the name gets a click policy, and the
     * card itself gets a none policy.
     */
    private void initReportInfo() {
        ReportUtil2.reportElementId(mPoster, "cover_video");
        ReportUtil2.reportElementId(mUserProfile, "account_bar");
        ReportUtil2.reportElementId(mUserName, "account_bar");
        ReportUtil2.setClickPolicy(mUserName);
        ReportUtil2.setNonePolicy(this);
    }

    @Override
    protected TXImageView getPoster() {
        return (TXImageView) findViewById(R.id.a19);
    }

    @Override
    protected View getItemStroke() {
        return findViewById(R.id.a1b);
    }

    @Override
    protected TelevisionBoard getTelevisionBoard(Object data) {
        if (data instanceof TelevisionBoard) {
            return (TelevisionBoard) data;
        } else if (data instanceof ONAYooTelevisionBoard) {
            return ((ONAYooTelevisionBoard) data).tvBoard;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(mWeakSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(mWeakSubscriber);
    }

    @Override
    protected boolean hasSelectedStatus() {
        return true;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Event-bus subscriber that holds the card through WeakObjectHolder instead of being the card
     * itself.
     */
    public static class WeakSubscriber extends WeakObjectHolder<ONAYooTelevisionBoardView> {
        WeakSubscriber(ONAYooTelevisionBoardView object) {
            super(object);
        }

        @Subscribe
        public void onBottomVideoItemClickEvent(TrackSelectionInfo info) {
            // Forwards the event's label and index to onItemClick on the held card.
            withObject(object -> object.onItemClick(info.label, info.index));
        }
    }
}
