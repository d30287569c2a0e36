package com.tencent.firevideo.modules;

import android.content.Context;

import com.tencent.firevideo.server.StandInServer;

import java.io.IOException;

/**
 * The app under Robolectric (which takes Test + the manifest's application class by that name):
 * starts the backend stand-in on this machine and points the app's debug-server setting at it
 * before FireApplication's launch stages send their first request.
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
        super.attachBaseContext(base);
    }
}
