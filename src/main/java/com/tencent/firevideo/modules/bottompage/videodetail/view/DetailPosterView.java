/*
 * Shows a television-board poster on the detail page and registers a click report policy when it
 * is created. For a board of video data type that has a poster, clicks are left to the parent's
 * handling. For any other board, the poster's action and a click event are reported, and the board
 * is then passed to the listener stored by setOnActionListener.
 */
package com.tencent.firevideo.modules.bottompage.videodetail.view;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.modules.bottompage.normal.base.television.TelevisionBoardUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.onaview.ONATelevisionPosterView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;

public class DetailPosterView extends ONATelevisionPosterView {
    private IActionListener actionListener;

    public DetailPosterView(Context context) {
        super(context);
        registerReport();
    }

    private void registerReport() {
        ReportUtil2.setClickPolicy(this);
    }

    @Override
    public void handleClick(View v) {
        // Video-type boards with a poster return here, skipping both the reporting and the
        // listener call below.
        if (mJceData != null && TelevisionBoardUtils.isVideoDataType(mJceData.tvBoard) &&  mJceData.tvBoard.poster != null) {
            super.handleClick(v);
            return;
        }
        // Other boards that have a poster get their action reported, plus a click event on
        // mPoster, before the listener is told.
        if (mJceData != null && mJceData.tvBoard != null && mJceData.tvBoard.poster != null) {
            ActionReporter.reportUserAction(UserActionParamBuilder.create(), mJceData.tvBoard.poster.action);
            ReportUtil2.reportView("clck", mPoster, null);
        }
        if(actionListener != null) {
            // The board is passed to the listener with a null first argument and this view as the
            // source.
            actionListener.onViewActionClick(null, this, mJceData.tvBoard);
        }
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
