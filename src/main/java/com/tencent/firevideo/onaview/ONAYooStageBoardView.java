/*
 * Empty RelativeLayout that meets the BoardView contract: it inflates no layout, ignores data and
 * action listeners, and has no holder wrapper.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.manager.ActionListener;

public class ONAYooStageBoardView extends RelativeLayout implements BoardView {

    public ONAYooStageBoardView(Context context) {
        this(context, null);
    }

    public ONAYooStageBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooStageBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnActionListener(ActionListener listener) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public ItemHolderHelper.ItemHolderWrapper getItemHolderWrapper() {
        // Callers get null here, not a wrapper, so they must not read holder values from this
        // view.
        return null;
    }
}
