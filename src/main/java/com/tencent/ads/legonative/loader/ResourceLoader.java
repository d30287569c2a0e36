/*
 * Loads images as Bitmap and videos as File for registered listeners, sharing one in-flight
 * Session per url through the runningSession map. loadFile creates or joins a Session and posts it
 * to cHandler on the Daemon looper. cHandler tries the cache, a local path or a drawable resource
 * first, and on a miss hands the Session to a TaskRunnable on the thread pool, which downloads
 * through ResourceCache. Both paths post to dhandler on the main looper, which calls the
 * listeners, drops the Session from the map and marks it finished. abortLoad detaches listeners
 * and cancels a Session once none remain.
 */
package com.tencent.ads.legonative.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ads.legonative.LNManager;
import com.tencent.ads.legonative.utils.Daemon;
import com.tencent.ads.legonative.utils.Log;
import com.tencent.ads.legonative.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 负责图片、视频等资源的加载和缓存
 *
 */
public class ResourceLoader {

    private static final String TAG = ResourceLoader.class.getSimpleName();

    /**
     * Created lazily by getInstance, which is synchronized, so concurrent first calls still yield
     * one loader and with it one runningSession map and one thread pool.
     */
    private static ResourceLoader instance;

    public static synchronized ResourceLoader getInstance() {

        if (instance == null) {
            instance = new ResourceLoader();
        }

        return instance;
    }



    /**
     * 下载事件侦听接口
     *
     */
    public interface LoadListener {

        /**
         * Called only on the pool path, on the main thread, just before a download or decode
         * begins; a cache hit goes straight to onLoadFinish without it.
         */
        public void onLoadStart(String url);
        /**
         * obj is a Bitmap for type 0 and a File for type 1; a null result is reported through
         * onLoadFailed instead, so obj is never null here.
         */
        public void onLoadFinish(String url, Object obj);
        public void onLoadFailed(String url, String error);
    }

    /**
     * 内部资源加载任务
     *
     */
    private static class Session {

        /**
         * Per-url load state shared by loadFile, cHandler, TaskRunnable and dhandler; type 0
         * selects the image branches and type 1 the video branches.
         */
        public int type = -1;
        public String url;
        public String md5;

        public Object result = null;
        public String error = null;

        /**
         * Holds minus the start clock while loading and the elapsed milliseconds once loading
         * ends; see TaskRunnable.run.
         */
        public long time;

        /**
         * isFinish is set by dhandler after the Session has been removed from runningSession;
         * isCanceled is set by abortLoad and read only when a TaskRunnable starts.
         */
        boolean isFinish = false;
        boolean isCanceled = false;

        /**
         * Appended by loadFile and trimmed by abortLoad on the caller's thread, and iterated by
         * dhandler on the main thread.
         */
        public List<LoadListener> listeners = new ArrayList<ResourceLoader.LoadListener>();

    }

    /**
     * Keyed by url; holds a Session from loadFile until dhandler reports its result, so concurrent
     * requests for one url share a single load.
     */
    private ConcurrentHashMap<String, Session> runningSession = new ConcurrentHashMap<String, Session>();

    private ResourceLoader() {}

    /**
     * 取消加载
     *
     * @param url 资源地址
     * @param listener
     */
    public void abortLoad(String url, LoadListener listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Session session = runningSession.get(url);
        if (session != null) {
            // 删除listener
            session.listeners.remove(listener);

            // Removing the last listener cancels the Session and drops it from the map, so a later
            // loadFile for the same url starts a new Session; a TaskRunnable that is already
            // running is not stopped, since isCanceled is checked only when run begins.
            if (session.listeners.size() == 0) {
                // 已经没有listener了， 就不再下载了
                session.isCanceled = true;
                runningSession.remove(url);
            }
        }

    }

    /**
     * 加载视频
     *
     * @param url 资源地址
     * @param listener 资源加载侦听器
     */
    public void loadVideo(String url, LoadListener listener) {

        loadVideo(url, null, listener);
    }

    /**
     * 加载视频
     *
     * @param url 资源地址
     * @param md5 文件对应md5
     * @param listener 资源加载侦听器
     */
    public void loadVideo(String url, String md5, LoadListener listener) {

        // Type 1 makes the result a File rather than a decoded Bitmap.
        loadFile(1, url, md5, listener);
    }

    /**
     * 加载图片
     *
     * @param url 资源地址
     * @param listener 资源加载侦听器
     */
    public void loadImage(String url, LoadListener listener) {

        loadImage(url, null, listener);
    }

    /**
     * 加载图片
     *
     * @param url 资源地址
     * @param md5 文件对应md5
     * @param listener 资源加载侦听器
     */
    public void loadImage(String url, String md5, LoadListener listener) {

        // Type 0 makes the result a decoded Bitmap.
        loadFile(0, url, md5, listener);
    }

    /**
     * 加载资源
     *
     * @param type 资源类型，分别为0:图片，1：视频
     * @param url  资源地址
     * @param md5  文件对应md5
     * @param listener 资源加载侦听器
     */
    public void loadFile(int type, String url, String md5, LoadListener listener) {

        // An empty url is logged and dropped without calling the listener, so the caller gets no
        // callback at all.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "loadFile failed: url is empty");
            return;
        }
        Log.d(TAG, "loadFile start: " + url);

        // Example: two calls for the same url before it finishes yield one Session with two
        // listeners and a single load; a null listener still joins or starts the load but receives
        // nothing.
        Session session = runningSession.get(url);
        if (session != null) {
            // session已存在，不需要重复下载
            if (listener != null) {
                // Callbacks for a finished Session run synchronously on the caller's thread,
                // unlike the main-thread callbacks sent by dhandler.
                if (session.isFinish) {
                    // session所属任务已经完成，直接回调listener
                    if (session.result != null) {

                        listener.onLoadFinish(url, session.result);

                        Log.d(TAG, "loadFile finish(prev ok): " + url);
                    } else {

                        listener.onLoadFailed(url, session.error);

                        Log.d(TAG, "loadFile failed(prev fail): " + url);
                    }

                } else {
                    // 任务还在下载，就等待
                    session.listeners.add(listener);
                }
            }

        } else {
            // session不存在
            Session newSession = new Session();
            newSession.type = type;
            newSession.url = url;
            newSession.md5 = md5;

            if (listener != null) {
                newSession.listeners.add(listener);
            }

            // 加入到runningSession
            runningSession.put(url, newSession);

            // 通过Handler中的消息处理进行调度
            cHandler.sendMessage(cHandler.obtainMessage(0, newSession));
        }
    }

    // 用于异步加载文件的线程池
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 6, 60,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Runs on the pool and loads straight from the source without the cache shortcut, posting a
     * start message and a finish message to dhandler.
     */
    private class TaskRunnable implements Runnable {

        private Session session;

        public TaskRunnable(Session session) {
            this.session = session;
        }

        @Override
        public void run() {

            // A Session cancelled before the task starts exits here with no message; abortLoad has
            // already removed it from runningSession and it has no listeners.
            if (!session.isCanceled) {
                // Elapsed-time trick: time starts as minus the start clock and the end clock is
                // added later, e.g. start 5000 and end 5320 give -5000 + 5320 = 320 ms.
                session.time = -SystemClock.elapsedRealtime();

               // 通知session已经开始加载
               dhandler.sendMessage(dhandler.obtainMessage(0, session));

               // An "http" prefix means a download through ResourceCache, a leading "/" means a
               // local file path, and anything else is treated as a drawable resource name looked
               // up in the app context.
               if (session.type == 0) {
                   // 从HTTP加载图片
                   if (session.url.startsWith("http")) {
                       session.result = loadImageFromHttp(session.url, session.md5);

                   } else if (session.url.startsWith("/")) {
                       InputStream is = Utils.getStreamFromFile(session.url);
                       if(is != null) {
                           session.result = BitmapFactory.decodeStream(is);
                           try { is.close(); } catch (Exception ignored) { }
                       }
                   } else {
                       session.result = BitmapFactory.decodeResource(LNManager.getAppContext()
                                       .getResources(),
                               Utils.getDrawableId(LNManager.getAppContext(), session.url));
                   }

               } else if (session.type == 1) {
                   // 加载视频
                   File file = null;
                   // For video, a url with neither prefix leaves file null, so the Session ends
                   // with a null result and its listeners get onLoadFailed.
                   if (session.url.startsWith("http")) {
                       file = loadFileFromHttp(session.url, session.md5);
                   } else if (session.url.startsWith("/")) {
                       file = new File(session.url);
                   }
                   // A download or path that yields no existing file leaves result null, which
                   // dhandler reports as a failure.
                   if (file != null && file.exists()) {
                       session.result = file;
                   }
               }

               // 通知session加载完成

               session.time += SystemClock.elapsedRealtime();
               // What 1 tells dhandler the load has ended; success or failure is decided there
               // only by whether result is null.
               dhandler.sendMessage(dhandler.obtainMessage(1, session));
               Log.d(TAG, "load url:" + session.url + " cost:" + session.time + "ms");
           }
        }
    }


    // 先从缓存加载资源，未命中时交给线程池加载
    private final Handler cHandler = new Handler(Daemon.looper()) {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the Daemon looper. The local-file and drawable branches decode here
            // directly, so for image urls without the "http" prefix the pool is used only when
            // this decode yields null.
            if (msg.obj instanceof Session) {
                Session session = (Session) msg.obj;
                Object result = null;
                if (session.type == 0) {
                    // 从缓存加载图片
                    if (session.url.startsWith("http")) {
                        result = loadImageFromCache(session.url, session.md5);
                    } else if (session.url.startsWith("/")) {
                        InputStream is = Utils.getStreamFromFile(session.url);
                        if(is != null) {
                            result = BitmapFactory.decodeStream(is);
                            try { is.close(); } catch (Exception ignored) { }
                        }
                    } else {
                        result = BitmapFactory.decodeResource(LNManager.getAppContext()
                                        .getResources(),
                                Utils.getDrawableId(LNManager.getAppContext(), session.url));
                    }
                    // Assigned even when null, so the check below decides between dhandler and the
                    // pool.
                    session.result = result;
                } else if (session.type == 1) {
                    // 从缓存加载视频
                    File file = null;
                    if (session.url.startsWith("http")) {
                        file = loadFileFromCache(session.url, session.md5);
                        result = file;
                    } else if (session.url.startsWith("/")) {
                        file = new File(session.url);
                        result = file;
                    }
                    // For "/" paths a File object is always created, so this existence check is
                    // what separates a hit from a miss; a missing local video goes to the pool,
                    // which makes the same check.
                    if (result != null && file.exists()) {
                        session.result = result;
                    }
                } else {
                    // An unknown type returns without notifying anyone and leaves the Session in
                    // runningSession, so later loads of that url only add listeners to it.
                    Log.w(TAG, "cHandler -> unknown file type:" + session.type);
                    return;
                }

                // A hit skips the pool and the onLoadStart callback. A miss is queued on the
                // executor, whose unbounded queue keeps it at its three core threads.
                if (session.result != null) {
                    // 通知File已经完成加载
                    dhandler.sendMessage(dhandler.obtainMessage(1, session));
                    Log.d(TAG, "cHandler -> get cache success: " + session.url);

                } else {
                    // 缓存中不存在
                    executor.execute(new TaskRunnable(session));

                    Log.d(TAG, "cHandler -> get cache fail, try to load from http: " + session.url);
                }
            }
        }

    };

    // 在主线程回调listener

    private final Handler dhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the main thread, so every listener callback for a load made through the
            // handlers happens there; what 0 is TaskRunnable's start notice and any other what is
            // the finish notice.
            if (msg.obj instanceof  Session) {
                Session session = (Session) msg.obj;
                if (msg.what == 0) {
                    // 通知所有listener任务开始加载
                    for (LoadListener listener : session.listeners) {
                        if (listener != null) {
                            listener.onLoadStart(session.url);
                        }
                    }
                    Log.d(TAG, "onLoadStart: " + session.url);
                } else {
                    // 加载结束，通知所有listener
                    for (LoadListener listener : session.listeners) {
                        if (listener != null) {
                            if (session.result != null) {
                                listener.onLoadFinish(session.url, session.result);
                            } else {
                                listener.onLoadFailed(session.url, session.error);
                            }
                        }
                    }
                    // 删除session
                    runningSession.remove(session.url, session);

                    if (session.result != null) {
                        Log.d(TAG, "onLoadFinish: " + session.url);
                    } else {
                        Log.w(TAG, "onLoadFailed: " + session.url + " error:" + session.error);
                    }

                    // Set only after removal, so a loadFile arriving later creates a fresh
                    // Session; the two-argument remove above leaves alone any newer Session
                    // already stored under the same url.
                    session.isFinish = true;
                }
            }
        }
    };

    /**
     * 从缓存加载文件
     *
     * @private
     */
    private File loadFileFromCache(String url, String md5) {

        try {

            // Returns the cached file only when ResourceCache maps the url to a name, the file
            // exists and, when md5 is non-null, validateFile accepts it; a mismatch also deletes
            // the file, and any exception yields null.
            String fileName = ResourceCache.get(url);
            if (fileName != null) {

                final File file = new File(fileName);
                if (file.exists()) {
                    if (md5 != null) {
                        if (validateFile(fileName, md5)) {

                            Log.d(TAG, "loadFileFromCache success: " + url);
                            return file;

                        }
                    } else {
                        Log.d(TAG, "loadFileFromCache success: " + url);

                        return file;
                    }
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "loadFileFromCache fail: " + url, t);
        }

        return null;
    }

    /**
     * 从缓存加载图片
     *
     * @private
     */
    private Bitmap loadImageFromCache(String url, String md5) {

        // Unlike the file variant there is no existence check or try/catch here; a null bitmap
        // from Utils.fromFileToBitmap sends the Session to the pool.
        Bitmap bitmap = null;

        String fileName = ResourceCache.get(url);
        if (fileName != null) {

            if (md5 != null) {
                if (validateFile(fileName, md5)) {
                    bitmap = Utils.fromFileToBitmap(fileName);
                }
            } else {
                bitmap = Utils.fromFileToBitmap(fileName);
            }
        }

        if (bitmap != null) {

            Log.d(TAG, "loadImageFromCache success: " + url);

        }

        return bitmap;
    }

    /**
     * 从Http加载图片
     */
    public Bitmap loadImageFromHttp(String url, String md5) {

        try {
            // The stream is stored by ResourceCache.put and the name passed in is used only in
            // fetchToFile's warning log; the name is looked up again afterwards because the first
            // lookup may have returned null.
            fetchToFile(url, ResourceCache.get(url));

            String fileName = ResourceCache.get(url);
            Bitmap bitmap = null;

            if (fileName != null) {

                if (md5 != null) {
                    if (validateFile(fileName, md5)) {
                        bitmap = Utils.fromFileToBitmap(fileName);
                    }
                } else {
                    bitmap = Utils.fromFileToBitmap(fileName);
                }
            }

            if (bitmap != null) {

                Log.d(TAG, "loadImageFromHttp success: " + url);
                return bitmap;
            } else {
                Log.w(TAG, "loadImageFromHttp fail: " + url);
            }

        } catch (Throwable t) {
            Log.e(TAG, "loadImageFromHttp fail: " + url, t);
        }

        return null;
    }

    /**
     * 从Http加载文件
     */
    public File loadFileFromHttp(String url, String md5) {

        try {
            // A download is tried only when ResourceCache already maps the url to a file name;
            // with no mapping the method returns null without fetching.
            String fileName = ResourceCache.get(url);
            if (fileName != null) {

                final File file = new File(fileName);

                // Example: with a name found and the fetch written, a null md5 returns the File,
                // while a mismatching md5 deletes it and falls through to the final null.
                fetchToFile(url, fileName);

                if (md5 != null) {
                    if (validateFile(fileName, md5)) {

                        Log.d(TAG, "loadFileFromHttp success: " + url);
                        return file;

                    }
                } else {
                    Log.d(TAG, "loadFileFromHttp success: " + url);

                    return file;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "loadFileFromHttp fail: " + url, t);
        }

        Log.w(TAG, "loadFileFromHttp fail");
        return null;
    }

    /**
     * 下载文件流到本地文件
     *
     * @private
     */
    private void fetchToFile(String url, String fileName) {

        try {
            // Failures are only logged: a null stream, a false from ResourceCache.put or a thrown
            // error all return normally, so callers find out by what the cache holds afterwards.
            InputStream inputStream = Utils.getStreamFromUrl(url);
            if (inputStream != null) {
                if (!ResourceCache.put(url, inputStream)) {
                    Log.w(TAG, "fetchToFile -> failed, url:" + url + ", fileName:" + fileName);
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "fetchToFile failed: " + url, t);
        }
    }

    /**
     * 校验文件MD5
     *
     * @private
     */
    private boolean validateFile(String fileName, String md5) {

        if (fileName != null) {

            // A null or empty md5 passes without hashing; a null fileName always fails.
            if (TextUtils.isEmpty(md5)) {
                Log.w(TAG, "validate file succeed but md5 is null");
                return true;
            } else {
                File file = new File(fileName);

                // The comparison ignores case, so upper- and lower-case hex digests match; a null
                // or different digest deletes the file, so a later cache lookup will not return
                // it.
                String result = Utils.getFileMD5(file);
                if (result != null && md5.equalsIgnoreCase(result)) {

                    Log.d(TAG, "validate file succeed: " + fileName);
                    return true;
                } else {
                    file.delete();
                    Log.d(TAG, "validate file failed: " + fileName
                            + " md5 result is " + result + ", not " + md5);
                }
            }
        }

        return false;
    }

}
