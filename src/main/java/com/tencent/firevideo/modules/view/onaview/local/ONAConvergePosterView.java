/*
 * Drives the small rounded converge poster inside a television board: an image scaled to a fixed
 * height, plus a bold title. initView must run first: it finds the child views, installs the click
 * listener, applies the theme colours and registers an exposure callback. bindBoard then fills the
 * views from the board's converge poster and tags the layout with the poster's action for exposure
 * and element reporting. On click, handleClick checks that the bound board still has a poster
 * action. It then either hands the poster to an external PosterClickListener or runs the action
 * itself.
 */
package com.tencent.firevideo.modules.view.onaview.local;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ExposureReporterHelper;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.listener.ClickDispatcher;
import com.tencent.firevideo.common.global.listener.HandledClickListener;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.layout.RoundRectExposureRelativeLayout;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;
import com.tencent.qqlive.exposure_report.ExposureReporter;
import com.tencent.qqlive.exposure_report.ITagExposureReportView;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.utils.AppUtils;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Not a View itself: it wraps views found in a caller-supplied root and acts as their click
 * listener.
 */
public class ONAConvergePosterView implements HandledClickListener {

    public interface PosterClickListener {
        void onPosterClick(Poster poster);
    }

    /**
     * Poster height in pixels. Width is this value times the poster's display ratio.
     */
    private static final int posterSize = AppUtils.dip2px(28.0F);

    private Context context;
    /**
     * Rounded container that receives clicks and carries the exposure tag data.
     */
    private RoundRectExposureRelativeLayout posterLayout;
    private TXImageView posterImage;
    private TextView titleText;
    /**
     * Layout params of posterImage, kept so that bindBoard can resize the same object and reapply
     * it.
     */
    private ViewGroup.LayoutParams posterLayoutParams;

    private PosterClickListener clickListener;
    /**
     * Last board given to bindBoard; handleClick reads the poster and action from it.
     */
    private TelevisionBoard televisionBoard;

    /**
     * The root must contain the poster layout, image and title ids; every other method assumes
     * these fields are set here.
     */
    public void initView(ViewGroup rootView) {
        context = rootView.getContext();
        posterLayout = (RoundRectExposureRelativeLayout) rootView.findViewById(R.id.a8z);
        posterLayout.setOnClickListener(this);
        posterLayout.setRadius(AppUtils.dip2px(14.0F));
        posterImage = (TXImageView) rootView.findViewById(R.id.pu);
        posterLayoutParams = posterImage.getLayoutParams();
        titleText = (TextView) rootView.findViewById(R.id.pv);
        titleText.getPaint().setFakeBoldText(true);
        updateTheme();
        // The exposure report is built from the tag data set in bindBoard. Only an Action tag
        // yields data, with small position "99" and type 6; any other tag, including null, reports
        // nothing.
        posterLayout.setExposureDataCallback(new ITagExposureReportView.IExposureDataCallback() {
            @Override
            public ArrayList<ExposureData> getExposureData(Object rootData) {
                if (rootData instanceof Action) {
                    return NullSafe.listOf(ExposureReporterHelper.newData((Action) rootData,
                            UserActionParamBuilder.create().smallPosition("99").type(6).buildClientData()));
                }
                return null;
            }

            @Override
            public int getReportId(Object rootData) {
                return ExposureReporter.getReportId(rootData);
            }
        });
    }

    private void updateTheme() {
        // Theme type 1 selects the first colour of each pair below for both the title and the
        // background.
        boolean isNight = RemoteConfig.feedThemeUiType() == 1;
        titleText.setTextColor(ContextCompat.getColor(context, isNight ? R.color.d : R.color.h));
        posterLayout.setBackgroundColor(ContextCompat.getColor(context, isNight ? R.color.g : R.color.ek));
    }

    /**
     * With a listener set, clicks go to it instead of running the poster action directly; passing
     * null restores the direct action.
     */
    public void setOnPosterClickListener(PosterClickListener callBack) {
        this.clickListener = callBack;
    }

    /**
     * Image, size and title change only when a poster exists. The tag data and element params
     * below are set on every call, to null when there is no poster.
     */
    public void bindBoard(TelevisionBoard board) {
        televisionBoard = board;
        Action action = null;
        if (board != null && board.convergeInfo != null && board.convergeInfo.poster != null) {
            action = board.convergeInfo.poster.action;
            float displayRatio = board.convergeInfo.poster.displayRatio;
            posterLayoutParams.height = posterSize;
            // Example: a ratio of 1.5 gives a width of 1.5 × the 28dp height. A ratio of zero or
            // less falls back to a square of the height.
            posterLayoutParams.width = displayRatio <= 0 ? posterSize : (int) (posterSize * displayRatio);
            posterImage.setLayoutParams(posterLayoutParams);
            posterImage.updateImageView(board.convergeInfo.poster.imageUrl, -1);
            titleText.setText(board.convergeInfo.poster.firstLine);
        }

        // The action tag here is what the exposure callback in initView receives as rootData.
        posterLayout.setTagData(action);
        ReportUtil2.applyElementParams(posterLayout, action != null ? action.elementData : null);
    }

    @Override
    public void handleClick(View v) {
        // A click does nothing unless the bound board has a poster with a non-null action.
        if (televisionBoard == null || televisionBoard.convergeInfo == null || televisionBoard.convergeInfo.poster == null || televisionBoard.convergeInfo.poster.action == null) {
            return;
        }

        if (clickListener != null) {
            clickListener.onPosterClick(televisionBoard.convergeInfo.poster);
        } else {
            ActionManager.doAction2(televisionBoard.convergeInfo.poster.action, context);
        }

    }

    @Override
    public void onClick(View v) {
        // The report runs after dispatch, on every click.
        ClickDispatcher.dispatch(this, v);
        VideoReportAgent.getInstance().onViewClicked(v);
    }
}
