package com.tencent.qqlive.module.videoreport;

import android.app.Activity;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.FireApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Page and exposure reports of the screens the user sees reach the report store
 * (VideoReportInitTask's listener hands each event to StatService, which keeps files/odk_events.log).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReportFlowTest {

    private static final String SEARCH = "firevideo://v.qq.com/Search?keyword=Skate";

    /** The store's lines, one an event ("time\tevent\tname\t{params}"). */
    private static List<String> store() throws Exception {
        File log = new File(FireApplication.getInstance().getFilesDir(), "odk_events.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    /** How many of the store's lines from index `from` on are events of that name holding all the parts. */
    private static int count(int from, String eventName, String... parts) throws Exception {
        List<String> lines = store();
        int n = 0;
        for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
            boolean all = line.contains("\tevent\t" + eventName + "\t");
            for (String part : parts) {
                all &= line.contains(part);
            }
            n += all ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper (the backend's answers arrive from other threads) until such an event is stored. */
    private static int await(int from, String eventName, String... parts) throws Exception {
        for (int i = 0; i < 50 && count(from, eventName, parts) == 0; i++) {
            Thread.sleep(100);
            AppRunner.idle();
        }
        return count(from, eventName, parts);
    }

    @Test
    public void searchResultsScreenReportsItsPageAndTheExposedResults() throws Exception {
        int from = store().size();
        Activity activity = AppRunner.start(AppRunner.intentFor(SEARCH));
        assertTrue(activity.getClass().getName(), await(from, "pgin", "pgid=page_search_result_all") > 0);
        assertTrue(await(from, "imp", "eid=account_bar", "cur_pg={pgid=page_search_result_all}") > 0);
        assertTrue(await(from, "imp", "eid=cover_video", "cur_pg={pgid=page_search_result_all}") > 0);
    }
}
