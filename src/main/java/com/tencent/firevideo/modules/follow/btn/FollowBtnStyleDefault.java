/*
 * Gives the default follow-button look. State 0 gets a two-entry background colour array plus its
 * own background and text colours, and any other state gets a second pair of colours. When the
 * follow state changes to true, it asks PushHintManager whether the push hint is due and shows the
 * dialog if so.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.push.PushHintManager;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class FollowBtnStyleDefault extends FollowBtnStyleBase {

    public FollowBtnStyleDefault(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
    }

    @Override
    protected SparseIntArray getBackgroundColors(int relationState) {
        SparseIntArray result = new SparseIntArray();
        // Only state 0 gets entries, at keys 0 and 1. Other states get an empty array, unlike the
        // null returned by the base class.
        if (relationState == 0) {
            result.put(0, R.color.c);
            result.put(1, R.color.b);
        }

        return result;
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
    }

    @Override
    protected void afterFollowChanged(boolean currentFollowState) {
        // Nothing happens when the new state is false. PushHintManager decides whether the hint is
        // due, using the application instance.
        if (currentFollowState) {
            if (PushHintManager.shouldShowPushHint(FireApplication.getInstance(), 0)) {
                PushHintManager.showPushHintDialog(0);
            }
        }
    }

    @Override
    protected int getBackgroundRes(int relationState) {
        // State 0 is the only state with its own background; every other value, for example 1 or
        // 3, shares the second colour.
        if (relationState == 0) {
            return R.color.d;
        } else {
            return R.color.f6;
        }
    }

    @Override
    protected int getTextColor(int relationState) {
        if (relationState == 0) {
            return R.color.n;
        } else {
            return R.color.ez;
        }
    }
}
