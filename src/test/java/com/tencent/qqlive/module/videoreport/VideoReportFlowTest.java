package com.tencent.qqlive.module.videoreport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Page, exposure and click reports of the screens the user sees reach the report store
 * (VideoReportInitTask's listener hands each event to StatService, which keeps files/odk_events.log).
 */
@RunWith(RobolectricTestRunner.class)
// Home's first start queues its teenager-mode prompt over the next page, so the home test comes last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VideoReportFlowTest {

    private static final String SEARCH = "firevideo://v.qq.com/Search?keyword=Skate";

    @After
    public void leave() throws InterruptedException {
        AppRunner.closeAll();
        // The router drops a repeat of the same link within 500 ms; the next test's comes later.
        Thread.sleep(600);
    }

    /** The store's lines, one an event ("time\tevent\tname\t{params}"). */
    private static List<String> store() throws IOException {
        File log = new File(FireApplication.getInstance().getFilesDir(), "odk_events.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    /** How many of the store's lines from index `from` on are events of that name holding all the parts. */
    public static int count(int from, String eventName, String... parts) throws IOException {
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
        for (int i = 0; i < AppRunner.WAIT_LIMIT_MS / 100 && count(from, eventName, parts) == 0; i++) {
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

    /** The shown view the app tagged as that element. */
    private static View element(View view, String elementId) {
        ReportEvent event = EventFactory.getEvent(view);
        if (view.isShown() && event != null && elementId.equals(event.getElementId())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = element(((ViewGroup) view).getChildAt(i), elementId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tapOnAHomeFeedCellsAuthorIsReportedAsItsClick() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        View[] author = new View[1];
        AppRunner.waitFor("a feed cell's author shows", () -> (author[0] = element(home.getWindow().getDecorView(), "account_bar")) != null);
        int from = store().size();
        author[0].performClick();
        assertTrue(await(from, "clck", "eid=account_bar") > 0);
    }

    @Test
    public void tapOnHomesSearchBarIsReportedAsItsClick() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        View[] bar = new View[1];
        AppRunner.waitFor("home's search bar shows", () -> (bar[0] = element(home.getWindow().getDecorView(), "search_bar")) != null);
        int from = store().size();
        bar[0].performClick();
        assertTrue(await(from, "clck", "eid=search_bar") > 0);
    }
}
