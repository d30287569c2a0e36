/*
 * Describes a list item view that is bound from an ItemHolder and can overlay debug labels.
 * Implementors supply setData, getItemHolderWrapper and setOnActionListener. Every default method
 * forwards to the matching static helper in IONABaseViewDefaults, passing this view as the first
 * argument, so the shared logic lives in one class.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IProxyONAView;

public interface IONABaseView extends IProxyONAView {
    String TAG = "IONABaseView";

    void setData(Object data);

    /**
     * May return null, in which case the wrapper helpers run nothing and the bound holder is not
     * stored.
     */
    ONAViewTools.ItemHolderWrapper getItemHolderWrapper();

    /**
     * Entry point for binding: it stores the holder, reports it, and then calls setData with the
     * holder's data.
     */
    default void setItemHolder(@NonNull ItemHolder itemHolder) {
        IONABaseViewDefaults.setItemHolder(this, itemHolder);
    }

    @Override
    default void setIItemHolder(IItemHolder iItemHolder) {
        IONABaseViewDefaults.setIItemHolder(this, iItemHolder);
    }

    @Override
    void setOnActionListener(IActionListener listener);

    default void showDebugInfo() {
        IONABaseViewDefaults.showDebugInfo(this);
    }

    default void hideDebugInfo() {
        IONABaseViewDefaults.hideDebugInfo(this);
    }

    @SuppressLint("RtlHardcoded")
    default TextView getDebugView(boolean createIfMissing) {
        return IONABaseViewDefaults.getDebugView(this, createIfMissing);
    }

    @NonNull
    default TextView createDebugView() {
        return IONABaseViewDefaults.createDebugView(this);
    }

    default TextView getONAViewNameView(boolean createIfMissing) {
        return IONABaseViewDefaults.getONAViewNameView(this, createIfMissing);
    }

    default <T> T transformWrapper(Function<ONAViewTools.ItemHolderWrapper, T> transformer) {
        return IONABaseViewDefaults.transformWrapper(this, transformer);
    }

    default void withWrapper(Consumer<ONAViewTools.ItemHolderWrapper> action) {
        IONABaseViewDefaults.withWrapper(this, action);
    }
}
