/*
 * Episode tile in the series popup, built on the inherited televisionBoard, posterView and
 * selection state. bindData draws the rounded poster, sets the frame aspect ratio, and fills the
 * follower count and the text lines. A click opens the bottom page through the jump listener,
 * reports the action and posts a SeriesBottomVideoItemClickEvent. Each tile subscribes to that
 * event only while attached to a window and updates its selected state from the event's keys. The
 * two flags read in applyExtraData switch the selection and variable-ratio behavior.
 */
package com.tencent.firevideo.modules.bottompage.normal.series.popup.view;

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
import com.tencent.firevideo.common.utils.ExposureDataUtils;
import com.tencent.firevideo.common.utils.misc.CountFormatter;
import com.tencent.firevideo.common.utils.misc.DimenUtils;
import com.tencent.firevideo.common.utils.misc.StringUtils;
import com.tencent.firevideo.common.utils.misc.WeakViewHolder;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.imagelib.view.TXImageViewBuilder;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.event.SeriesBottomVideoItemClickEvent;
import com.tencent.firevideo.modules.bottompage.normal.series.popup.helper.SeriesPopupEventHelper;
import com.tencent.firevideo.modules.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.modules.view.layout.ProportionalFrameLayout;
import com.tencent.firevideo.modules.view.onaview.jump.JumpToBottomPageHost;
import com.tencent.firevideo.modules.view.onaview.jump.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.tools.ExposureDataCallbackImpl;
import com.tencent.firevideo.protocol.qqfire_jce.ONASeriesTelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;

import org.greenrobot.eventbus.Subscribe;

public class ONASeriesTelevisionBoardView extends AbstractOnaVideoSelectView implements JumpToBottomPageHost {

    private TextView attentCountView;
    private TextView firstLineView;
    private TextView secondLineView;
    private ProportionalFrameLayout posterFrame;
    private boolean hasSelectedStatus;

    private JumpToBottomPageListener jumpToBottomPageListener;
    private BottomVideoClickSubscriber bottomVideoSubscriber;

    /**
     * When true, the frame uses the video's own stream ratio and the first text line is shown.
     */
    private boolean hasVariousRatio;
    public ONASeriesTelevisionBoardView(Context context) {
        this(context, null);
    }

    public ONASeriesTelevisionBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASeriesTelevisionBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onItemClick() {
        if (jumpToBottomPageListener != null) {
            jumpToBottomPageListener.onJumpToBottomPage(posterView, true, televisionBoard, 0L, null);
        }
        // Chained safeGet calls pull poster.action out of the board.
        ActionReporter.reportUserAction(UserActionParamBuilder.create().actionId(
                100201), ExposureDataUtils.safeGet(
                ExposureDataUtils.safeGet(televisionBoard, (tvBoard) -> tvBoard.poster),
                (poster) -> poster.action));
        SeriesPopupEventHelper.post(new SeriesBottomVideoItemClickEvent(itemKey, groupKey, true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so detached tiles stop receiving click events;
        // onDetachedFromWindow undoes it.
        SeriesPopupEventHelper.register(bottomVideoSubscriber);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SeriesPopupEventHelper.unregister(bottomVideoSubscriber);
    }

    @Override
    protected void showUnselectedState() {
        // INVISIBLE keeps the indicator's space, so toggling selection does not shift the layout.
        selectedIndicator.setVisibility(INVISIBLE);
    }

    @Override
    protected void showSelectedState() {
        selectedIndicator.setVisibility(VISIBLE);
    }

    @Override
    protected void initView() {
        // Created before inflation, so the subscriber exists before any attach registers it.
        bottomVideoSubscriber = new BottomVideoClickSubscriber(this);
        LayoutInflater.from(getContext()).inflate(R.layout.fk, this);
        attentCountView = findViewById(R.id.xq);
        secondLineView = findViewById(R.id.nk);
        firstLineView = findViewById(R.id.xr);
        posterFrame =  findViewById(R.id.xn);
    }

    @Override
    protected TXImageView getPoster() {
        // Looked up with findViewById on every call, not cached.
        return findViewById(R.id.xo);
    }

    @Override
    protected View getItemStroke() {
        return findViewById(R.id.xp);
    }

    @Override
    protected TelevisionBoard parseTelevisionBoard(Object data) {
        // Returns null for any other data type.
        if (!(data instanceof ONASeriesTelevisionBoard)) {
            return null;
        }
        return ((ONASeriesTelevisionBoard) data).tvBoard;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindData() {
        if (televisionBoard.poster != null) {
            ((ExposureTXImageView) posterView).setTagData(televisionBoard);
            ((ExposureTXImageView) posterView).setExposureDataCallback(new ExposureDataCallbackImpl(null));

            posterView.setImageShape(TXImageView.TXImageShape.ROUND_CORNER);
            posterView.setCornersRadius(DimenUtils.getDimen(R.dimen.c4));

            // RGB_565 stores no alpha and uses 2 bytes per pixel.
            new TXImageViewBuilder().url(televisionBoard.poster.imageUrl)
                    .defaultDrawableId(R.drawable.hl)
                    .config(Bitmap.Config.RGB_565)
                    .build(posterView);
        }

        posterFrame.setRadius(DimenUtils.getDimen(R.dimen.c4));
        // Example: with hasVariousRatio true and streamRatio 0 or missing videoData, the frame
        // falls back to 1.3333334f (4/3).
        if (hasVariousRatio && televisionBoard.videoData != null && televisionBoard.videoData.streamRatio > 0){
            posterFrame.setAspectRatio(televisionBoard.videoData.streamRatio);
        } else  {
            posterFrame.setAspectRatio(1.3333334f);
        }
        // Cleared when attentInfo is missing, so a reused tile does not show an old count.
        if (televisionBoard.attentInfo != null) {
            attentCountView.setText(CountFormatter.formatCount(televisionBoard.attentInfo.count));
        } else {
            attentCountView.setText("");
        }

        Poster poster = ExposureDataUtils.safeGet(televisionBoard, (tvBoard) -> tvBoard.poster);
        // The first line is managed only in variable-ratio mode; otherwise its text and visibility
        // stay untouched.
        if (hasVariousRatio) {
            firstLineView.setVisibility(GONE);
            if (poster != null && !StringUtils.isEmpty(poster.firstLine)) {
                firstLineView.setText(poster.firstLine);
                firstLineView.setVisibility(VISIBLE);
            }
        }
        // Hidden first, then shown only for a non-empty second line.
        secondLineView.setVisibility(GONE);
        if (poster != null && !StringUtils.isEmpty(poster.secondLine)) {
            secondLineView.setText(poster.secondLine);
            secondLineView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener jumpToBottomPageListener) {
        this.jumpToBottomPageListener = jumpToBottomPageListener;
    }

    @Override
    protected void applyExtraData() {
        // Both extras must be present, because casting a null to boolean throws
        // NullPointerException on unboxing. They are set before super.applyExtraData() so they are
        // already in place if it reads them.
        hasSelectedStatus = (boolean) getItemHolderWrapper().getExtra("key_has_selected_status");
        hasVariousRatio = (boolean) getItemHolderWrapper().getExtra("has_various_video_ration");

        super.applyExtraData();
    }

    @Override
    protected boolean hasSelectedStatus() {
        return hasSelectedStatus;
    }

    /**
     * Static, so it holds no implicit outer reference; the tile is reached only through the
     * WeakViewHolder base.
     */
    public static class BottomVideoClickSubscriber extends WeakViewHolder<ONASeriesTelevisionBoardView> {
        BottomVideoClickSubscriber(ONASeriesTelevisionBoardView v) {
            super(v);
        }

        @Subscribe
        public void onSeriesBottomVideoItemClickEvent(SeriesBottomVideoItemClickEvent event) {
            // Runs only if the held view is still present, passing the event's group and item keys
            // to updateSelectedState.
            ifPresent((v) -> v.updateSelectedState(event.groupKey, event.itemKey));
        }

    }
}
