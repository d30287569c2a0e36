/*
 * Wraps an ItemHolder so the plugin can read its id, group, data, view type and report fields
 * through IItemHolder. Each getter forwards to the wrapped holder, and setData writes the holder's
 * data field directly.
 */
package com.tencent.firevideo.plugin.publish.helper;

import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;

public class ItemHolderProxy implements IItemHolder {
    public ItemHolder itemHolder;

    /**
     * Starts from a new, empty ItemHolder; the other constructor shares the holder it is given
     * without copying it.
     */
    public ItemHolderProxy(){
        itemHolder = new ItemHolder();
    }

    public ItemHolderProxy(ItemHolder item){
        itemHolder = item;
    }


    @Override
    public int getItemId() {
        return itemHolder.getItemId();
    }

    @Override
    public String getGroupId() {
        return itemHolder.getGroupId();
    }

    @Override
    public Object getData() {
        return itemHolder.getData();
    }

    @Override
    public int getViewType() {
        return itemHolder.getViewType();
    }

    @Override
    public long getIncreaseId() {
        return itemHolder.getIncreaseId();
    }

    @Override
    public String getReportKey() {
        return itemHolder.getReportKey();
    }

    @Override
    public String getReportParams() {
        return itemHolder.getReportParams();
    }

    @Override
    public String getDebugInfo() {
        return itemHolder.getDebugInfo();
    }

    @Override
    public void setData(Object data) {
        // Unlike the getters, this skips a null holder instead of throwing.
        if(itemHolder != null){
            itemHolder.data = data;
        }
    }
}
