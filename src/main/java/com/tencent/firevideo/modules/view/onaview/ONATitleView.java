/*
 * Shows a section title in one of two styles picked by titleType: a left text at one row height,
 * or a middle text with a trailing icon at another height. setData keeps the ONATitle, and
 * fillDataToView resizes the view, fills the chosen text view and reports the title's action.
 * Tapping anywhere on the view hands that action to the listener set through setOnActionListener.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONATitle;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 章节标题组建
 */

public class ONATitleView extends RelativeLayout implements View.OnClickListener, IONAView {

    /**
     * Pixel sizes are read once when the class loads and are shared by all instances.
     */
    private static final int LAYOUT_HEIGHT_LEFT_TITLE = AppUiUtils.getDimenPixelSize(R.dimen.e7);
    private static final int LAYOUT_HEIGHT_MIDDLE_TITLE = AppUiUtils.getDimenPixelSize(R.dimen.ec);

    private static final int IMAGE_MARGIN_LEFT = AppUiUtils.getDimenPixelSize(R.dimen.c7);
    /**
     * Negated, so the icon's bounds start above the top of the text line rather than below it.
     */
    private static final int IMAGE_MARGIN_TOP = -AppUiUtils.getDimenPixelSize(R.dimen.bz);

    private IActionListener mActionListener;

    private ONATitle mJceData;

    private TextView mLeftText;
    private TextView mMiddleText;

    public ONATitleView(Context context) {
        this(context, null);
    }

    public ONATitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.gf, this);
        mLeftText = (TextView) findViewById(R.id.a06);
        mMiddleText = (TextView) findViewById(R.id.a07);

        Drawable rightDrawable = getResources().getDrawable(R.drawable.iq);
        // Bounds keep the drawable at its minimum size, offset by the margins. For example, a 20
        // by 20 drawable with margins 8 and -4 gets bounds 8, -4, 28, 16.
        rightDrawable.setBounds(IMAGE_MARGIN_LEFT, IMAGE_MARGIN_TOP,
                IMAGE_MARGIN_LEFT + rightDrawable.getMinimumWidth(),
                IMAGE_MARGIN_TOP + rightDrawable.getMinimumHeight());
        // setCompoundDrawables uses these explicit bounds, which is why they are set first; only
        // the middle text gets the icon.
        mMiddleText.setCompoundDrawables(null, null, rightDrawable, null);

        // The whole title row is clickable, not just the text.
        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setData(Object data) {
        // Non-ONATitle data is ignored, and binding the same object again neither re-renders nor
        // repeats the report below.
        if (data instanceof ONATitle) {
            if (mJceData == data) {
                return;
            }
            mJceData = (ONATitle) data;
            fillDataToView();
        }
    }

    private void fillDataToView() {
        // getLayoutParams must return non-null, which holds once the view has been added to a
        // parent or given params; its height is changed in place.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // titleType 0 chooses the left text; every other value, including unknown ones, chooses
        // the middle text.
        if (mJceData.titleType == 0) {
            lp.height = LAYOUT_HEIGHT_LEFT_TITLE;
            AppUiUtils.setTextOrHide(mLeftText, mJceData.title != null ? mJceData.title.title : null);
            mLeftText.setVisibility(View.VISIBLE);
            mMiddleText.setVisibility(View.GONE);
        } else {
            lp.height = LAYOUT_HEIGHT_MIDDLE_TITLE;
            mLeftText.setVisibility(View.GONE);
            mMiddleText.setVisibility(View.VISIBLE);
            AppUiUtils.setTextOrHide(mMiddleText, mJceData.title != null ? mJceData.title.title : null);
        }

        // The action is reported each time a different ONATitle is bound, and not at all when its
        // title is null.
        if (mJceData.title != null) {
            ReportUtil2.reportAction(this, mJceData.title.action);
        }
    }

    @Override
    public void onClick(View view) {
        // The action is forwarded only when the listener, data, title and action are all present,
        // while the click is reported to VideoReportAgent in every case.
        if (mActionListener != null && mJceData != null && mJceData.title != null && mJceData.title.action != null) {
            mActionListener.onViewActionClick(mJceData.title.action, view, mJceData);
        }

        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
