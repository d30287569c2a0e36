/*
 * Shows up to two hot-topic cards side by side from an ONASearchHotTopic payload. Every
 * constructor chains to initView, which inflates the layout and finds the two SearchTopicItemView
 * children. setData then fills the left card from the first topic and the right card from the
 * second, and hides the right card when there is only one topic. It supports no action listener or
 * holder wrapper.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.search.view.SearchTopicItemView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONASearchHotTopic;

public class ONASearchHotTopicView extends FrameLayout implements IONAView {
    private static final int PADDING_LR = AppUiUtils.getDimenPixelSize(R.dimen.cc);
    private static final int PADDING_B = AppUiUtils.getDimenPixelSize(R.dimen.ct);
    private SearchTopicItemView mLeftTopic;
    private SearchTopicItemView mRightTopic;
    private ONASearchHotTopic mJceData;

    public ONASearchHotTopicView(@NonNull Context context) {
        this(context, null);
    }

    public ONASearchHotTopicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONASearchHotTopicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setData(Object data) {
        // Anything other than an ONASearchHotTopic is ignored. Passing the same instance again is
        // skipped by the identity check, so rebinding happens only when a new payload object
        // arrives.
        if (data instanceof ONASearchHotTopic && mJceData != data) {
            mJceData = (ONASearchHotTopic) data;
            // When the topic list is empty, nothing is rebound, so both cards keep whatever
            // content and visibility the previous payload left.
            if (!MiscUtils.isEmpty(mJceData.hotTopics)) {
                mLeftTopic.setData(mJceData.hotTopics.get(0));
                // Only the first two topics are used; with three topics, for example, indexes 0
                // and 1 are shown and index 2 is dropped.
                if (mJceData.hotTopics.size() > 1) {
                    // Visibility must be restored here because an earlier one-topic payload may
                    // have set the right card to GONE.
                    mRightTopic.setVisibility(VISIBLE);
                    mRightTopic.setData(mJceData.hotTopics.get(1));
                } else {
                    mRightTopic.setVisibility(GONE);
                }
            }
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.kd, this);
        // Applies equal left and right padding plus bottom padding, with no top padding.
        setPadding(PADDING_LR, 0, PADDING_LR, PADDING_B);
        mLeftTopic = (SearchTopicItemView) findViewById(R.id.a9a);
        mRightTopic = (SearchTopicItemView) findViewById(R.id.a9b);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }

}
