/*
 * Implements every DefaultLifecycleObserver callback with an empty body, so an instance given to a
 * Lifecycle receives the events from create through destroy and does nothing unless a subclass
 * overrides the matching method.
 */
package com.tencent.firevideo.pag;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

/**
 * DefaultLifecycleObserver 的空实现，子类只需覆盖关心的回调
 */
public class DefaultObserverAdapter implements DefaultLifecycleObserver {

    /**
     * Each callback ignores its owner argument, so overriding one changes no other event's
     * behavior.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }
}
