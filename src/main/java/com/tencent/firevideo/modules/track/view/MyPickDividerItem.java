/*
 * Divider row in the picked-actors list; it only inflates its layout and keeps the base class's
 * empty data binding and null holder wrapper.
 */
package com.tencent.firevideo.modules.track.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;

public class MyPickDividerItem extends BaseMyPickActorItem implements IONAView {


    public MyPickDividerItem(Context context) {
        this(context, null);
    }

    public MyPickDividerItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Unlike MyPickActorItem, this does not call initViews, since the row has no views to fill
        // and the inherited bindData does nothing.
        inflate(context, R.layout.fe, this);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

}
