/*
 * Shows one topic tag as an optional icon followed by either plain text or a scrolling marquee
 * text. Styled attributes set the corner radius, text padding, colour, size, weight and icon size
 * when the view is built. setTopicTag stores the tag, picks the text mode, sizes the view's height
 * from its content, chooses a background and loads the icon. The background is a colour gradient,
 * a solid colour or a drawable chosen by tag type. A click runs the tag's action, with client data
 * when the callback supplies some, and then reports the click. Every exposure-report and tag-data
 * method passes this view to ExposureReportHelper.
 */
package com.tencent.firevideo.modules.topic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.resources.ResourceStyleable;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.MarqueeTextView;
import com.tencent.firevideo.modules.view.mark.DrawTextHelper;
import com.tencent.firevideo.modules.view.tools.ExposureReportHelper;
import com.tencent.firevideo.modules.view.tools.ExposureTaggable;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

/**
 * 话题标签 View
 */

public class TopicTagView extends LinearLayout implements View.OnClickListener, ExposureTaggable {

    /**
     * Caps the content height in adjustLayoutHeight and is the reference when centring shorter
     * content with vertical margins.
     */
    private static final int ICON_MARGIN_TOP = AppUiUtils.getDimenPixelSize(R.dimen.d7);
    private static final int DEFAULT_CORNER_RADIUS = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    private static final int HORIZONTAL_PADDING = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    private static final int DEFAULT_PADDING_LEFT = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    private static final float DEFAULT_ICON_SIZE = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    private static final float DEFAULT_TEXT_SIZE = AppUiUtils.getDimenPixelSize(R.dimen.ch);
    private static final float GRADIENT_RADIUS = AppUiUtils.getDimenPixelSize(R.dimen.c2);
    private static final float TEXT_GAP = AppUiUtils.getDimenPixelSize(R.dimen.bz);
    private TopicTag topicTag;

    /**
     * These defaults stay in effect unless styled attributes override them in initView.
     */
    private int cornerRadius = DEFAULT_CORNER_RADIUS, iconSize = (int) DEFAULT_ICON_SIZE;
    private int leftPadding = DEFAULT_PADDING_LEFT;
    private TXImageView iconView;
    private TextView textView;
    private MarqueeTextView marqueeTextView;
    private TopicViewCallback topicViewCallback;
    /**
     * Only stored here; it is read back through getExposureDataCallback.
     */
    private ITagExposureReportView.IExposureDataCallback exposureDataCallback;

    public TopicTagView(Context context) {
        this(context, null);
    }

    public TopicTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the children directly, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.n7, this);
        setOrientation(HORIZONTAL);
        // Padding on the container only; the text views get their own left padding in
        // setTextPadding.
        setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
        textView = (TextView) findViewById(R.id.pg);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.ae8);
        iconView = (TXImageView) findViewById(R.id.ae7);

        // Indices into the styleable array as read below: 0 text colour (white by default), 1 text
        // size, 2 text left padding, 3 icon size, 4 corner radius, 5 bold flag.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleable.TopicTagView);
        if (a != null) {
            cornerRadius = (int) a.getDimension(4,
                    DEFAULT_CORNER_RADIUS);
            leftPadding = (int) a.getDimension(2, DEFAULT_PADDING_LEFT);
            setTvColor(a.getColor(0, Color.WHITE));
            setTvTextSize(a.getDimension(1, DEFAULT_TEXT_SIZE));
            if (a.getBoolean(5, false)) {
                setBoldTypeface();
            }
            iconSize = (int) a.getDimension(3, DEFAULT_ICON_SIZE);
            // The icon is sized as a square of iconSize on both sides.
            AppUiUtils.setViewSize(iconSize, iconSize, iconView);
            a.recycle();
        }
        // Runs outside the attribute block, so both text views get left padding even when no
        // attributes are given.
        setTextPadding(leftPadding, 0, 0, 0);
        setOnClickListener(this);
        ReportUtil2.reportElementId(this, "topic");
    }

    @Override
    public void onClick(View v) {
        // The action runs only when there is a tag, an action and a non-empty URL; the click
        // report at the end happens either way.
        if (topicTag != null && topicTag.action != null && !TextUtils.isEmpty(topicTag.action.url)) {
            String cilentData = NullSafe.mapNonNull(topicViewCallback, callback -> {
                return callback.getTopicViewClientData(topicTag.action);
            });
            // An empty client data string falls back to doAction2, which is called without client
            // data.
            if (TextUtils.isEmpty(cilentData)) {
                ActionManager.doAction2(topicTag.action, getContext());
            } else {
                ActionManager.doActionWithClientData(topicTag.action, getContext(), cilentData);
            }
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    /**
     * @param topicTag  标签数据
     * @param isTopic   标签的 type 是否 text
     * @param topicType topic type 的背景样式
     */
    public void setTopicTag(TopicTag topicTag, boolean isTopic, @DrawableRes int topicType, @DrawableRes int iconRes) {
        // A null tag is ignored and the previously shown tag stays in place.
        if (topicTag == null) {
            return;
        }
        // Must be assigned before adjustLayoutHeight, because computeContentHeight reads
        // this.topicTag rather than the argument.
        this.topicTag = topicTag;
        showTextMode(topicTag, isTopic);
        adjustLayoutHeight();
        applyBackground(topicTag, iconRes, topicType);
        CommonHelper.loadTopicTagIcon(iconView, topicTag, true);
        // The icon is shown only when the tag has an icon URL.
        AppUiUtils.setVisible(iconView, !TextUtils.isEmpty(topicTag.iconUrl));

        Action action = topicTag.action;
        ReportUtil2.applyElementParams(this, action == null ? null : action.elementData);
    }

    /**
     * 调整 LayoutParams
     */
    private void adjustLayoutHeight() {
        int viewHeight;
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        // Before the view has a parent there are no params, so fresh wrap-content margin params
        // are created to carry the height.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        viewHeight = computeContentHeight();
        // Content shorter than the cap keeps its own height and is centred by equal top and bottom
        // margins. For example, with a cap of 60 and content of 40, each margin is 10 and the
        // height is 40.
        if (viewHeight < ICON_MARGIN_TOP) {
            layoutParams.topMargin = layoutParams.bottomMargin = Math.max(0, (ICON_MARGIN_TOP - viewHeight) / 2);
            layoutParams.height = viewHeight;
        } else {
            // Content at or above the cap is clamped to the cap; the margins are left as they
            // were.
            viewHeight = ICON_MARGIN_TOP;
            layoutParams.height = viewHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 计算整个内容区域的高度
     *
     * @return 内容总高度
     */
    private int computeContentHeight() {
        int viewHeight;
        // There are four cases. Text without an icon gives GRADIENT_RADIUS plus TEXT_GAP plus the
        // text height, so 4 + 2 + 20 gives 26. An icon without text gives iconSize, neither gives
        // 0, and both give ICON_MARGIN_TOP.
        if (TextUtils.isEmpty(topicTag.iconUrl) && !TextUtils.isEmpty(topicTag.text)) {
            // Both paints are measured, so the height is the same whichever text mode is visible.
            float textH = Math.max(DrawTextHelper.getAscentDescentHeight(textView.getPaint()),
                    DrawTextHelper.getAscentDescentHeight(marqueeTextView.getPaint()));
            // The int cast truncates any fraction of the float sum.
            viewHeight = (int) (GRADIENT_RADIUS + TEXT_GAP + textH);
        } else if (!TextUtils.isEmpty(topicTag.iconUrl) && TextUtils.isEmpty(topicTag.text)) {
            viewHeight = iconSize;
        } else if (TextUtils.isEmpty(topicTag.iconUrl) && TextUtils.isEmpty(topicTag.text)) {
            viewHeight = 0;
        } else {
            viewHeight = ICON_MARGIN_TOP;
        }
        return viewHeight;
    }

    /**
     * 展示 普通标签样式 或 滚动标签样式
     *
     * @param topicTag  标签数据
     * @param isTopicSt 标签文字是否滚动
     */
    private void showTextMode(TopicTag topicTag, boolean isTopicSt) {
        // The flag selects which of the two text views is visible; only that one receives the tag
        // text.
        if (!isTopicSt) {
            textView.setVisibility(View.VISIBLE);
            marqueeTextView.setVisibility(View.GONE);
            textView.setText(topicTag.text);
        } else {
            textView.setVisibility(View.GONE);
            marqueeTextView.setVisibility(View.VISIBLE);
            setRepeatText(topicTag.text);
        }
    }

    private void setRepeatText(String text) {
        // The text is set only while the marquee view is visible, which is why showTextMode makes
        // it VISIBLE just before calling this.
        if (marqueeTextView.getVisibility() == VISIBLE) {
            marqueeTextView.setRepeatText(text);
        }
    }

    /**
     * 背景图片和渐变样式按照 topicTag 的 type 区分
     */
    private void applyBackground(TopicTag topicTag, @DrawableRes int iconRes, @DrawableRes int topicType) {
        // A resource id of 0 means none was supplied, and both fallbacks use the same default
        // drawable.
        int realIconRes = iconRes != 0 ? iconRes : R.drawable.ew;// 默认背景资源 id
        int realTopicRes = topicType != 0 ? topicType : R.drawable.ew;
        GradientDrawable gradientDrawable;
        // Color.parseColor throws IllegalArgumentException for an unparseable colour string; the
        // catch then falls back to the type-based drawable, just as when no colours are present.
        try {
            gradientDrawable = createGradientBackground(topicTag);
            if (gradientDrawable != null) {
                setBackground(gradientDrawable);
            } else {
                applyTypeBackground(topicTag, realIconRes, realTopicRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            applyTypeBackground(topicTag, realIconRes, realTopicRes);
        }

    }

    @Nullable
    private GradientDrawable createGradientBackground(TopicTag topicTag) {
        GradientDrawable gradientDrawable = null;
        // A gradient needs both colours. If only startColor is set and backgroundColor is present,
        // the result is a solid fill; if backgroundColor is empty too, the method returns null.
        if (!TextUtils.isEmpty(topicTag.startColor) && !TextUtils.isEmpty(topicTag.endColor)) {
            int[] colors = new int[]{Color.parseColor(topicTag.startColor), Color.parseColor(topicTag.endColor)};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            gradientDrawable.setCornerRadius(cornerRadius);
        } else if (!TextUtils.isEmpty(topicTag.backgroundColor)) {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setColor(Color.parseColor(topicTag.backgroundColor));
        }
        return gradientDrawable;
    }

    private void applyTypeBackground(TopicTag topicTag, @DrawableRes int iconRes,
                                     @DrawableRes int topicRes) {
        // Only type 3 uses the topic drawable; types 1 and 2 and every other type use the icon
        // drawable.
        switch (topicTag.type) {
            case 1:
            case 2:
                setBackground(ContextCompat.getDrawable(getContext(), iconRes));
                break;
            case 3:
                setBackground(ContextCompat.getDrawable(getContext(), topicRes));
                break;
            default:
                setBackground(ContextCompat.getDrawable(getContext(), iconRes));
        }
    }

    /**
     * 设置左右两侧文字跟 左右边界距离
     */
    public void setTextPadding(int left, int top, int right, int bottom) {
        // Both text views are padded the same way, so switching between plain and marquee mode
        // keeps the text in the same position.
        textView.setPadding(left, top, right, bottom);
        marqueeTextView.setPadding(left, top, right, bottom);
    }

    /**
     * 设置 tv 颜色
     */
    public void setTvColor(int color) {
        textView.setTextColor(color);
        marqueeTextView.setTextColor(color);
    }

    /**
     * 设置 tv 大小
     */
    public void setTvTextSize(float sizePx) {
        // The pixel unit matches sizes that come from dimension lookups, which already return
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    /**
     * 设置 tv 字体样式为加粗
     */
    public void setBoldTypeface() {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        marqueeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setTopicViewCallback(TopicViewCallback topicViewCallback) {
        this.topicViewCallback = topicViewCallback;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    /**
     * Acts on the marquee view directly, whether or not marquee mode is the one shown.
     */
    public void startMarquee() {
        marqueeTextView.start();
    }

    public void stopMarquee() {
        marqueeTextView.stop();
    }

    @Override
    public ITagExposureReportView.IExposureDataCallback getExposureDataCallback() {
        return exposureDataCallback;
    }

    @Override
    public void setExposureDataCallback(ITagExposureReportView.IExposureDataCallback exposureDataCallback) {
        this.exposureDataCallback = exposureDataCallback;
    }

    /**
     * Supplies the client data string for a tag's action; a null or empty result makes onClick run
     * the action without client data.
     */
    public interface TopicViewCallback {

        String getTopicViewClientData(Action action);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureReportHelper.getExposureReportData(this);
    }

    @Override
    public boolean isChildViewNeedReport() {
        return ExposureReportHelper.isChildViewNeedReport(this);
    }

    @Override
    public int getReportId() {
        return ExposureReportHelper.getReportId(this);
    }

    @Override
    public void onViewExposure() {
        ExposureReportHelper.onViewExposure(this);
    }

    @Override
    public void onViewReExposure() {
        ExposureReportHelper.onViewReExposure(this);
    }

    @Override
    public Object getTagData() {
        return ExposureReportHelper.getTagData(this);
    }

    @Override
    public void setTagData(Object data) {
        ExposureReportHelper.setTagData(this, data);
    }
}
