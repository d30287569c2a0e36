/*
 * Configures a follow button that asks for confirmation before acting. It picks the text color and
 * the background by whether the follow state is 0, uses one fixed text size for every state, and
 * supplies no map of background colors.
 */
package com.tencent.firevideo.modules.yooaggre;

import android.content.Context;
import android.util.SparseIntArray;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.follow.btn.FollowBtnStyleBase;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class FollowBtnStyle extends FollowBtnStyleBase {

    public FollowBtnStyle(Context context, LoginSource loginSource, FollowBtnView followBtn) {
        super(context, loginSource, followBtn);
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }

    /**
     * State 0 gets one color; every other value, including unexpected ones, gets the other.
     */
    @Override
    protected int getTextColor(int followState) {
        return followState == 0
                ? R.color.n
                : R.color.j;
    }

    @Override
    protected int getTextSizeRes(int followState) {
        return R.dimen.ck;
    }

    /**
     * Uses the same split as the text color: state 0 versus any other state.
     */
    @Override
    protected int getBackgroundRes(int followState) {
        return followState == 0 ? R.color.d : R.color.k;
    }

    @Override
    protected SparseIntArray getBackgroundColors(int followState) {
        return null;
    }
}
