package com.tencent.firevideo.modules.view.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.firevideo.modules.FireApplication;

import java.util.Set;
import java.util.WeakHashMap;
import java.util.Collections;
import java.util.ArrayList;

/**
 * One screen off/on receiver for the whole app, registered once at start, passing each broadcast
 * to the views that listen while they are attached.
 */
public class ScreenReceiverRegistry implements ScreenBroadcastReceiver.ScreenStateListener {

    private static final ScreenReceiverRegistry INSTANCE = new ScreenReceiverRegistry();

    private final Set<ScreenBroadcastReceiver.ScreenStateListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<>());
    private ScreenBroadcastReceiver receiver;

    public static ScreenReceiverRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the receiver with the application context; later calls do nothing.
     */
    public synchronized void register() {
        Context context = FireApplication.getInstance();
        if (receiver != null || context == null) {
            return;
        }
        receiver = new ScreenBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
    }

    public synchronized void register(ScreenBroadcastReceiver.ScreenStateListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregister(ScreenBroadcastReceiver.ScreenStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onScreenOff() {
        for (ScreenBroadcastReceiver.ScreenStateListener listener : snapshot()) {
            listener.onScreenOff();
        }
    }

    @Override
    public void onScreenOn() {
        for (ScreenBroadcastReceiver.ScreenStateListener listener : snapshot()) {
            listener.onScreenOn();
        }
    }

    private synchronized ArrayList<ScreenBroadcastReceiver.ScreenStateListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
