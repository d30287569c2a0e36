/*
 * Gives a text-style follow button. Unlike the default style, it fills background colours for
 * every state, opts into confirmation, and varies text size and weight by state. State 0 uses one
 * colour set and bold text, and any other state uses a second set with normal weight. A change to
 * followed triggers the same optional push hint prompt as the default style.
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

public class FollowBtnStyleText extends FollowBtnStyleBase {

    public FollowBtnStyleText(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
    }

    public FollowBtnStyleText(Context context, LoginSource source, FollowBtnView wrapperView, View clickView) {
        super(context, source, wrapperView, clickView);
    }

    @Override
    protected SparseIntArray getBackgroundColors(int relationState) {
        // State 0 puts two different colours at keys 0 and 1. Any other state repeats one colour
        // at both keys, so the returned array is never empty.
        SparseIntArray result = new SparseIntArray();
        if (relationState == 0) {
            result.put(0, R.color.c);
            result.put(1, R.color.b);
        } else {
            result.put(0, R.color.er);
            result.put(1, R.color.er);
        }
        return result;
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
    }

    @Override
    protected void afterFollowChanged(boolean currentFollowState) {
        // The check runs only for a change to followed; unfollowing shows nothing.
        if (currentFollowState) {
            if (PushHintManager.shouldShowPushHint(FireApplication.getInstance(), 0)) {
                PushHintManager.showPushHintDialog(0);
            }
        }
    }

    @Override
    protected int getBackgroundRes(int relationState) {
        if (relationState == 0) {
            return R.color.d;
        } else {
            return R.color.er;
        }
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }

    @Override
    protected int getTextColor(int relationState) {
        if (relationState == 0) {
            return R.color.n;
        } else {
            return R.color.j;
        }
    }

    @Override
    protected int getTextSizeRes(int relationState) {
        // This reverses the base pattern: state 2 takes the dimen the base gives to other states,
        // and every other state takes a third dimen.
        return relationState == 2 ? R.dimen.ck : R.dimen.ct;
    }

    @Override
    protected boolean isTextBold(int relationState) {
        // Only state 0 is bold.
        return relationState == 0;
    }
}
