/*
 * Supplies the base look of a follow button as resource ids keyed by an integer relation state.
 * Two static sparse arrays hold the text colour and the text for states 0 to 2. Background, text
 * size and boldness come from fixed rules. Subclasses override single hooks to change one aspect
 * of the look.
 */
package com.tencent.firevideo.modules.follow.btn;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.view.FollowBtnView;

public class FollowBtnStyleBase extends FollowButtonHandler {

    /**
     * Shared by every instance; states 1 and 2 map to the same colour.
     */
    private static final SparseIntArray colorMap = new SparseIntArray();

    static {
        colorMap.put(0, R.color.d);
        colorMap.put(1, R.color.j);
        colorMap.put(2, R.color.j);
    }

    private static final SparseIntArray textMap = new SparseIntArray();

    static {
        textMap.put(0, R.string.dz);
        textMap.put(1, R.string.e4);
        textMap.put(2, R.string.e0);
    }

    public FollowBtnStyleBase(Context context, LoginSource source, FollowBtnView wrapperView) {
        super(context, source, wrapperView);
    }

    public FollowBtnStyleBase(Context context, LoginSource source, FollowBtnView wrapperView, View clickView) {
        super(context, source, wrapperView, clickView);
    }

    @Override
    protected int getTextColor(int relationState) {
        // SparseIntArray.get returns 0 for a missing key, so any state outside 0 to 2 yields
        // resource id 0.
        return colorMap.get(relationState);
    }

    @Override
    protected int getTextRes(int relationState) {
        return textMap.get(relationState);
    }

    @Override
    protected int getBackgroundRes(int relationState) {
        return R.color.k;
    }

    @Override
    protected int getTextSizeRes(int relationState) {
        // State 2 gets its own size, and states 0, 1 and any other value get the second dimen.
        return relationState == 2 ? R.dimen.cc : R.dimen.ck;
    }

    @Override
    protected boolean isTextBold(int relationState) {
        return false;
    }

    @Override
    protected SparseIntArray getBackgroundColors(int relationState) {
        // No per-state background colours at this level; the default and text styles return filled
        // arrays instead.
        return null;
    }
}
