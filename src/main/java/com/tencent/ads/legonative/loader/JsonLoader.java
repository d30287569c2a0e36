/*
 * Downloads a JSON document over HTTP GET on a pool thread, parses it, and reports start, success
 * or failure to listeners on the main thread. A single shared instance keeps one Session per URL
 * in a static map. A call for a URL whose session is still running only joins its listener list,
 * and a finished successful session answers at once from its stored result. A failed session is
 * replaced by a new download. TaskRunnable fills the session and posts message 0 before the
 * request and message 1 after it; the main-thread handler uses that code to pick the callbacks and
 * then marks the session finished.
 */
package com.tencent.ads.legonative.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.ads.legonative.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class JsonLoader {
    private static final String TAG = JsonLoader.class.getSimpleName();

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls build only
     * one loader.
     */
    private static JsonLoader instance;

    /**
     * Keyed by URL. Successful sessions stay here so later calls reuse their result. Failed
     * sessions are removed before the failure is delivered, so a listener that retries starts a
     * new download.
     */
    private static ConcurrentHashMap<String, Session> runningSession = new ConcurrentHashMap<>();

    /**
     * With an unbounded LinkedBlockingQueue, tasks beyond the three core threads wait in the queue
     * instead of starting extra threads.
     */
    private ThreadPoolExecutor executor;

    public static synchronized JsonLoader getInstance() {

        if (instance == null) {
            instance = new JsonLoader();
        }

        return instance;
    }

    /**
     * Callbacks from a download run on the main thread, but onLoadFinish for an already finished
     * session is called directly on the thread that called loadJson.
     */
    public interface LoadListener {
        void onLoadStart(String url);

        void onLoadFinish(String url, JSONObject jsonObject);

        void onLoadFailed(String url, String error);
    }

    private JsonLoader() {
        executor = new ThreadPoolExecutor(3, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * A what of 0 means the download started; any other value means it ended and result or error
     * is set.
     */
    private final Handler dhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Session)) {
                return;
            }
            Session s = (Session) msg.obj;
            if (msg.what == 0) {
                // Iterates over a copy so a listener that calls abortLoad during its callback does
                // not change the list being looped over.
                for (LoadListener listener : new ArrayList<>(s.listeners)) {
                    listener.onLoadStart(s.url);
                }
                Log.d(TAG, "onLoadStart: " + s.url);
            } else {
                if (s.result == null) {
                    // The two-argument remove drops the entry only if the URL still maps to this
                    // session, so a newer session for the same URL stays.
                    runningSession.remove(s.url, s);
                }
                for (LoadListener listener : new ArrayList<>(s.listeners)) {
                    if (s.result != null) {
                        listener.onLoadFinish(s.url, s.result);
                    } else {
                        listener.onLoadFailed(s.url, s.error);
                    }
                }
                if (s.result != null) {
                    Log.d(TAG, "onLoadFinish: " + s.url);
                } else {
                    Log.w(TAG, "onLoadFailed: " + s.url + " error:" + s.error);
                }
                // Set only after the callbacks run; until then loadJson adds new listeners to this
                // session instead of answering them directly.
                s.isFinish = true;
            }
        }
    };

    /**
     * A null listener or a URL with no session does nothing; the session is flagged canceled once
     * its last listener is removed.
     */
    public void abortLoad(String url, LoadListener listener) {
        if (listener == null) {
            return;
        }

        Session session = runningSession.get(url);
        if (session != null) {
            session.listeners.remove(listener);
            if (session.listeners.size() == 0) {
                session.isCanceled = true;
            }
        }
    }

    /**
     * A null listener is allowed, so the download still runs and its result is kept for later
     * callers.
     */
    public void loadJson(String url, LoadListener listener) {
        Session session = runningSession.get(url);
        if (session != null) {
            if (!session.isFinish) {
                Log.d(TAG, "same session running, just add listener: " + url);
                if (listener != null) {
                    session.listeners.add(listener);
                }
                return;
            } else {
                // A finished session with a null result failed, so control falls through and
                // starts a fresh download.
                if (session.result != null) {
                    if (listener != null) {
                        listener.onLoadFinish(url, session.result);
                    }
                    Log.d(TAG, "loadJson finish: pre session is finish");
                    return;
                }
            }
        }

        session = new Session();
        session.url = url;
        if (listener != null) {
            session.listeners.add(listener);
        }

        // Replaces any earlier session stored for this URL, so later lookups see the new one.
        runningSession.put(url, session);
        executor.execute(new TaskRunnable(session));
    }

    /**
     * Per-URL download state shared between the pool thread and the main-thread handler; a
     * non-null result means success, otherwise error holds the throwable's message, which may
     * itself be null.
     */
    private static class Session {
        public String url;
        public long time;
        boolean isFinish;
        boolean isCanceled;
        public List<LoadListener> listeners = new ArrayList<>();
        public JSONObject result;
        public String error;
    }

    private class TaskRunnable implements Runnable {
        private Session session;

        public TaskRunnable(Session session) {
            this.session = session;
        }

        @Override
        public void run() {
            // Start negative so adding the end time yields the elapsed duration
            session.time = -SystemClock.elapsedRealtime();
            // Posted before connecting, so listeners always get onLoadStart before the finish or
            // failure callback.
            dhandler.sendMessage(dhandler.obtainMessage(0, session));

            InputStream inputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            HttpURLConnection conn = null;

            try {
                URL u = new URL(session.url);
                conn = (HttpURLConnection) u.openConnection();

                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setRequestMethod("GET");
                conn.connect();

                inputStream = conn.getInputStream();

                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] data = new byte[4096];
                int count = -1;
                // Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
                // stream.
                while ((count = inputStream.read(data, 0, 4096)) != -1) {
                    byteArrayOutputStream.write(data, 0, count);
                }

                byte[] bytes = byteArrayOutputStream.toByteArray();

                // The body is always decoded as UTF-8, whatever charset the response declares.
                String result = new String(bytes, "UTF-8");
                JSONObject jsonObject = new JSONObject(result);

                session.result = jsonObject;

                // Example: a start at 1000 ms stores -1000, and an end at 1250 gives -1000 + 1250
                // = 250 ms elapsed.
                session.time += SystemClock.elapsedRealtime();
                dhandler.sendMessage(dhandler.obtainMessage(1, session));
                Log.d(TAG, "load url:" + session.url + " cost:" + session.time + "ms");
            } catch (Throwable tr) {
                Log.e(TAG, tr);

                session.error = tr.getMessage();
                dhandler.sendMessage(dhandler.obtainMessage(1, session));
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable tr) {
                }
                try {
                    if (byteArrayOutputStream != null) {
                        byteArrayOutputStream.close();
                    }
                } catch (Throwable tr) {
                }
                // Closes the error stream too, if one exists, before disconnecting.
                if (conn != null) {
                    try {
                        InputStream errorStream = conn.getErrorStream();
                        if (errorStream != null) {
                            errorStream.close();
                        }
                    } catch (Throwable tr) {
                    }
                    conn.disconnect();
                }
            }
        }
    }
}
