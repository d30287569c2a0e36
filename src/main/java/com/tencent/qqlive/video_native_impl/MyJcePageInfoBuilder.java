/*
 * Builds VideoNative page input from local jce-format files, treating the url as a file path. A
 * cached page answers synchronously on the caller's thread. Otherwise a pool thread opens and
 * reads the file, caches pages that have a root node, and posts success or failure to the main
 * thread.
 */
package com.tencent.qqlive.video_native_impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.utils.ThreadPoolManager;
import com.tencent.videonative.dimpl.input.jce.JceVNPage;
import com.tencent.videonative.dimpl.input.reader.JceReader;
import com.tencent.videonative.dimpl.input.wrapper.JceCssInput;
import com.tencent.videonative.dimpl.input.wrapper.JceDataInput;
import com.tencent.videonative.dimpl.input.wrapper.JceNodeInput;
import com.tencent.videonative.page.builder.IPageInfoBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class MyJcePageInfoBuilder implements IPageInfoBuilder {

    /**
     * Keyed by the path given to build. Access is synchronized on the map itself because it is
     * read on the caller's thread and written on pool threads.
     */
    private final HashMap<String, JceVNPage> mCache = new HashMap<>();
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void build(String url, Callback callback) {
        JceVNPage cache;
        synchronized (mCache) {
            cache = mCache.get(url);
        }
        if (cache != null) {
            doCallback(cache, callback);
            return;
        }
        // Two misses for the same path before either finishes will both read the file; the later
        // put replaces the earlier entry.
        asyncGetPageInfoFromLocal(url, callback);
    }

    private void doCallback(JceVNPage jcePage, Callback callback) {
        // Each call wraps the page's data, css and root node in a fresh set of input objects
        // around the same cached page.
        callback.onSuccess(new JceDataInput(jcePage.data), new JceCssInput(jcePage.css), new JceNodeInput(jcePage.rootNode), jcePage.pageName);
    }

    private void asyncGetPageInfoFromLocal(final String fileName, final Callback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream inputStream;
                try {
                    inputStream = new FileInputStream(fileName);
                } catch (IOException ignore) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 125 is used when the file cannot be opened.
                            callback.onFailure(125);
                        }
                    });
                    return;
                }
                final JceVNPage jcePage = new JceVNPage();
                try {
                    JceReader.read(jcePage, inputStream);
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                // Code 126 is used when reading left no root node; such pages are not cached.
                if (jcePage.rootNode == null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(126);
                        }
                    });
                    return;
                }
                synchronized (mCache) {
                    mCache.put(fileName, jcePage);
                }
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doCallback(jcePage, callback);
                    }
                });
            }
        });
    }
}
