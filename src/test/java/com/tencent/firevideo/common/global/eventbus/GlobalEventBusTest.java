package com.tencent.firevideo.common.global.eventbus;

import com.tencent.firevideo.modules.search.SearchHistoryManager;
import com.tencent.firevideo.modules.search.event.SearchEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The app's one event bus, built with the generated subscriber index. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEventBusTest {

    public static class Counter {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onSearchEvent(SearchEvent event) {
            seen.add(event.keyword);
        }
    }

    @Test
    public void indexedSubscriberReceivesPostedEvent() {
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.clearHistory();
        GlobalEventBus.post(new SearchEvent("cat", 0));
        assertEquals("cat", manager.getHistory().get(0));
    }

    @Test
    public void registeringTwiceDeliversOnceAndUnregisterStops() {
        Counter counter = new Counter();
        GlobalEventBus.register(counter);
        GlobalEventBus.register(counter);
        GlobalEventBus.post(new SearchEvent("dog", 0));
        assertEquals(1, counter.seen.size());

        GlobalEventBus.unregister(counter);
        assertFalse(GlobalEventBus.isRegistered(counter));
        GlobalEventBus.post(new SearchEvent("owl", 0));
        assertEquals(1, counter.seen.size());
    }
}
