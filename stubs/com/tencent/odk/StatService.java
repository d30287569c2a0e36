// Stand-in for the analytics (MTA/ODK) SDK's reporter: records each event and page resume/pause
// locally, one line each in the app's files/odk_events.log.
package com.tencent.odk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class StatService {
    private static Context appContext;

    public static boolean init(Context context) {
        if (context == null) {
            return false;
        }
        appContext = context.getApplicationContext();
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        record(context, "event\t" + eventId + "\t" + (properties == null ? "{}" : properties.toString()));
    }

    public static void onResume(Context context) {
        record(context, "resume\t" + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        record(context, "pause\t" + (context == null ? null : context.getClass().getName()));
    }

    private static synchronized void record(Context context, String line) {
        Context target = context != null ? context.getApplicationContext() : appContext;
        if (target == null || !StatConfig.isEnableStatService()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(target.getFilesDir(), "odk_events.log"), true)) {
            out.write((System.currentTimeMillis() + "\t" + line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
