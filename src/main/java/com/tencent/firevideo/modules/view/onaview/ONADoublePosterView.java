/*
 * Renders a two-column card from an ONADoublePoster, where each side is a container holding a
 * title, a poster image and a mark-label overlay. The constructor inflates the layout and finds
 * each side's children inside its own container. setData stores the poster, fills each side whose
 * board and poster are present, then attaches each side's action to its container for reporting. A
 * click is routed by container id back to the stored left or right board, whose action runs
 * through ActionManager, and every click is then passed to VideoReportAgent.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.helper.ViewUtils;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.mark.MarkLabelTextStyle;
import com.tencent.firevideo.modules.view.mark.MarkLabelView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONADoublePoster;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.AppUtils;

import java.util.ArrayList;

/**
 * 左右双海报
 */
public class ONADoublePosterView extends ConstraintLayout implements View.OnClickListener, IONAView {
    /**
     * Last accepted data; onClick reads its boards when the click happens, so a click before any
     * setData runs no action.
     */
    private ONADoublePoster mDoublePoster;
    private TextView mLeftTitle;
    private TextView mRightTitle;

    private TXImageView mLeftPoster;
    private MarkLabelView mLeftPosterMarkLabel;

    private TXImageView mRightPoster;
    private MarkLabelView mRightPosterMarkLabel;

    private ConstraintLayout mLeftContainer;
    private ConstraintLayout mRightContainer;

    public ONADoublePosterView(Context context) {
        this(context, null);
    }

    public ONADoublePosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADoublePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation has to come first, because both init methods look up containers in the inflated
     * tree.
     */
    private void initView() {
        inflate(getContext(), R.layout.jz, this);
        initLeftPoster();
        initRightPoster();
    }

    private void initLeftPoster() {
        mLeftContainer = findViewById(R.id.a85);
        // Both containers use the same child ids, so each lookup is scoped to its own container; a
        // search from this root would find only one of the duplicates.
        mLeftTitle = mLeftContainer.findViewById(R.id.aj);
        mLeftPoster = mLeftContainer.findViewById(R.id.on);
        mLeftPosterMarkLabel = mLeftContainer.findViewById(R.id.oo);
        // The listener sits on the container, which lets onClick tell the sides apart by container
        // id.
        mLeftContainer.setOnClickListener(this);
    }

    private void initRightPoster() {
        mRightContainer = findViewById(R.id.a86);
        mRightPoster = mRightContainer.findViewById(R.id.on);
        mRightTitle = mRightContainer.findViewById(R.id.aj);
        mRightPosterMarkLabel = mRightContainer.findViewById(R.id.oo);
        mRightContainer.setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener iActionListener) {

    }

    @Override
    public void setData(Object obj) {
        // Other types are ignored, and the previous content and mDoublePoster stay as they were.
        if (!(obj instanceof ONADoublePoster)) {
            return;
        }

        mDoublePoster = (ONADoublePoster) obj;

        TelevisionBoard leftPoster = mDoublePoster.leftBoard;
        // A side with no board or no poster is skipped and keeps whatever it showed before.
        if (leftPoster != null && leftPoster.poster != null) {
            mLeftTitle.setText(leftPoster.poster.firstLine);
            renderMarkLabel(leftPoster.poster, mLeftPosterMarkLabel, mLeftPoster);
        }

        TelevisionBoard rightPoster = mDoublePoster.rightBoard;
        if (rightPoster != null && rightPoster.poster != null) {
            mRightTitle.setText(rightPoster.poster.firstLine);
            renderMarkLabel(rightPoster.poster, mRightPosterMarkLabel, mRightPoster);
        }

        // Receives the raw boards; setReportParams repeats the null checks itself.
        setReportParams(leftPoster, rightPoster);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    /**
     * Binds each side's poster action to the same container that handles its click, so the
     * reported view matches the tapped view.
     */
    private void setReportParams(TelevisionBoard leftPoster, TelevisionBoard rightPoster) {
        if (leftPoster != null && leftPoster.poster != null) {
            ReportUtil2.reportAction(mLeftContainer, leftPoster.poster.action);
        }

        if (rightPoster != null && rightPoster.poster != null) {
            ReportUtil2.reportAction(mRightContainer, rightPoster.poster.action);
        }
    }

    private void renderMarkLabel(Poster poster, MarkLabelView labelLayout, TXImageView posterImage) {
        if (poster != null) {
            // R.drawable.ep is passed alongside the image URL.
            posterImage.updateImageView(poster.imageUrl, R.drawable.ep);
            ArrayList markLabelList =
                    NullSafe.mapNonNull(poster, target -> target.markLabelList);
            // The style is set again on every bind, before labels are applied: white text, size
            // from R.dimen.cc and a 2dp value converted to pixels.
            labelLayout.setTextDrawerStyle(
                    new MarkLabelTextStyle(null,
                            AppUiUtils.getDimenPixelSize(R.dimen.cc),
                            Color.WHITE,
                            AppUtils.dip2px(2.0F)));
            // Labels are set only for a non-empty list, so an empty list hides the view without
            // replacing labels it held before.
            boolean visible = !MiscUtils.isEmpty(markLabelList);
            ViewUtils.setVisible(labelLayout, visible);
            if (visible) {
                labelLayout.setLabelAttr(markLabelList);
            }
        } else {
            labelLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without data no action runs, but the click is still reported below.
        if (mDoublePoster != null) {
            switch (view.getId()) {
                case R.id.a85:
                    doAction(mDoublePoster.leftBoard);
                    break;
                case R.id.a86:
                    doAction(mDoublePoster.rightBoard);
                    break;
            }
        }
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    private void doAction(TelevisionBoard board) {
        // A board with no poster is skipped, so a side with no data does nothing when tapped.
        if (board != null && board.poster != null) {
            ActionManager.doAction2(board.poster.action, getContext());
        }
    }
}
