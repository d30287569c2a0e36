/*
 * Poster view of a television board. bindData sizes the view from a layout size and shows the
 * poster. It prefers a drawable stored in DrawableCache under the video id, which
 * VideoBottomPageActivity clears on destroy. Without a cached drawable it loads the image URL, or
 * the gif URL when the image URL is empty. The view always reports itself as exposable.
 */
package com.tencent.firevideo.bottompage.views;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.bottompage.manager.DrawableCache;
import com.tencent.firevideo.live.livedetail.view.TransitionImageView;
import com.tencent.firevideo.onaview.board.BoardReporter;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.view.RoundRectExposureFrameLayout;

public class CinemaPlayerView extends RoundRectExposureFrameLayout {
    private TransitionImageView posterView;
    private TelevisionBoard televisionBoard;

    public CinemaPlayerView(Context context) {
        this(context, null);
    }

    public CinemaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CinemaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cy, this);
        posterView = (TransitionImageView) findViewById(R.id.pu);
    }

    public void bindData(TelevisionBoard data, BoardReporter.LayoutSize layoutSize) {
        // Null data or a null poster leaves the view unchanged and keeps the earlier board.
        if (data == null || data.poster == null) {
            return;
        }
        televisionBoard = data;
        setLayoutSize(layoutSize);
        loadPoster(televisionBoard.poster, televisionBoard.videoData.vid);
    }

    private void setLayoutSize(BoardReporter.LayoutSize layoutSize) {
        // The parent must use RelativeLayout params, or this cast throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // Width always fills the parent; only top margin and height come from the layout size.
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = layoutSize.topMargin;
        lp.height = layoutSize.height;
        this.setLayoutParams(lp);
    }

    private void loadPoster(Poster poster, String vid) {
        if (poster != null) {
            // A cached drawable is shown without a network load.
            if (DrawableCache.get(vid) != null) {
                if (DrawableCache.get(vid) instanceof NinePatchDrawable) {
                    // A nine-patch is stretched with FIT_XY; other cached drawables keep the
                    // current scale type.
                    posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                posterView.setImageDrawable(DrawableCache.get(vid));
            } else {
                String posterUrl = poster.imageUrl;
                boolean isGif = false;
                // With an empty image URL the gif URL is used and loaded as a gif; for example,
                // imageUrl "" with a gif URL set loads that gif.
                if (StringUtils2.isEmpty(posterUrl)) {
                    posterUrl = poster.gifUrl;
                    isGif = true;
                }
                posterView.loadImage(posterUrl, isGif);
            }
        }
    }

    /**
     * Gives callers the inner TransitionImageView that shows the poster.
     */
    public TransitionImageView getPosterView() {
        return posterView;
    }

    @Override
    public boolean isExposable() {
        // Always true, whatever has been bound.
        return true;
    }
}
