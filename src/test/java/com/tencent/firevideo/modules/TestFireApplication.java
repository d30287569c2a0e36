package com.tencent.firevideo.modules;

import android.content.Context;
import android.os.Environment;

import com.tencent.firevideo.server.StandInServer;

import org.robolectric.shadows.ShadowStatFs;

import java.io.IOException;

/**
 * The app under Robolectric (which takes Test + the manifest's application class by that name):
 * starts the backend stand-in on this machine and points the app's debug-server setting at it
 * before FireApplication's launch stages send their first request. The device has free storage
 * (Robolectric reports none, and the start would ask to clear the cache).
 */
public class TestFireApplication extends FireApplication {

    private static StandInServer sServer;

    public static StandInServer server() {
        return sServer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        if (sServer == null) {
            try {
                sServer = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        sServer.pointApp();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        super.attachBaseContext(base);
    }
}
