/*
 * Debug broadcast hook: onReceive reads the string extra "param" and dispatches on it. It can dump
 * every live thread's stack to the error log, throw a RuntimeException to simulate a crash, or
 * clear the PAG view cache on the main thread. A null intent or a missing param is logged and
 * ignored. An unrecognised param matches no case and does nothing.
 */
package com.tencent.firevideo.modules.plugin.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.pag.PagViewCache;

import java.util.Map;

public class DebugReceiver extends BroadcastReceiver {

    /**
     * These final fields are compile-time constants, which is what lets them serve as case labels
     * in the string switch in onReceive.
     */
    private final String cmdAll = "all";
    private final String cmdThreadInfo = "threadInfo";
    private final String cmdError = "error";
    private final String cmdPagInfo = "pagInfo";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("DebugReceiver", "onReceive");
        if (intent == null) {
            Log.e("DebugReceiver", "onReceive intent = null, return");
            return;
        }
        String param = intent.getStringExtra("param");
        if (param == null) {
            Log.e("DebugReceiver", "onReceive param = null, return");
            return;
        }

        switch (param){
            case cmdAll:
                dumpAllThreads();
                break;
            case cmdThreadInfo:
                dumpThreadStacks();
                break;
            case cmdError:
                // Thrown on purpose from onReceive so the crash path can be exercised; no break
                // follows because control never continues past the throw.
                throw new RuntimeException("Debug调试模式模拟Crash");
            case cmdPagInfo:
                // The cache clear is posted to the main thread rather than run inline in
                // onReceive.
                FireApplication.postToMainThread(() -> PagViewCache.getInstance().clear());
                break;
        }
    }

    private void dumpAllThreads() {
        dumpThreadStacks();
    }

    private void dumpThreadStacks() {
        // Snapshot of all live threads at this moment. Each entry is logged as a begin marker,
        // then one indented class.method(file:line) line per frame, then an end marker; the value
        // logged after "thread:" is the thread priority.
        Map<Thread, StackTraceElement[]> map = Thread.getAllStackTraces();
        Log.e("DebugReceiver", " start dump all thread stack ==============================================");
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            Thread thread = entry.getKey();
            StackTraceElement[] stackTraceElements = entry.getValue();
            Log.e("DebugReceiver",("thread name:" + thread.getName() + " id:" + thread.getId() + " thread:" + thread.getPriority() + " begin=========="));
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                Log.e("DebugReceiver","    " + stackTraceElement.getClassName()
                        + "." + stackTraceElement.getMethodName()
                        + "(" + stackTraceElement.getFileName()
                        + ":" + stackTraceElement.getLineNumber() + ")");
            }
            Log.e("DebugReceiver","thread name:" + thread.getName() + " id:" + thread.getId() + " thread:" + thread.getPriority() + " end==========");
        }
        Log.e("DebugReceiver","dump end ==============================================");
    }

    public static void init() {
    }

}
