package com.tencent.firevideo.modules.home.channel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.view.onaview.local.ManualPlayTelevisionView;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.pulltorefresh.recyclerview.ONARecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home feed pages: scrolling the Recommend list to its end pulls the next page from the
 * backend, and the last page ends the paging; pulling the list down asks for the first page again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedPagingTest {

    @After
    public void closeApp() {
        AppRunner.closeAll();
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageAndTheLastPageEndsIt() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(""));
        AppRunner.waitFor("home's feed list", () -> feedList(activity.getWindow().getDecorView()) != null);
        ONARecyclerView list = feedList(activity.getWindow().getDecorView());
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        int firstPage = adapter.getInnerItemCount();
        Set<String> firstTitles = titles(adapter);

        scrollToEnd(list);
        int afterPullUp = adapter.getInnerItemCount();
        assertTrue("pull-up kept " + firstPage + " cells", afterPullUp > firstPage);
        // The next page's cells are backend videos the first page did not hold, shown at the end.
        List<String> endTexts = cellTexts(list);
        boolean newVideoShown = false;
        for (DataSet.Video video : TestFireApplication.server().getData().videos) {
            if (!firstTitles.contains(video.title) && String.join("\n", endTexts).contains(video.title)) {
                newVideoShown = true;
            }
        }
        assertTrue("the end of the list shows " + endTexts, newVideoShown);

        // The second page was the last: pulling up again adds nothing and repeats no video.
        scrollToEnd(list);
        assertEquals(afterPullUp, adapter.getInnerItemCount());
        assertEquals("a video is listed twice", afterPullUp, titles(adapter).size());
    }

    @Test
    public void pullingDownAsksTheServerAgainAndShowsTheFreshFirstPage() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(""));
        AppRunner.waitFor("home shows a feed list", () -> feedList(activity.getWindow().getDecorView()) != null);
        ONARecyclerView list = feedList(activity.getWindow().getDecorView());
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        // A video published after the feed was shown: the newest, so the first of a fresh first page.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Video fresh = new DataSet.Video();
        DataSet.Video shown = data.videos.get(0);
        fresh.vid = "fresh1";
        fresh.title = "Fresh from the backend";
        fresh.cover = shown.cover;
        fresh.file = shown.file;
        fresh.userId = shown.userId;
        fresh.time = System.currentTimeMillis() / 1000;
        synchronized (data) {
            data.videos.add(fresh);
        }
        try {
            assertTrue(!titles(adapter).contains(fresh.title));

            pullDown(list);
            assertTrue("pull-down showed " + titles(adapter), titles(adapter).contains(fresh.title));
            assertEquals(fresh.title, ((com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard)
                    ((com.tencent.firevideo.modules.view.onaview.ItemHolder) adapter.getWrapper(0)).data).tvBoard.poster.firstLine);
        } finally {
            synchronized (data) {
                data.videos.remove(fresh);
            }
        }
    }

    /** The user's finger drags the list's top down by most of the screen and lets go. */
    private static void pullDown(ONARecyclerView list) {
        View pull = list;
        while (!(pull instanceof com.tencent.qqlive.pulltorefresh.BasePullToRefresh)) {
            pull = (View) pull.getParent();
        }
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 1500; y += 20) {
            t += 10;
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 200, 1500, 0));
        AppRunner.idle();
        AppRunner.idle();
    }

    private static void scrollToEnd(ONARecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.idle();
        AppRunner.idle();
    }

    private static Set<String> titles(ChannelAdapter adapter) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < adapter.getInnerItemCount(); i++) {
            Object data = ((com.tencent.firevideo.modules.view.onaview.ItemHolder) adapter.getWrapper(i)).data;
            out.add(((com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard) data).tvBoard.poster.firstLine);
        }
        return out;
    }

    /** The texts of the board cells the list shows now. */
    private static List<String> cellTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ManualPlayTelevisionView) {
            out.addAll(AppRunner.visibleTexts(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(cellTexts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The feed list that holds board cells (the shown channel's). */
    private static ONARecyclerView feedList(View view) {
        if (view instanceof ONARecyclerView && ((ONARecyclerView) view).getAdapter() instanceof ChannelAdapter
                && !cellTexts((ONARecyclerView) view).isEmpty()) {
            return (ONARecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ONARecyclerView found = feedList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
