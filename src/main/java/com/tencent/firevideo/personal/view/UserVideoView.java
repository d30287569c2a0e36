/*
 * A rounded-corner card that shows a video poster, a title with a leading icon, a subtitle and an
 * optional topic tag, and feeds exposure data for the poster and tag. The constructor builds a
 * RoundRectLayoutHelper and then runs initViews. initViews sets the background, radius and
 * padding, inflates the layout from getLayoutId, and wires clicks and exposure callbacks. Callers
 * set the width with setItemSize before setData, because bindPoster derives the poster height from
 * that width and the data's aspect ratio. Subclasses can swap the layout, title and info binding,
 * and clicks on the poster and subtitle go to a weakly held listener.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.exposure.ExposureDataBuilder;
import com.tencent.firevideo.exposure.ReportBuilder;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.topic.view.TopicTagView;
import com.tencent.firevideo.utils.RoundRectLayoutHelper;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.exposure.ExposureTXImageView;
import com.tencent.firevideo.view.tools.ExposureDataProvider;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureRelativeLayout;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ExposureUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserVideoView extends ExposureRelativeLayout implements View.OnClickListener, TopicTagView.ActionTextProvider {

    /**
     * Read once from a dimension resource when the class loads, then cast to int when applied in
     * initViews.
     */
    private static final float CORNER_RADIUS = ViewUtils.getDimensionPixelSize(R.dimen.c1);
    /**
     * 8dp converted to pixels once at class load and applied as the card's bottom padding.
     */
    private static final int BOTTOM_PADDING = ViewUtils.dpToPx(8f);

    protected TextView titleView;
    protected TextView subtitleView;
    protected ExposureTXImageView poster;
    protected TopicTagView topicTagView;

    /**
     * Held weakly so this view does not keep the listener alive; once it is collected, clicks are
     * ignored.
     */
    private WeakReference<OnUserVideoClickListener> clickListenerRef;
    private RoundRectLayoutHelper roundRectHelper;
    /**
     * Poster width in pixels from setItemSize; itemHeight is derived from it in bindPoster and
     * kept for subclasses.
     */
    protected int itemSize;
    protected int itemHeight;

    public UserVideoView(Context context) {
        this(context, null);
    }

    public UserVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be created before initViews, which configures this helper; swapping the two lines
        // would hit a null helper.
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 消除锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Save and restore bracket the helper's drawing and the children, so any canvas state the
        // helper changes is undone after the children are drawn.
        int saveCount = canvas.save();
        roundRectHelper.draw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onClick(View v) {
        // No listener has been set yet.
        if (clickListenerRef == null) {
            return;
        }

        // The listener may already have been garbage-collected, leaving null.
        OnUserVideoClickListener clickListener = this.clickListenerRef.get();
        if (clickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.a5w:
                clickListener.onPosterClicked();
                break;
            case R.id.a5x:
                clickListener.onSubtitleClicked();
                break;
            default:
                break;
        }
    }

    @Override
    public String resolveText(Action action) {
        // The action is ignored; the same parameters built from "3" and 6 are returned, matching
        // those used for the topic tag's exposure provider in initViews.
        return ReportBuilder.buildParams("3", 6);
    }

    /**
     * A subclass layout must still contain every id looked up in initViews, since the casts and
     * listener calls there assume those views exist.
     */
    protected int getLayoutId() {
        return R.layout.je;
    }

    protected void initViews() {
        roundRectHelper.setBackground(new ColorDrawable(StringUtils2.getColor(R.color.j)));
        roundRectHelper.setRadius((int) CORNER_RADIUS);

        // Adds 8dp of space below the inflated content inside the rounded background.
        setPadding(0, 0, 0, BOTTOM_PADDING);

        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        poster = (ExposureTXImageView) findViewById(R.id.a5w);
        titleView = (TextView) findViewById(R.id.a60);
        subtitleView = (TextView) findViewById(R.id.a5x);
        topicTagView = (TopicTagView) findViewById(R.id.a5y);
        topicTagView.setTopicViewCallback(this);
        poster.setOnClickListener(this);
        subtitleView.setOnClickListener(this);

        setChildViewNeedReport(true);
        poster.setExposureDataCallback(new ExposureReporter.ExposureDataCallback() {

            @Override
            public ArrayList<ExposureData> getExposureData(Object o) {
                // Only a TelevisionBoard produces exposure data, tagged with video_type "2"; any
                // other object, including null, yields null.
                return o instanceof TelevisionBoard ? ExposureDataBuilder.create((TelevisionBoard) o, ReportBuilder.newBuilder("4", 2)
                        .put("video_type", "2").build()) : null;
            }

            @Override
            public int getReportKey(Object o) {
                return ExposureUtils.getReportKey(o);
            }
        });

        // Uses the same "3"/6 parameters as resolveText, so exposure and action text report alike.
        topicTagView.setExposureDataCallback(new ExposureDataProvider(ReportBuilder.newBuilder("3", 6).build()));

    }

    /**
     * Call before setData; with the default 0 the poster gets width 0 and height 0.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setOnUserVideoClickListener(OnUserVideoClickListener listener) {
        clickListenerRef = new WeakReference<OnUserVideoClickListener>(listener);
    }

    public void setData(UserVideoData data) {
        bindPoster(data);
        bindCover(data);
        bindInfo(data);
    }

    private void bindPoster(UserVideoData data) {
        // aspectRatio is width over height: itemSize 300 and aspectRatio 0.75 give (int) 400.0 =
        // 400. An aspectRatio of 0 divides to Infinity, which the int cast turns into
        // Integer.MAX_VALUE.
        itemHeight = (int) (itemSize / data.aspectRatio);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) poster.getLayoutParams();
        // If the poster has no layout params yet, the size is not applied, but the layout request
        // still runs.
        if (layoutParams != null) {
            layoutParams.width = itemSize;
            layoutParams.height = itemHeight;
        }

        poster.requestLayout();

        poster.updateImageView(data.imageUrl, data.autoLoad, R.drawable.ga);
        poster.setTagData(data.televisionBoard);
        poster.setOnClickListener(this);
    }

    /**
     * Subclasses override this to change the title; the default uses a fixed leading icon.
     */
    protected void bindCover(UserVideoData data) {
        setTitleWithIcon(data.title, R.drawable.j1);
    }

    protected void bindInfo(UserVideoData data) {
        subtitleView.setText(data.subtitle);
        // The tag is hidden when the data has none; it is only rebound when present, so a hidden
        // tag view keeps its previous content.
        ViewUtils.setVisible(topicTagView, data.topicTag != null);
        if (data.topicTag != null) {
            topicTagView.setTopicTag(data.topicTag);
            topicTagView.setTagData(data.topicTag);
        }
    }

    protected void setTitleWithIcon(String title, @DrawableRes int res) {
        titleView.setText(title);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set from
        // its minimum size first. If the drawable is null, only the text changes and any earlier
        // icon stays.
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            titleView.setCompoundDrawablePadding(ViewUtils.getDimensionPixelSize(R.dimen.c3));
        }
    }

    public ExposureTXImageView getPoster() {
        return poster;
    }

    public interface OnUserVideoClickListener {
        void onPosterClicked();

        void onSubtitleClicked();
    }

    /**
     * Data holder for setData; strings default to empty and aspectRatio to 0, so aspectRatio must
     * be set before binding. sortIndex, sortOrder and description are not read by this view.
     */
    public static class UserVideoData {
        public String imageUrl = "";
        public int sortIndex;
        public int sortOrder;
        public float aspectRatio;
        public String description = "";
        public String title = "";
        public String subtitle = "";
        public boolean autoLoad;
        public TelevisionBoard televisionBoard;

        public TopicTag topicTag;
    }
}
