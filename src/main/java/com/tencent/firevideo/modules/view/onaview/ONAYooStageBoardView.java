/*
 * A deprecated IONAView list-item view with no content of its own: it takes data and an action
 * listener and ignores both.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.plugin.publish.proxy.IActionListener;

@Deprecated
public class ONAYooStageBoardView extends RelativeLayout implements IONAView {
    public ONAYooStageBoardView(Context context) {
        this(context, null);
    }

    public ONAYooStageBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAYooStageBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The data is discarded, so the view stays empty whatever is passed in.
     */
    @Override
    public void setData(Object data) {

    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // Callers get no holder wrapper from this view; it always returns null.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
