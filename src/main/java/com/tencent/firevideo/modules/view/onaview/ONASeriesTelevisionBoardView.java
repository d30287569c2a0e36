/*
 * One selectable item in a series episode list, built on AbstractOnaVideoSelectView. It takes the
 * TelevisionBoard out of an ONASeriesTelevisionBoard, then draws the poster, like count and
 * optional first-line and second-line text, and sizes the poster frame by an aspect ratio.
 * Selection is shown by toggling the stroke view. A poster click opens the bottom page through the
 * jump listener, reports an action and posts a SeriesVideoItemClickEvent. Each attached item
 * receives such events through its WeakSubscriber, which is registered only while the view is
 * attached, and forwards the tab id and position to onItemClick. Two flags are read from the item
 * holder wrapper before the superclass applies its extra data.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.helper.WeakObjectHolder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.data.BoardWithReport;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesVideoItemClickEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.EventBusHelper;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.view.AbstractOnaVideoSelectView;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallback;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

/**
 * 简介：合集中的综艺列表条目
 */

@SuppressWarnings("ConstantConditions")
public class ONASeriesTelevisionBoardView extends AbstractOnaVideoSelectView implements JumpListenerSetter {

    /**
     * Default poster frame ratio of about 4:3, used when per-video ratios are off or the stream
     * ratio is missing or not positive.
     */
    private static final float DEFAULT_RATION = 1.3333334f;

    private TextView mLikeCount;
    private TextView mVideoTitle;
    private TextView mCid;
    private ProportionalFrameLayout mProportionalFrameLayout;
    private JumpToBottomPageListener mIJumpToBottomPageEvent;
    /**
     * Read from "key_has_selected_status" and returned by hasSelectedStatus.
     */
    private boolean mHasSelectedStatus;
    /**
     * Read from "has_various_video_ration"; when true, the frame uses the video's stream ratio and
     * the first-line label is shown or hidden.
     */
    private boolean mHasVariousVideoRation;
    /**
     * Created in initView; this object, not the view itself, is registered with the event bus.
     */
    private WeakSubscriber mWeakSubscriber;

    public ONASeriesTelevisionBoardView(Context context) {
        this(context, null);
    }

    public ONASeriesTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesTelevisionBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onPosterClicked() {
        // The jump listener is optional; the report and the event post run either way.
        if (mIJumpToBottomPageEvent != null) {
            // Pairs the board with the item holder's elementData, so the wrapper must already hold
            // an item holder.
            mIJumpToBottomPageEvent.onJumpToBottomPage(mPoster, true, new BoardWithReport(mStruct, getItemHolderWrapper().itemHolder.elementData), 0L, null);
        }
        // Reports action 100201 with the poster's action, reached through mStruct and then its
        // poster by the nested mapNonNull calls.
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .actionId(100201), NullSafe.mapNonNull(NullSafe.mapNonNull(mStruct, tv -> tv.poster), poster -> poster.action));
        // The event reaches subscribers registered through EventBusHelper, such as the
        // WeakSubscriber of every attached item, including this one.
        EventBusHelper.post(new SeriesVideoItemClickEvent(mPosition, mTabId, true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, paired with the unregister in onDetachedFromWindow, so
        // detached views stop reacting to clicks.
        EventBusHelper.register(mWeakSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(mWeakSubscriber);
    }

    @Override
    protected void onUnSelect() {
        mItemStroke.setVisibility(INVISIBLE);
    }

    @Override
    protected void onSelect() {
        mItemStroke.setVisibility(VISIBLE);
    }

    @Override
    protected void initView() {
        // Created here so that onAttachedToWindow has a subscriber to register.
        mWeakSubscriber = new WeakSubscriber(this);
        LayoutInflater.from(getContext()).inflate(R.layout.gb, this);
        mLikeCount = (TextView) findViewById(R.id.zy);
        mVideoTitle = (TextView) findViewById(R.id.oc);
        mCid = (TextView) findViewById(R.id.zz);
        mProportionalFrameLayout = (ProportionalFrameLayout) findViewById(R.id.zv);
    }

    @Override
    protected TXImageView getPoster() {
        return (TXImageView) findViewById(R.id.zw);
    }

    @Override
    protected View getItemStroke() {
        return findViewById(R.id.zx);
    }

    @Override
    protected TelevisionBoard getTelevisionBoard(Object o) {
        // Any other type yields null.
        if (!(o instanceof ONASeriesTelevisionBoard)) {
            return null;
        }
        return ((ONASeriesTelevisionBoard) o).tvBoard;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void fillDataToUi() {
        // The image is only set when a poster exists; otherwise the poster view keeps whatever it
        // showed before.
        if (mStruct.poster != null) {
            ((ExposureTXImageView) mPoster).setTagData(mStruct);
            ((ExposureTXImageView) mPoster).setExposureDataCallback(new ExposureDataCallback(null));
            mPoster.setImageShape(TXImageView.TXImageShape.ROUND_CORNER);
            mPoster.setCornersRadius(AppUiUtils.getDimenPixelSize(R.dimen.c4));
            new TXImageViewBuilder().url(mStruct.poster.imageUrl)
                    .defaultDrawableId(R.drawable.ep).config(Bitmap.Config.RGB_565).build(mPoster);
        }
        mProportionalFrameLayout.setRadius(AppUiUtils.getDimenPixelSize(R.dimen.c4));
        // Example: with the flag false, or a streamRatio of 0, the frame uses 1.3333334.
        if (mHasVariousVideoRation && mStruct.videoData != null && mStruct.videoData.streamRatio > 0) {
            mProportionalFrameLayout.setAspectRatio(mStruct.videoData.streamRatio);
        } else {
            mProportionalFrameLayout.setAspectRatio(DEFAULT_RATION);
        }
        // If attentInfo is null, the like count text is cleared.
        if (mStruct.attentInfo != null) {
            mLikeCount.setText(StringFormatUtils.formatCountWithW(mStruct.attentInfo.count));
        } else {
            mLikeCount.setText("");
        }
        // May be null when the board has no poster; both labels below check it.
        Poster poster = NullSafe.mapNonNull(mStruct, tv -> tv.poster);
        // The first-line label is managed only when the flag is on; otherwise its visibility is
        // left as it was.
        if (mHasVariousVideoRation) {
            mCid.setVisibility(GONE);
            if (poster != null && !MiscUtils.isEmpty((CharSequence) poster.firstLine)) {
                mCid.setText(poster.firstLine);
                mCid.setVisibility(VISIBLE);
            }
        }
        // Hidden first and shown only for a non-empty second line, so a reused view does not keep
        // a stale title.
        mVideoTitle.setVisibility(GONE);
        if (poster != null && !MiscUtils.isEmpty((CharSequence) poster.secondLine)) {
            mVideoTitle.setText(poster.secondLine);
            mVideoTitle.setVisibility(VISIBLE);
        }
    }


    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener tIJumpToBottomPageEvent) {
        mIJumpToBottomPageEvent = tIJumpToBottomPageEvent;
    }

    @Override
    protected void applyExtraData() {
        // Both keys must hold non-null Boolean values, because the casts unbox them. They are read
        // before super.applyExtraData runs.
        mHasSelectedStatus = (Boolean) getItemHolderWrapper().get("key_has_selected_status");
        mHasVariousVideoRation = (Boolean) getItemHolderWrapper().get("has_various_video_ration");
        super.applyExtraData();
    }

    @Override
    protected boolean hasSelectedStatus() {
        return mHasSelectedStatus;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Event bus subscriber that stands in for the view; the annotated method below receives the
     * item click events.
     */
    public static class WeakSubscriber extends WeakObjectHolder<ONASeriesTelevisionBoardView> {

        WeakSubscriber(ONASeriesTelevisionBoardView object) {
            super(object);
        }

        @org.greenrobot.eventbus.Subscribe
        public void onSeriesBottomVideoItemClickEvent(SeriesVideoItemClickEvent event) {
            // Runs only through withObject, which supplies the held view, and passes the event's
            // tab id and position to onItemClick.
            withObject(v -> v.onItemClick(event.tabId, event.position));
        }
    }
}
