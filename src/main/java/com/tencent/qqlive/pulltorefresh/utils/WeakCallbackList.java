/*
 * Keeps weakly referenced listeners without duplicates and dispatches to them in insertion order
 * until one handles the event. Add and remove change the queue under its monitor, and dispatch
 * iterates a copy taken under the same monitor. Listeners may therefore add or remove themselves
 * during dispatch without changing the current round.
 */
package com.tencent.qqlive.pulltorefresh.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WeakCallbackList<T>
{
    private final ConcurrentLinkedQueue<WeakReference<T>> listeners = new ConcurrentLinkedQueue<WeakReference<T>>();

    /**
     * Static, so it applies to every list; when true, a listener exception is rethrown on the main
     * thread after being logged.
     */
    private static boolean throwOnError;

    public void addListener(T callback)
    {
        if (callback == null)
            return;
        synchronized (listeners)
        {
            boolean foundCallback = false;

            // One pass both purges entries whose referents were collected and checks identity (==,
            // not equals), so each object is registered once.
            Iterator<WeakReference<T>> it = listeners.iterator();
            while (it.hasNext())
            {
                WeakReference<T> r = it.next();
                T m = r.get();
                if (m == null)
                {
                    it.remove();
                    continue;
                }
                if (m == callback)
                {
                    foundCallback = true;
                }
            }
            if (!foundCallback)
            {
                WeakReference<T> newItem = new WeakReference<T>(callback);
                listeners.add(newItem);
            }
        }
    }

    public void removeListener(T callback)
    {
        if (callback == null)
            return;
        synchronized (listeners)
        {
            Iterator<WeakReference<T>> it = listeners.iterator();
            while (it.hasNext())
            {
                WeakReference<T> r = it.next();
                // Removes only the first match; addListener keeps at most one entry per object.
                if (r.get() == callback)
                {
                    it.remove();
                    return;
                }
            }
        }
    }

    public boolean dispatch(Predicate<T> predicate)
    {
        ConcurrentLinkedQueue<WeakReference<T>> cloneList = null;
        synchronized (listeners)
        {
            if (listeners.size() > 0)
            {
                // Copying under the lock lets predicates run without holding it.
                cloneList = new ConcurrentLinkedQueue<WeakReference<T>>(listeners);
            }
        }
        if (cloneList != null)
        {
            for (WeakReference<T> r : cloneList)
            {
                final T m = r.get();
                if (m != null)
                {
                    try
                    {
                        // The first listener whose test returns true ends dispatch with true, and
                        // later listeners are skipped.
                        if (predicate.test(m))
                            return true;
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                        Log.e("crash", e.toString(), e);
                        if (throwOnError)
                        {
                            // Posting the throw makes it crash the main looper later instead of
                            // aborting this dispatch, and the loop goes on to the next listener.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                throw new RuntimeException(e);
                            });
                        }
                    }
                }
            }
        }
        return false;
    }

    public interface Predicate<T>
    {
        boolean test(T t);
    }
}
