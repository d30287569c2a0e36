package com.tencent.firevideo.modules.publish.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.scene.template.TemplateResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the materials an edit session needs (fonts, stickers) into the publish asset folders,
 * one download an id at a time. A file already there is not fetched again. clear() drops the
 * session's running downloads.
 */
public class PublishManager {
    private static volatile PublishManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call> running = new HashMap<>();
    private final Map<String, List<DownloadCallback>> waiting = new HashMap<>();

    public static PublishManager getInstance() {
        if (instance == null) {
            synchronized (PublishManager.class) {
                if (instance == null) {
                    instance = new PublishManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param font true for a font (fonts folder), false for a sticker material (stickers folder)
     */
    public synchronized void download(String id, String url, boolean font, DownloadCallback callback) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            notify(callback, id, null, false);
            return;
        }
        String dir = font ? TemplateResourceManager.getFontsRootDir() : TemplateResourceManager.getStickerRootDir();
        File target = new File(dir, id);
        if (target.isFile() && target.length() > 0) {
            notify(callback, id, target.getAbsolutePath(), true);
            return;
        }
        if (running.containsKey(id)) {
            List<DownloadCallback> others = waiting.get(id);
            if (others == null) {
                others = new ArrayList<>();
                waiting.put(id, others);
            }
            others.add(callback);
            return;
        }
        Call call = client.newCall(new Request.Builder().url(url).build());
        running.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(id, call, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File saved = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        saved = save(response.body().byteStream(), target);
                    }
                } finally {
                    response.close();
                }
                finish(id, call, callback, saved);
            }
        });
    }

    /**
     * Cancels the downloads still running; their callbacks are not called.
     */
    public synchronized void clear() {
        for (Call call : running.values()) {
            call.cancel();
        }
        running.clear();
        waiting.clear();
    }

    public void release() {
        clear();
    }

    private void finish(String id, Call call, DownloadCallback callback, File saved) {
        List<DownloadCallback> others;
        synchronized (this) {
            if (running.get(id) != call) {
                return;
            }
            running.remove(id);
            others = waiting.remove(id);
        }
        notify(callback, id, saved == null ? null : saved.getAbsolutePath(), saved != null);
        if (others != null) {
            for (DownloadCallback other : others) {
                notify(other, id, saved == null ? null : saved.getAbsolutePath(), saved != null);
            }
        }
    }

    private static File save(InputStream in, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(target.getAbsolutePath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            return null;
        }
        return temp.renameTo(target) ? target : null;
    }

    private void notify(DownloadCallback callback, String id, String path, boolean success) {
        if (callback != null) {
            mainHandler.post(() -> callback.onDownloadFinish(id, path, success));
        }
    }

    /**
     * A listener of the manager's publishing; the clip page keeps one that takes no event.
     */
    public interface PublishListener {
    }

    public interface DownloadCallback {
        void onDownloadFinish(String id, String localPath, boolean success);
    }
}
