/*
 * Base RecyclerView adapter that owns the icon list for a share panel. It gives subclasses
 * accessors for an icon's name, image and extra count that tolerate a null icon.
 */
package com.tencent.qqlive.share.ui;

import android.support.v7.widget.RecyclerView;

import com.tencent.qqlive.share.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装对Icon的操作，比如修改数据以及读取Icon信息
 */
public abstract class ShareIconAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<ShareIcon> items = new ArrayList<ShareIcon>();

    /**
     * A null list is ignored. Otherwise the adapter's own list is replaced with the given icons
     * and the whole view is refreshed.
     */
    public void setIcons(List<ShareIcon> icons){
        if (icons != null) {
            items.clear();
            items.addAll(icons);
            notifyDataSetChanged();
        }

    }

    public ShareIcon getIcon(int position) {
        return AppUtils2.getListItem(items, position);
    }

    /**
     * Returns an empty string for a null icon or a null name, so binding never passes null text.
     */
    protected String getIconName(ShareIcon icon) {
        if (icon == null) {
            return "";
        }
        String name = icon.getName();
        return (name == null) ? "" : name;
    }

    protected int getImageRes(ShareIcon icon) {
        return (icon != null) ? icon.getImageRes() : 0;
    }

    protected int getExtraCount(ShareIcon icon) {
        return (icon != null) ? icon.getExtraCount() : 0;
    }

    @Override
    public final int getItemCount() {
        return AppUtils2.collectionSize(items);
    }

}
