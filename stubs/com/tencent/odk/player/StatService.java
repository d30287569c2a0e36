// Stand-in for the player analytics SDK's reporter: records each event locally, one line each in
// the app's files/odk_player_events.log.
package com.tencent.odk.player;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class StatService {
    public static synchronized void trackCustomKVEvent(Context context, String eventId, Properties properties,
                                                       StatSpecifyReportedInfo info) {
        if (context == null) {
            return;
        }
        String line = System.currentTimeMillis() + "\t" + eventId + "\t" + (info == null ? "" : info.getAppKey())
                + "\t" + (properties == null ? "{}" : properties.toString()) + "\n";
        File file = new File(context.getApplicationContext().getFilesDir(), "odk_player_events.log");
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
