/*
 * Static registry from views to their bound VerifyResult, with listeners told after each change.
 * FailDisplayInjector binds and unbinds results. FailDisplayView registers for refreshes and looks
 * results up during its tree walk. Views are weak keys of a WeakHashMap, so an entry goes away
 * once its view is garbage-collected.
 */
package com.tencent.qqlive.module.videoreport.validation.target;

import android.view.View;

import com.tencent.qqlive.module.videoreport.util.WeakListenerList;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;

import java.util.WeakHashMap;

/**
 * 描述：用于保存View的校验信息
 */
public class ViewVerifyRegistry {

    private static WeakHashMap<View, VerifyResult> results = new WeakHashMap<>();
    private static WeakListenerList<RefreshListener> refreshListeners = new WeakListenerList<>();
    /**
     * One shared action object, so a notify creates no new callback.
     */
    private static WeakListenerList.ListenerAction<RefreshListener> notifyAction = new WeakListenerList.ListenerAction<RefreshListener>() {
        @Override
        public void invoke(RefreshListener l) {
            l.onRefresh();
        }
    };

    public static void bindResult(VerifyResult result) {
        View view = result.getView();
        // A result with no view is neither stored nor announced. Binding a view again replaces its
        // earlier result.
        if (view != null) {
            results.put(view, result);
            notifyListeners();
        }
    }

    public static void unbindResult(VerifyResult result) {
        View view = result.getView();
        if (view != null) {
            results.remove(view);
            notifyListeners();
        }
    }

    public static void clearAll() {
        results.clear();
        notifyListeners();
    }

    static VerifyResult findResult(View view) {
        if (view == null) {
            return null;
        }
        // Null for views never bound or already unbound.
        return results.get(view);
    }

    /**
     * 注册数据变化的监听者
     *
     * @param listener the listener to register
     */
    static void addListener(RefreshListener listener) {
        refreshListeners.register(listener);
    }

    private static void notifyListeners() {
        refreshListeners.dispatch(notifyAction);
    }

    /**
     * 用于观察校验信息变化的回调接口
     */
    interface RefreshListener {

        /**
         * 数据变化时的回调方法，调用时机在刷新数据后
         */
        void onRefresh();
    }
}
