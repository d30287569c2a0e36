/*
 * Logs each callback it overrides as an info line with tag c, labelled with an event name and any
 * file id, config id or result it receives.
 */
package com.tencent.firevideo.modules.videoconfig;

import android.util.Log;

import com.tencent.b.b.a.a;
import com.tencent.b.b.b.d;

public class LogCallback extends d {

    private static final String tag = "c";

    @Override
    public void a() {
        Log.i(tag, "onInit");
    }

    @Override
    public void a(String fileID, String configID) {
        Log.i(tag, "onReadCache event = " + fileID + " key = " + configID);
    }

    @Override
    public void b() {
        Log.i(tag, "onNetworkBegin");
    }

    /**
     * target must be non-null, since its toString is called to build the message.
     */
    @Override
    public void a(boolean succeed, a target) {
        Log.i(tag, "onNetworkFinish success = " + succeed + " model = " + target.toString());
    }

    @Override
    public void b(String fileID, String configID) {
        Log.i(tag, "onWriteCache event = " + fileID + " key = " + configID);
    }
}
