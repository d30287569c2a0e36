/*
 * A clickable pill that shows a topic's name and icon, runs the topic's action when tapped and
 * reports its exposure. setTopicTag binds the data and fixes the view's height; a click reads the
 * stored tag, can ask the ActionTextProvider for extra text, and hands both to ActionManager.
 * Every Exposable method except the data callback delegates to ExposureTagHelper with this view,
 * so that per-view exposure state is kept there instead of in fields here.
 */
package com.tencent.firevideo.topic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTag;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.functional.ListenerUtils;
import com.tencent.firevideo.view.tools.Exposable;
import com.tencent.firevideo.view.tools.ExposureTagHelper;
import com.tencent.qqlive.exposure_report.ExposureReporter;

import java.util.ArrayList;

public class TopicTagView extends LinearLayout implements OnClickListener, Exposable {

    /**
     * Lets the host supply text to run together with a topic's action.
     */
    public interface ActionTextProvider {
        String resolveText(Action action);
    }

    private TextView nameView;
    private TXImageView iconView;

    private TopicTag topicTag;
    private ActionTextProvider viewCallback;
    private boolean useDefaultTopicIcon = false;
    private ExposureReporter.ExposureDataCallback exposureCallback;

    /**
     * Resolved once when the class loads and shared by all instances.
     */
    private static final int topicTagHeight = ViewUtils.getDimen(R.dimen.dx);
    private static final int maxWidthPadding = ViewUtils.getDimen(R.dimen.ei);

    public TopicTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TopicTagView(Context context) {
        this(context, null);
    }

    public TopicTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        // Taps on a tag without an action, or on an action without a url, do nothing.
        if (topicTag == null || topicTag.action == null) {
            return;
        }

        if (TextUtils.isEmpty(topicTag.action.url)) {
            return;
        }

        final String text = ListenerUtils.applyIfNotNull(viewCallback, (ActionTextProvider cb) -> cb.resolveText(topicTag.action));
        // Null or empty resolved text falls back to running the plain action.
        if (TextUtils.isEmpty(text)) {
            ActionManager.doAction(topicTag.action, getContext());
        } else {
            ActionManager.doActionWithText(topicTag.action, getContext(), text);
        }
    }

    /**
     * Read only while binding, so it must be set before setTopicTag to take effect.
     */
    public void setUseDefaultTopicIcon(boolean useDefaultTopicIcon) {
        this.useDefaultTopicIcon = useDefaultTopicIcon;
    }

    /**
     * topicTag must not be null, because its text is read straight away. The height is forced to
     * topicTagHeight only when the view already has layout params, and setLayoutParams is called
     * again so that the new height is applied.
     */
    public void setTopicTag(TopicTag topicTag) {
        this.topicTag = topicTag;

        ViewUtils.setText(nameView, topicTag.text);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = topicTagHeight;
        }
        PosterHelper.bindTopicIconOrDefault(iconView, topicTag, useDefaultTopicIcon);
        if (params != null) {
            setLayoutParams(params);
        }
    }

    public void setTopicViewCallback(ActionTextProvider topicViewCallback) {
        this.viewCallback = topicViewCallback;
    }

    /**
     * The padding is subtracted before the value caps the name: if maxWidthPadding were 40 px, a
     * maxWidth of 300 would leave 260 for the text.
     */
    public void setMaxWidth(int maxWidth) {
        nameView.setMaxWidth(maxWidth - maxWidthPadding);
    }

    /**
     * Inflates into this view itself and registers this as its own click listener, so every tap
     * goes through onClick.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.j7, this);
        setOrientation(HORIZONTAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bp));
        nameView = (TextView) findViewById(R.id.a7p);
        iconView = (TXImageView) findViewById(R.id.a7o);
        setOnClickListener(this);
    }

    @Override
    public ExposureReporter.ExposureDataCallback getExposureDataCallback() {
        return exposureCallback;
    }

    /**
     * Kept in a field here, unlike the other exposure data, which ExposureTagHelper handles.
     */
    public void setExposureDataCallback(ExposureReporter.ExposureDataCallback exposureCallback) {
        this.exposureCallback = exposureCallback;
    }

    @Override
    public boolean needReportExposure() {
        return ExposureTagHelper.needReportExposure(this);
    }

    @Override
    public void onExposureReported() {
        ExposureTagHelper.onExposureReported(this);
    }

    @Override
    public void resetExposureReported() {
        ExposureTagHelper.resetExposureReported(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return ExposureTagHelper.getExposureReportData(this);
    }

    @Override
    public int getReportId() {
        return ExposureTagHelper.getReportId(this);
    }

    @Override
    public Object getTagData() {
        return ExposureTagHelper.getTagData(this);
    }

    @Override
    public void setTagData(Object tagData) {
        ExposureTagHelper.setTagData(this, tagData);
    }
}
