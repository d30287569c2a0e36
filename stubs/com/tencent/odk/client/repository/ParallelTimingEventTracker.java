// Stand-in for the analytics (MTA/ODK) SDK's timed-event store: keeps its size limit.
package com.tencent.odk.client.repository;

public class ParallelTimingEventTracker {
    private static int maxParallelTimingEvents = 1024;

    public static void setMaxParallelTimingEvents(int max) {
        maxParallelTimingEvents = max;
    }
}
