/*
 * Fans each H5PageListener event out to a fixed set of listeners, in the order given to the
 * constructor, by wrapping the call in a Consumer and handing it to Collections2.forEach.
 */
package com.tencent.firevideo.modules.jsapi.script;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.collection.Collections2;

import java.util.Arrays;
import java.util.List;

public class CompositeH5Listener implements H5PageListener {
    private final List<H5PageListener> listeners;

    public CompositeH5Listener(H5PageListener... listeners) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so listeners cannot
        // be added after construction.
        this.listeners = Arrays.asList(listeners);
    }

    @Override
    public void onPageStart() {
        dispatch(H5PageListener::onPageStart);
    }

    @Override
    public void onLoadStart(String url) {
        dispatch(listener -> listener.onLoadStart(url));
    }

    @Override
    public void onLoadResult(String url, int retCode) {
        dispatch(listener -> listener.onLoadResult(url, retCode));
    }

    @Override
    public void onLoadEnd(String url) {
        dispatch(listener -> listener.onLoadEnd(url));
    }

    private void dispatch(Consumer<H5PageListener> action) {
        Collections2.forEach(listeners, action);
    }
}
