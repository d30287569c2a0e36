package com.tencent.firevideo.modules.view.onaview;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.firevideo.plugin.publish.proxy.IProxyONAView;

/**
 * Shared contract for feed item views. The matching static bodies live in IONABaseViewDefaults,
 * and implementers forward to them, passing themselves.
 */
public interface IONABaseView extends IProxyONAView {
    String TAG = "IONABaseView";

    void setData(Object data);

    ONAViewTools.ItemHolderWrapper getItemHolderWrapper();

    /**
     * Callers must pass a non-null holder; the default body reads its fields straight away.
     */
    void setItemHolder(@NonNull ItemHolder itemHolder);

    @Override
    void setIItemHolder(IItemHolder iItemHolder);

    @Override
    void setOnActionListener(IActionListener listener);

    void showDebugInfo();

    void hideDebugInfo();

    /**
     * Returns null when the view has no debug label and createIfMissing is false.
     */
    @SuppressLint("RtlHardcoded")
    TextView getDebugView(boolean createIfMissing);

    /**
     * Must return a label already attached to this view.
     */
    @NonNull
    TextView createDebugView();

    TextView getONAViewNameView(boolean createIfMissing);

    <T> T transformWrapper(Function<ONAViewTools.ItemHolderWrapper, T> transformer);

    /**
     * Does nothing when getItemHolderWrapper() is null.
     */
    void withWrapper(Consumer<ONAViewTools.ItemHolderWrapper> action);
}
