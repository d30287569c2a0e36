/*
 * Keeps a process-wide registry of live IActivity instances in a SparseArray keyed by activity id.
 * Ids are handed out in rising order from 1, so the largest key is the newest activity. Callers
 * get an id from createActivityId, register with putActivity and unregister with removeActivity.
 * removeActivity leaves topActivityId alone, so callers run updateTopActivity afterwards. Lookups,
 * the stack dump and the finish helpers walk the array from its last index down, that is from
 * newest to oldest.
 */
package com.tencent.qqlive.action.lifecycle;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public class ActivityListManager {
    private static final String TAG = "ActivityListManager";
    /**
     * SparseArray keeps its keys sorted ascending, so index size-1 holds the highest id and index
     * order matches the order ids were created.
     */
    private static final SparseArray<IActivity> ACTIVITY_LIST = new SparseArray<>();
    /**
     * Starts at 1 so that 0 can mean "no top activity" in topActivityId and getTopActivity.
     */
    private static final AtomicInteger ACTIVITY_ID = new AtomicInteger(1);
    /**
     * Highest id accepted by putActivity, or the value recomputed by updateTopActivity; 0 means
     * there is none.
     */
    private static int topActivityId;

    public static int createActivityId() {
        return ACTIVITY_ID.getAndIncrement();
    }

    public static boolean isEmptyStack(){
        return ACTIVITY_LIST.size() <= 0;
    }

    public static int getTopActivityId(){
        return topActivityId;
    }

    public static void putActivity(IActivity ia){
        int activityId = ia.getActivityId();
        Log.i(TAG, "putActivity put " + ia.getClass().getName() + "  class loader = " + ia.getClass().getClassLoader()  + "  getActivityId =" + activityId);
        // Only ids above the current top are stored, so registering the same or an older id again
        // does nothing; e.g. with top 5, id 4 is dropped and id 6 is stored and becomes top.
        if (activityId > topActivityId){
            topActivityId = activityId;
            ACTIVITY_LIST.put(topActivityId, ia);
        }
    }

    public static IActivity getActivity(String className){
        if (!TextUtils.isEmpty(className)) {
            IActivity curActivity;
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
                // Matches by simple class name, while getActivityForClassName,
                // getActivityInvertedIndex and backToActivity compare fully qualified names.
                if ((curActivity = ACTIVITY_LIST.valueAt(i)) != null && className.equals(curActivity.getClass().getSimpleName())){
                    return ACTIVITY_LIST.valueAt(i);
                }
            }
        }
        return null;
    }

    public static void removeActivity(IActivity ia){
        int activityId = ia.getActivityId();
        Log.i(TAG, "removeActivity removeActivity " + ia.getClass().getName() + "  class loader = " + ia.getClass().getClassLoader()  + "  ACTIVITY_ID =" + activityId);
        // topActivityId is not changed here; getTopActivity only sees the removal after
        // updateTopActivity runs.
        ACTIVITY_LIST.remove(activityId);
    }

    private static int getActivityId(IActivity ia){
        int activityId = ia.getActivityId();
        Log.i(TAG, "getActivityId " + ia.getClass().getName() + "  class loader = " + ia.getClass().getClassLoader() + " ACTIVITY_ID =" + activityId);
        return activityId;
    }

    private static void superFinish(IActivity ia) {
        ia.superFinish();
    }

    public static void updateTopActivity(){
        int size = ACTIVITY_LIST.size();
        if (size > 0){
            // The last index holds the highest key, so the newest remaining activity becomes top;
            // an id of -1 is turned into 0 below so it reads as no top.
            topActivityId = getActivityId(ACTIVITY_LIST.valueAt(size - 1));
            Log.i(TAG, "updateTopActivity topActivityId = " + topActivityId + " size = " + size);
            if (topActivityId == -1){
                topActivityId = 0;
            }
        }
        else{
            topActivityId = 0;
        }
    }

    public static void releaseActivity(){
        IActivity activity;
        for (int i = 0, size = ACTIVITY_LIST.size(); i < size; i++){
            activity = ACTIVITY_LIST.valueAt(i);
            // Each activity is finished through superFinish before the array is cleared, and the
            // following updateTopActivity resets the top to 0.
            superFinish(activity);
        }
        ACTIVITY_LIST.clear();
        updateTopActivity();
    }

    public static FragmentActivity getTopActivity(){
        if (topActivityId > 0) {
            IActivity topBaseActivity = ACTIVITY_LIST.get(topActivityId);
            return topBaseActivity instanceof FragmentActivity ? (FragmentActivity) topBaseActivity : null;
        }
        return null;
    }

    public static Activity getActivityForClassName(String className){
        IActivity curActivity;
        if (!TextUtils.isEmpty(className)){
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--){
                curActivity = ACTIVITY_LIST.valueAt(i);
                if (className.equals(curActivity.getClass().getName()) && curActivity instanceof Activity) {
                    return (Activity) curActivity;
                }
            }
        }
        return null;
    }

    public static int getActivityInvertedIndex(String className){
        if (!TextUtils.isEmpty(className)){
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--){
                if (className.equals(ACTIVITY_LIST.valueAt(i).getClass().getName())) {
                    // Counts positions from the top: with 3 entries and a match at index 1 the
                    // result is 3 - 1 - 1 = 1, and the newest entry gives 0.
                    return ACTIVITY_LIST.size() - i - 1;
                }
            }
        }
        return -1;
    }

    public static String getActivityListInfo(){
        StringBuilder info = new StringBuilder("BaseActivity Stack (size=");
        try {
            int count = ACTIVITY_LIST.size();
            info.append(count).append("):\n");
            IActivity ia;
            // i walks from newest to oldest while j numbers the output lines from 0 at the top.
            for (int i = count - 1, j = 0; i >= 0; i--, j++){
                ia = ACTIVITY_LIST.valueAt(i);
                info.append(j).append(" ");
                if (ia != null){
                    info.append(ia.getClass().getName()).
                            append(" commonActivityId=").append(ia.getActivityId()).
                            append(" isFinishing=").append(ia.isFinishing());
                }
                else{
                    info.append("null");
                }
                info.append("\n");
            }
        }catch (Throwable e){
            // A failure during the dump is appended as a stack trace instead of being thrown, so
            // the partial listing is still returned.
            info.append("\n").append(Log.getStackTraceString(e));
        }

        return info.toString();
    }

    public static void finishIntervalActivitys(Class cls, int intervalCount) {
        if(cls == null || ACTIVITY_LIST.size() <= 0){
            return;
        }
        IActivity curActivity;
        int index = 0;
        int startKey = -1;
        int endKey = -1;
        // Counts instances of cls from newest to oldest: the intervalCount-th match sets endKey
        // and the next older match sets startKey.
        for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
            curActivity = ACTIVITY_LIST.valueAt(i);
            if (curActivity.getClass().getName().equals(cls.getName())) {
                index++;
                if (index == intervalCount) { //找到须要删除的最后一个
                    endKey = getActivityId(curActivity);
                } else if (index == intervalCount + 1) { //找到要保留的起始一个
                    startKey = getActivityId(curActivity);
                }
            }
        }
        // Both keys must be above 1. With fewer than intervalCount + 1 matches, one key stays -1
        // and nothing is finished.
        if (startKey > 1 && endKey > 1) {
            // Finishes each registered, not yet finishing activity with an id from startKey up to
            // but excluding endKey, which keeps the intervalCount-th match; e.g. matches at ids 9,
            // 6 and 3 with intervalCount 1 give endKey 9 and startKey 6, so ids 6, 7 and 8 are
            // finished. Entries are not removed from the array here.
            for (int i = startKey; i < endKey; i ++) {
                curActivity = ACTIVITY_LIST.get(i);
                if (curActivity != null && !curActivity.isFinishing()) {
                    curActivity.finish();
                }
            }
        }
    }

    public static void backToActivity(String targetActivity) {
        if (TextUtils.isEmpty(targetActivity)){
            return;
        }
        int targetIndex = -1;
        int length = ACTIVITY_LIST.size();
        for (int i = length - 1; i >= 0; i--) {
            if (targetActivity.equals(ACTIVITY_LIST.valueAt(i).getClass().getName())) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex == -1) {
            return;
        }
        // Works from the end down so that lower indexes stay valid while removing; the target and
        // everything older is kept.
        for (int i = length - 1; i > targetIndex; i--) {
            superFinish(ACTIVITY_LIST.valueAt(i));
            ACTIVITY_LIST.removeAt(i);
        }
        // The target is now the last entry, so it becomes the top.
        updateTopActivity();
    }
    public static int getActivityCount() {
        return ACTIVITY_LIST.size();
    }

    public static SparseArray<IActivity> getActivityList(){
        // Returns the live array itself, so changes made through it change the registry directly.
        return ACTIVITY_LIST;
    }
}
