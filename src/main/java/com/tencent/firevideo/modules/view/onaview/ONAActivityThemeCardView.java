/*
 * Shows one activity theme card: a rounded layout holding a poster image, a title and a content
 * line, filled from the board poster of an ONAActivityThemeCard passed to setData. A tap on the
 * poster runs that poster's action. setData keeps the card even when it has no board or poster,
 * and then leaves the views as they were. onClick checks the same null chain before acting, so a
 * tap on such a card only forwards the click to the report agent.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.layout.RoundRectConstraintLayout;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAActivityThemeCard;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

/**
 * 活动专题Card
 */
public class ONAActivityThemeCardView extends ConstraintLayout implements View.OnClickListener, IONAView {

    private TXImageView mPoster;
    private TextView mTitle;
    private TextView mContent;

    private ONAActivityThemeCard mActivityThemeCard;

    public ONAActivityThemeCardView(Context context) {
        this(context, null);
    }

    public ONAActivityThemeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAActivityThemeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fj, this);
        RoundRectConstraintLayout roundRectConstraintLayout = (RoundRectConstraintLayout) findViewById(R.id.vm);
        mPoster = (TXImageView) findViewById(R.id.on);
        mTitle = (TextView) findViewById(R.id.aj);
        mContent =(TextView) findViewById(R.id.la);

        mPoster.setOnClickListener(this);
        // Corner radius is 4dp. The padding set below is 12dp left and right and 8dp top and
        // bottom, each converted to pixels for the current screen.
        roundRectConstraintLayout.setRadius(DensityUtils.dipToPx(getContext(), 4));
        setPadding(DensityUtils.dipToPx(getContext(), 12), DensityUtils.dipToPx(getContext(), 8), DensityUtils.dipToPx(getContext(), 12), DensityUtils.dipToPx(getContext(), 8));
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored, so the previous card and its views stay as they were.
        if (!(data instanceof ONAActivityThemeCard)) {
            return;
        }
        // The card is stored before the board and poster are checked. onClick therefore always
        // sees the latest card, even one that could not be displayed.
        mActivityThemeCard = (ONAActivityThemeCard) data;
        if (mActivityThemeCard.board == null || mActivityThemeCard.board.poster == null) {
            return;
        }
        mPoster.updateImageView(mActivityThemeCard.board.poster.imageUrl, R.drawable.ep);
        mTitle.setText(mActivityThemeCard.board.poster.firstLine);
        mContent.setText(mActivityThemeCard.board.poster.secondLine);
        setReportParams(mActivityThemeCard.board.poster);
    }

    private void setReportParams(Poster poster) {
        // Passes the poster's action to ReportUtil2 together with the poster image view, the same
        // view that triggers the action in onClick.
        ReportUtil2.reportAction(mPoster, poster.action);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.on:
                if (mActivityThemeCard != null  && mActivityThemeCard.board != null && mActivityThemeCard.board.poster != null) {
                    ActionManager.doAction2(mActivityThemeCard.board.poster.action, getContext());
                }
                break;
        }
        // Runs for every click this listener receives, whatever the view id, after any action has
        // been started.
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
