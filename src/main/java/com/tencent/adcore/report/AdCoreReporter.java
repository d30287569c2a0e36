/*
 * Sends report events over HTTP on a small background pool, and keeps failed ones in a
 * SharedPreferences file for later retry. The public entry points only schedule workers, and each
 * worker ends in doPingEventReport. That method posts a body or pings a bare URL. When a send
 * fails, it stores the event's persisted string as a key with its failure count as the value.
 * recoverReport drains that file and sends each stored event again, so a failing event can cycle
 * back into storage. The synchronized methods serialize sending, draining and storing on an
 * instance.
 */
package com.tencent.adcore.report;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.adcore.network.HttpReporter2;
import com.tencent.adcore.service.AdCoreConfig;
import com.tencent.adcore.utility.AdCoreSystemUtil;
import com.tencent.adcore.utility.AdCoreUtils;
import com.tencent.adcore.utility.SLog;
import com.tencent.adcore.utility.NamedThreadFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCoreReporter
{
    /**
     * Static and shared by every instance. start recreates the pool when it is missing or shut
     * down, and every scheduling method checks the pool first, so calls made before start only
     * log.
     */
    protected static ScheduledExecutorService scheduledThreadPool;

    /**
     * Lazily built map from file name to SharedPreferences, filled by getSharedPreferences.
     */
    private static Map<String, SharedPreferences> spCache;

    protected AdCoreReporter()
    {
    }

    /**
     * The holder class delays creating the instance until the first call, and class initialization
     * makes that creation thread-safe.
     */
    public static AdCoreReporter getInstance()
    {
        return InstanceHolder.reporter;
    }

    private static class InstanceHolder
    {
        private static AdCoreReporter reporter = new AdCoreReporter();
    }

    /**
     * Calling start again reuses a live pool and builds a new one only if the old one is missing,
     * shut down or terminated. Each call schedules another drain ten seconds later.
     */
    public void start()
    {
        if (scheduledThreadPool == null || scheduledThreadPool.isShutdown() || scheduledThreadPool.isTerminated())
        {
            scheduledThreadPool = Executors.newScheduledThreadPool(2, new NamedThreadFactory(
                    "AdCoreReporterThreadPool"));
        }
        // The cookie worker is scheduled only on API level 9 and above, to run right away.
        if (Build.VERSION.SDK_INT >= 9)
        {
            if (isScheduledThreadPoolAvailable())
            {
                scheduledThreadPool.schedule(new CookieInitWorker(this), 0, TimeUnit.SECONDS);
            }
            else
            {
                SLog.d("AdCoreReporter", "initCookies, scheduledThreadPool is not available.");
            }
        }
        recoverReport();
    }

    /**
     * Only logs; the pool keeps running, and workers already queued still run.
     */
    public void stop()
    {
        SLog.d("AdCoreReporter", "stop");
    }

    /**
     * Sends one event and stores it for retry when it cannot be delivered. With no network, the
     * count is raised and the event is stored whatever its count. After a failed send, it is
     * stored only while the raised count is below five: an event restored with count 4 that fails
     * again reaches 5 and is dropped.
     */
    private synchronized void doPingEventReport(AdCoreReportEvent pingEvent)
    {
        SLog.d("AdCoreReporter", "doPingEventReport, AdCoreReportEvent: " + pingEvent);
        if (pingEvent != null)
        {
            boolean isSuc = false;
            if (!AdCoreSystemUtil.isNetworkAvailable())
            {
                pingEvent.failedCount++;
                addEventToPingEventSp(pingEvent, "ADCORE_PING_EVENT_SP");
            }
            else
            {
                // A non-empty body selects a POST through sendRequest with the event's gzip flag;
                // an empty body selects a plain ping of the URL.
                if (!TextUtils.isEmpty(pingEvent.body))
                {
                    isSuc = HttpReporter2.sendRequest(pingEvent.url, "POST", pingEvent.body,
                            pingEvent.useGzip);
                }
                else
                {
                    isSuc = HttpReporter2.ping(pingEvent.url);
                }
                SLog.d("AdCoreReporter", "doPingEventReport, isSuc: " + isSuc);
                if (!isSuc)
                {
                    pingEvent.failedCount++;
                    if (pingEvent.failedCount < 5)
                    {
                        addEventToPingEventSp(pingEvent, "ADCORE_PING_EVENT_SP");
                    }
                }
            }
        }
    }

    /**
     * Returns every stored entry and empties the file in the same call, so entries are removed
     * before they are resent. An empty file, or a missing one because no context is set, yields
     * null.
     */
    protected synchronized Map<String, Integer> takeEventsFromSp(String spName)
    {
        Map<String, Integer> events = null;
        SharedPreferences sp = getSharedPreferences(spName);
        if (sp != null)
        {
            events = (Map<String, Integer>) sp.getAll();
            if (!AdCoreUtils.isEmpty(events))
            {
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                // commit writes synchronously, so the file is already empty before the caller
                // starts re-adding failures to it.
                editor.commit();
            }
            else
            {
                events = null;
            }
        }
        return events;
    }

    /**
     * Drains the retry file only while the network is up. Each stored key is parsed back into an
     * event, its stored count is restored, and the event is sent again, which can put it straight
     * back into the same file.
     */
    private synchronized void doEventReportFromSp()
    {
        boolean isAvaiable = AdCoreSystemUtil.isNetworkAvailable();
        SLog.d("AdCoreReporter", "doEventReportFromSp, isNetworkAvaiable: " + isAvaiable);
        if (isAvaiable)
        {
            Map<String, Integer> events = takeEventsFromSp("ADCORE_PING_EVENT_SP");
            if (events != null)
            {
                for (Map.Entry<String, Integer> schedule : events.entrySet())
                {
                    String content = schedule.getKey();
                    SLog.d("AdCoreReporter", "doEventReportFromSp: " + content);
                    AdCoreReportEvent pingEvent = AdCoreReportEvent.fromString(content);
                    // Keys that fromString cannot turn back into an event are skipped, and since
                    // the file was already cleared, they are gone.
                    if (pingEvent != null)
                    {
                        pingEvent.failedCount = schedule.getValue();
                        doPingEventReport(pingEvent);
                    }
                }
            }
        }
    }

    /**
     * Stores the event under its persisted string, with the failure count as the value. A key
     * already present is left as it is, so a duplicate event does not overwrite the stored count.
     */
    private synchronized void addEventToPingEventSp(AdCoreReportEvent pingEvent, String spName)
    {
        SLog.d("AdCoreReporter", "addEventToPingEventSp, pingEvent: " + pingEvent);
        if (pingEvent != null)
        {
            SharedPreferences sp = getSharedPreferences(spName);
            if (sp != null)
            {
                String content = pingEvent.toPersistence();
                if (!sp.contains(content))
                {
                    SharedPreferences.Editor editor = sp.edit();
                    if (editor != null)
                    {
                        // apply writes asynchronously and exists from API level 9; older levels
                        // fall back to a blocking commit.
                        if (Build.VERSION.SDK_INT >= 9)
                        {
                            editor.putInt(content, pingEvent.failedCount).apply();
                        }
                        else
                        {
                            editor.putInt(content, pingEvent.failedCount).commit();
                        }
                    }
                    SLog.d("AdCoreReporter", "addEventToPingEventSp, success, spName: " + spName + ", content: "
                            + content + ", failedCount: " + pingEvent.failedCount);
                }
                else
                {
                    SLog.d("AdCoreReporter", "addEventToPingEventSp, failed, already contains.");
                }
            }
        }
    }

    /**
     * Opens the file with mode 0 (private) on the static context. When that context is null,
     * nothing is cached and the lookup returns null.
     */
    private synchronized void cacheSharedPreferences(String key)
    {
        if (AdCoreUtils.CONTEXT != null)
        {
            SharedPreferences sp = AdCoreUtils.CONTEXT.getSharedPreferences(key, 0);
            spCache.put(key, sp);
        }
    }

    /**
     * A failed lookup adds no map entry, so a later call tries again once the context is set.
     */
    protected synchronized SharedPreferences getSharedPreferences(String key)
    {
        if (spCache == null)
        {
            spCache = new HashMap<String, SharedPreferences>();
            cacheSharedPreferences(key);
        }
        else if (!spCache.containsKey(key))
        {
            cacheSharedPreferences(key);
        }
        return spCache.get(key);
    }

    /**
     * Both overloads only schedule an ExceptionReportWorker to run at once on the pool; with no
     * usable pool, the report is logged and dropped.
     */
    public void reportException(String extra)
    {
        if (isScheduledThreadPoolAvailable())
        {
            SLog.d("AdCoreReporter", "reportException, extra: " + extra);
            scheduledThreadPool.schedule(new ExceptionReportWorker(null, extra), 0, TimeUnit.SECONDS);
        }
        else
        {
            SLog.d("AdCoreReporter", "reportException, scheduledThreadPool is not available.");
        }
    }

    public void reportException(Throwable e, String extra)
    {
        if (isScheduledThreadPoolAvailable())
        {
            SLog.d("AdCoreReporter", "reportException, extra: " + extra + ", e: " + e);
            scheduledThreadPool.schedule(new ExceptionReportWorker(e, extra), 0, TimeUnit.SECONDS);
        }
        else
        {
            SLog.d("AdCoreReporter", "reportException, scheduledThreadPool is not available.");
        }
    }

    private class ExceptionReportWorker implements Runnable
    {
        private Throwable e;
        private String extra;

        private ExceptionReportWorker(Throwable e, String extra)
        {
            this.e = e;
            this.extra = extra;
        }

        @Override
        public void run()
        {
            // There is nothing to report when there is neither a throwable nor any text.
            if (e == null && TextUtils.isEmpty(extra))
            {
                return;
            }
            JSONObject exObj = new JSONObject();
            try
            {
                exObj.put("pf", AdCoreSystemUtil.getPf());
                exObj.put("data", AdCoreUtils.getUserData(null));
                exObj.put("appname", AdCoreSystemUtil.getApkName());
                // The prefix is added before the branch. For a throwable with message "boom" and
                // extra "x", ex_msg becomes "boom, OMG_ADCORE_SDK: x".
                extra = "OMG_ADCORE_SDK: " + extra;
                if (e == null)
                {
                    exObj.put("ex_msg", extra);
                }
                else
                {
                    if (e.getClass() != null)
                    {
                        exObj.put("ex_name", e.getClass().getName());
                    }
                    if (TextUtils.isEmpty(extra))
                    {
                        extra = e.getMessage();
                    }
                    else
                    {
                        extra = e.getMessage() + ", " + extra;
                    }
                    if (!TextUtils.isEmpty(extra))
                    {
                        exObj.put("ex_msg", extra);
                    }
                    if (e.getCause() != null)
                    {
                        exObj.put("ex_reason", e.getCause().toString());
                    }
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    if (stackTraceElements != null && stackTraceElements.length > 0)
                    {
                        // i counts only non-null frames, so the JSON array has no gaps where a
                        // null frame is skipped.
                        int i = 0;
                        JSONArray jsonArray = new JSONArray();
                        for (StackTraceElement stackTraceElement : stackTraceElements)
                        {
                            if (stackTraceElement != null)
                            {
                                jsonArray.put(i, stackTraceElement.toString());
                                i++;
                            }
                        }
                        exObj.put("ex_callStackSymbols", jsonArray);
                    }
                }
                // Setting the body makes doPingEventReport post the JSON to the exception URL, and
                // a failed post enters the same retry file as other events.
                AdCoreReportEvent event = new AdCoreReportEvent(AdCoreConfig.getInstance().getExceptionUrl());
                event.body = exObj.toString();
                doPingEventReport(event);
            }
            catch (Throwable t)
            {
            }
        }
    }

    /**
     * Schedules one drain of the retry file ten seconds from now; with no usable pool, nothing is
     * scheduled.
     */
    public void recoverReport()
    {
        if (isScheduledThreadPoolAvailable())
        {
            SLog.d("AdCoreReporter", "recoverReport");
            scheduledThreadPool.schedule(new RecoverReportWorker(), 10, TimeUnit.SECONDS);
        }
        else
        {
            SLog.d("AdCoreReporter", "recoverReport, scheduledThreadPool is not available.");
        }
    }

    private class RecoverReportWorker implements Runnable
    {
        @Override
        public void run()
        {

            SLog.d("AdCoreReporter", "AdCoreRecoverReportWorker run.");

            doEventReportFromSp();
        }
    }

    /**
     * Schedules the event to be sent at once on the pool, so the caller never waits on the
     * network.
     */
    public void reportEventNow(AdCoreReportEvent event)
    {
        if (isScheduledThreadPoolAvailable())
        {
            SLog.d("AdCoreReporter", "reportEventNow, event: " + event);
            scheduledThreadPool.schedule(new EventReportWorker(event), 0, TimeUnit.SECONDS);
        }
        else
        {
            SLog.d("AdCoreReporter", "reportEventNow, scheduledThreadPool is not available.");
        }
    }

    private class EventReportWorker implements Runnable
    {
        private AdCoreReportEvent event;

        private EventReportWorker(AdCoreReportEvent event)
        {
            this.event = event;
        }

        @Override
        public void run()
        {

            SLog.d("AdCoreReporter", "AdCoreEventReportWorker run.");
            doPingEventReport(event);
        }
    }

    /**
     * Checks for null, then shut down, then terminated, and logs the first that applies; only a
     * live pool counts as available.
     */
    protected boolean isScheduledThreadPoolAvailable()
    {
        boolean availabe = false;
        if (scheduledThreadPool == null)
        {
            SLog.d("AdCoreReporter", "isScheduledThreadPoolAvailable, scheduledThreadPool is null.");
        }
        else if (scheduledThreadPool.isShutdown())
        {
            SLog.d("AdCoreReporter", "isScheduledThreadPoolAvailable, scheduledThreadPool is shutdown.");
        }
        else if (scheduledThreadPool.isTerminated())
        {
            SLog.d("AdCoreReporter", "isScheduledThreadPoolAvailable, scheduledThreadPool is terminated.");
        }
        else
        {
            availabe = true;
        }
        return availabe;
    }
}
