/*
 * Displays a title whose text is painted with a horizontal two-colour gradient and runs the
 * title's action when the report layout is tapped. setData stores the data, sets the text, binds
 * the action to the report layout for reporting and applies the gradient. A layout listener on the
 * text view rebuilds the gradient after data is set whenever the view's width changes, because the
 * shader's end point is fixed to the width at the time it is created.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAGradientTitle;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONAGradientTitleView extends ConstraintLayout implements View.OnClickListener, IONAView {
    /**
     * Non-null once setData has accepted an ONAGradientTitle; the layout listener checks it so no
     * gradient is built before there is data.
     */
    private ONAGradientTitle mGradientTitle;
    private View mReportLayout;
    private TextView mContent;

    public ONAGradientTitleView(Context context) {
        this(context, null);
    }

    public ONAGradientTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAGradientTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.fw, this);
        mContent = findViewById(R.id.la);
        mReportLayout = findViewById(R.id.yx);
        // The same view gets the action for reporting in setData, so the click target and the
        // reported view match.
        mReportLayout.setOnClickListener(this);
        mContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in width counts; for example, a move from 300px to 300px wide does
                // nothing, while 300px to 420px rebuilds the gradient.
                if (mGradientTitle != null && right - left != oldRight - oldLeft) {
                    applyGradient();
                }
            }
        });
    }

    private void applyGradient() {
        // Before the first layout the width can be 0, and the listener then rebuilds the gradient
        // once a real width arrives.
        LinearGradient gradient = new LinearGradient(0, 0, mContent.getWidth(),
                0, ColorUtils2.getColor(R.color.c),
                ColorUtils2.getColor(R.color.b), Shader.TileMode.MIRROR);
        mContent.getPaint().setShader(gradient);
        // The shader is set on the TextView's paint directly, so a redraw is requested to show it.
        mContent.invalidate();
    }

    @Override
    public void onClick(View v) {
        if (mGradientTitle != null && mGradientTitle.title != null) {
            ActionManager.doAction2(mGradientTitle.title.action, getContext());
        }
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    @Override
    public void setData(Object o) {
        // Other types are ignored, and the previous title and gradient stay as they were.
        if (!(o instanceof ONAGradientTitle)) {
            return;
        }
        mGradientTitle = (ONAGradientTitle) o;
        if (mGradientTitle.title != null) {
            mContent.setText(mGradientTitle.title.title);
            ReportUtil2.reportAction(mReportLayout, mGradientTitle.title.action);
        }

        // The gradient runs horizontally across the text view's current width, from R.color.c
        // at x=0 to R.color.b at that width, mirrored beyond it; it is reapplied when the width changes.
        applyGradient();
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }
}
