/*
 * A variant of the default follow-button style that supplies its own text for relation state 3 and
 * returns false from hideForSelf.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class FollowBtnStyleAlt extends FollowBtnStyleDefault {
    public FollowBtnStyleAlt(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
    }

    @Override
    protected int getTextRes(int relationState) {
        // Every other state falls through to the base text lookup, which has no entry for state 3.
        if(relationState == 3) {
            return R.string.e4;
        }
        return super.getTextRes(relationState);
    }

    @Override
    protected boolean hideForSelf() {
        return false;
    }
}
