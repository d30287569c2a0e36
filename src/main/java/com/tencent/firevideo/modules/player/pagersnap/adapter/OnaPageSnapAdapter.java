/*
 * Binds page items as ONA views: each ReportInfo is copied into an ItemHolder and handed to the
 * view together with the extra config that the subclass supplies. View types come from
 * ViewTypeTools, and prepareItem and getExtraInfo are still left to the subclass.
 */
package com.tencent.firevideo.modules.player.pagersnap.adapter;

import android.content.Context;
import android.view.View;

import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.pagersnap.item.ReportInfo;
import com.tencent.firevideo.modules.view.onaview.IONAView;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.modules.view.onaview.ONAViewTools;
import com.tencent.firevideo.modules.view.onaview.ViewTypeTools;

import java.util.Map;

public abstract class OnaPageSnapAdapter extends PageSnapData {
    @Override
    protected void bindItemView(View itemView, int position) {
        // Views that are not IONAView, and positions without an item, are left unbound.
        if (itemView instanceof IONAView) {
            ReportInfo item = getItem(position);
            if (item != null) {
                ItemHolder itemHolder = new ItemHolder();
                // The item's position field serves as the view type here, and it is the same value
                // passed to convertViewType below.
                itemHolder.viewType = item.position;
                itemHolder.extraData = item.extras;
                itemHolder.data = item.data;
                itemHolder.debugInfo = item.reportKey;
                itemHolder.elementData = item.reportData;

                IONAView ONAView = (IONAView) itemView;
                ONAView.setItemHolder(itemHolder);
                ONAView.setConfig(getExtraInfo());
            }
        }
    }

    @Override
    protected View createItemView(Context context, int viewType) {
        return (View) ONAViewTools.getONAView(viewType, context);
    }

    @Override
    public int getInnerItemViewType(int position) {
        ReportInfo item = getItem(position);
        if (item == null) {
            // -1 marks a position that has no item.
            return -1;
        }
        return ViewTypeTools.convertViewType(item.position, item.data);
    }

    @Override
    public int getLocalRecyclerFooterViewType() {
        // These fixed header, footer and count values replace the base class's 2, 3 and 1.
        return 100002;
    }

    @Override
    public int getLocalRecyclerHeaderViewType() {
        return 100001;
    }

    @Override
    public int getInnerViewTypeCount() {
        return 100025;
    }

    protected abstract Map<String, String> getExtraInfo();

    @Override
    protected UIType resolveUIType(ReportInfo item) {
        // With no UI type, getUIType passes null to the page callback.
        return null;
    }

    @Override
    protected boolean isAutoPlayEnabled(int position) {
        // Every holder created through this adapter is built with auto-play off.
        return false;
    }
}
