package com.evvira.rogers.vplugin;

import android.content.Context;

/**
 * The app's default event callbacks (VPluginConfig.setCallbacks); they are told first, before
 * the callbacks registered with registerEventCallback.
 */
public class VPluginEventCallbacks extends VPluginSimpleEventCallback {
    protected final Context mContext;

    public VPluginEventCallbacks(Context context) {
        mContext = context;
    }
}
