/*
 * Subclass of the user video tile that turns the poster's audit status code into a status label.
 * fillDataToInfo shows statusView with the mapped text, or hides it when the code has no mapping.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionPoster;

public class AuditStatusVideoView extends UserVideoView {
    public AuditStatusVideoView(Context context) {
        super(context);
    }

    @Override
    protected void fillDataToInfo(ONATelevisionPoster jceData) {
        // A result of 0 means no string was chosen, so the label is hidden and no text is set.
        int statusId = getAuditStatusText(jceData.tvBoard.auditStatus);
        if (statusId != 0) {
            AppUiUtils.setVisible(statusView, true);
            statusView.setText(statusId);
        } else {
            AppUiUtils.setVisible(statusView, false);
        }
    }

    private int getAuditStatusText(int status) {
        // Codes 2 and 4 share one string and 1 and 3 share another. 6 has its own string. Any
        // other code, including 0 and 5, falls through and returns 0.
        int resId = 0;
        switch (status) {
            case 2:
            case 4:
                resId = R.string.ny;
                break;
            case 1:
            case 3:
                resId = R.string.nz;
                break;
            case 6:
                resId = R.string.o9;
                break;
        }
        return resId;
    }
}
