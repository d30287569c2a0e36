/*
 * Gives a text-style follow button that reports each new follow state as an element id on the
 * wrapper view and opts into confirmation.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;

import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class FollowBtnTextStyle extends FollowBtnStyleText {
    public FollowBtnTextStyle(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
    }

    @Override
    protected void reportFollowAction(int newFollowState) {
        String idStr;

        // Maps the new state to a report id: 0 is unfollow, 1 is follow, 2 is followed.
        switch (newFollowState) {
            case 0:
                idStr = "unfollow";
                break;
            case 1:
                idStr = "follow";
                break;
            case 2:
                idStr = "followed";
                break;
            // Any other value, for example 3, is reported as follow, the same as state 1.
            default:
                idStr = "follow";
                break;
        }

        ReportUtil2.reportElementId(wrapperView, idStr);
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }

}
