/*
 * Provides the text, color and size choices for a follow button whose label and two-color
 * background depend on a type string. Only the not-followed state varies by type; every other
 * state shares one label and the single background. Unfollowing asks for confirmation.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

/**
 * 默认显示的关注句柄，如果是“我”，不显示按钮
 */
public class DefaultFollowHandler extends FollowButtonHandler {
    private String type;

    public DefaultFollowHandler(Context context, LoginSource source, FollowBtnView followBtn, String type) {
        super(context, source, followBtn);
        this.type = type;
    }

    @Override
    protected int getTextRes(int followState) {
        // In state 0, type "2" gives e3, "1" gives e2 and anything else gives dz. States 1, 2 and
        // 3 all give e4.
        if (followState == 0) {
            if (MiscUtils.objectsEqual(type, "2")) {
                return R.string.e3;
            } else if (MiscUtils.objectsEqual(type, "1")) {
                return R.string.e2;
            }
            return R.string.dz;
        } else {
            return R.string.e4;
        }
    }

    @Override
    protected SparseIntArray getBackgroundColors(int followState) {
        // Only state 0 fills entries 0 and 1. Other states return an empty array, so
        // FollowButtonHandler falls back to getBackgroundRes.
        SparseIntArray res = new SparseIntArray();
        if (followState == 0) {
            if (MiscUtils.objectsEqual(type, "2")) {
                res.put(0, R.color.c);
                res.put(1, R.color.b);
            } else {
                res.put(0, R.color.ad);
                res.put(1, R.color.ac);
            }
        }
        return res;
    }

    @Override
    protected boolean isTextBold(int followState) {
        return false;
    }

    @Override
    @SuppressLint("ResourceType")
    protected int getBackgroundRes(int followState) {
        return R.color.f6;
    }

    @Override
    protected boolean needsConfirm() {
        return true;
    }

    @Override
    protected int getTextColor(int followState) {
        return R.color.ez;
    }

    @Override
    protected int getTextSizeRes(int followState) {
        // State 2 uses the cc size, and every other state uses ck.
        return followState == 2 ? R.dimen.cc : R.dimen.ck;
    }
}
