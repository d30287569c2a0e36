/*
 * A bottom bar with a title and an optional action label. It starts hidden and appears only after
 * bindData receives a title or a complete action bar. Its height is forced to a fixed pixel size.
 * Tapping the action opens its URL through ActionManager and reports the click.
 */
package com.tencent.firevideo.modules.live.livedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;

public class YooLiveDetailBottomTipsView extends RelativeLayout {
    /**
     * Used as the exact height in onMeasure.
     */
    private static final int fixedWidth = AppUiUtils.getDimenPixelSize(R.dimen.el);

    private RelativeLayout actionLayout;
    private TextView titleText;
    private TextView actionText;

    public YooLiveDetailBottomTipsView(Context context) {
        this(context, null);
    }

    public YooLiveDetailBottomTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailBottomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.hc, this);
        initViews();
    }

    private void initViews() {
        actionLayout = (RelativeLayout) findViewById(R.id.a4k);
        titleText = (TextView) findViewById(R.id.a4j);
        actionText = (TextView) findViewById(R.id.wn);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly fixedWidth pixels, whatever the parent allows; the width spec
        // passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY));
    }

    public void bindData(String title, ActionBarInfo actionBarInfo, int posInVideoList) {
        // Hides the bar and returns when the title is empty and the action bar lacks a title, action
        // or URL. If either part is present the bar shows, possibly with an empty title.
        if (MiscUtils.isEmpty(title) && (actionBarInfo == null
                || MiscUtils.isEmpty(actionBarInfo.title)
                || actionBarInfo.action == null
                || MiscUtils.isEmpty(actionBarInfo.action.url))) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        titleText.setText(title);
        // Clears any listener from an earlier bind, so a bar without an action URL does not keep
        // the old jump.
        actionLayout.setOnClickListener(null);
        if (actionBarInfo != null) {
            // Action text is set whenever actionBarInfo is non-null, even if its action or URL is
            // missing.
            actionText.setText(actionBarInfo.title);
            if (actionBarInfo.action != null && !MiscUtils.isEmpty(actionBarInfo.action.url)) {
                actionLayout.setOnClickListener(v -> {
                    ActionManager.jump(actionBarInfo.action.url, getContext());
                    // bigPosition is 1-based: posInVideoList 0 is reported as "1".
                    ActionReporter.reportUserAction(UserActionParamBuilder.create().area("3")
                            .bigPosition(String.valueOf(posInVideoList + 1))
                            .actionId(100201)
                            .smallPosition("99"), actionBarInfo.action);
                });
            }
        }
    }
}
