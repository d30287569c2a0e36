/*
 * Tile variant for audit status 5: it swaps the poster's text fields for a fixed placeholder look.
 * For any other code it only hides the status label and shows the duration again.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;

public class AuditingVideoView extends UserVideoView {
    public AuditingVideoView(Context context) {
        super(context);
    }

    @Override
    protected void fillDataToInfo(ONATelevisionPoster jceData) {
        // Each text field is cleared in this branch so no value from an earlier fill stays on
        // screen.
        if (jceData.tvBoard.auditStatus == 5) {
            AppUiUtils.setVisible(statusView, true);
            statusView.setBackgroundResource(R.color.eq);
            statusView.setText(R.string.nw);
            statusView.setTextColor(getResources().getColor(R.color.o));
            mPoster.setDefaultPosterResId(R.color.q);
            AppUiUtils.setVisible(mDuration, false);
            mDuration.setText("");
            mTitle.setText(R.string.nx);
            mActor.setText("");
            mPlayCount.setText("");
            mInfo.setText("");
        } else {
            AppUiUtils.setVisible(statusView, false);
            // Duration was hidden in the status-5 branch, so it has to be made visible again here.
            AppUiUtils.setVisible(mDuration, true);
        }
    }
}
