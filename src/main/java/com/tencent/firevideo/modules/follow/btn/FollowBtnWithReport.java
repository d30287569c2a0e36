/*
 * Gives a default-style follow button that attaches play-end scene report params to its wrapper
 * view when constructed, and opts into confirmation.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;

import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportParams;
import com.tencent.firevideo.modules.view.FollowBtnView;

/**
 * Description : 有上报的
 */
public class FollowBtnWithReport extends FollowBtnStyleDefault {
    public FollowBtnWithReport(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
        // Called after super(), so it sees the wrapperView field in the state the superclass
        // constructor left it.
        ReportParams.SceneParams.reportPlayEnd(this.wrapperView);
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }
}
