// Stand-in for the device-id (omgid) SDK's report sender: records each report locally, one line
// each in the app's files/omgid_reports.log, on a background thread.
package com.tencent.omgid.check;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "omgid-report");
        t.setDaemon(true);
        return t;
    });

    public static void dispatch(final BaseRequest request) {
        executor.execute(() -> {
            String line = System.currentTimeMillis() + "\t" + request.name + "\t"
                    + new String(request.buildPayload(), StandardCharsets.UTF_8) + "\n";
            File file = new File(request.appContext.getFilesDir(), "omgid_reports.log");
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(line.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        });
    }
}
