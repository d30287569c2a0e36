package com.tencent.firevideo.modules.publish.ui.music.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.protocol.qqfire_jce.MusicInfo;
import com.tencent.qqlive.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The music library's files: a piece of music is fetched once into the app's cache folder and
 * found there again while the library is open (init to release).
 */
public class MusicCache {
    private static final MusicCache INSTANCE = new MusicCache();

    public interface Callback {
        /** The local file of the music, or null when it could not be fetched. */
        void onFetched(String path);
    }

    private final Map<String, String> paths = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private File folder;

    public static MusicCache getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int materialType) {
        folder = new File(FireApplication.getAppContext().getCacheDir(), "music" + File.separator + materialType);
        folder.mkdirs();
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public synchronized void release() {
        paths.clear();
    }

    /** Fetches the music's file on an IO thread and answers on the main thread. */
    public void fetch(MusicInfo music, Callback callback) {
        String cached = music == null ? null : paths.get(music.musicId);
        if (cached != null && new File(cached).exists()) {
            callback.onFetched(cached);
            return;
        }
        ThreadManager.getInstance().execIo(() -> {
            String path = download(music);
            mainHandler.post(() -> callback.onFetched(path));
        });
    }

    private String download(MusicInfo music) {
        File dir;
        OkHttpClient http;
        synchronized (this) {
            dir = folder;
            http = client;
        }
        if (music == null || music.materialInfo == null || TextUtils.isEmpty(music.materialInfo.downloadUrl)
                || dir == null || http == null) {
            return null;
        }
        File file = new File(dir, music.musicId);
        try (Response response = http.newCall(new Request.Builder().url(music.materialInfo.downloadUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            file.delete();
            return null;
        }
        paths.put(music.musicId, file.getPath());
        return file.getPath();
    }
}
