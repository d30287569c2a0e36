/*
 * Downloads every file belonging to one sticker pack as a single multi-file task. startDownload
 * gathers the pack thumbnail plus each sticker's preview and source URLs, removing duplicates, and
 * turns each into a file download. When all of them finish, onComplete rewrites those URL fields
 * to the local file paths. It then saves the stickers and marks the pack downloaded in the
 * database. The byUser flag is only stored here and is read by the manager.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.support.annotation.NonNull;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.FirePaths;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDao;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.qqlive.download.core.BaseDownloadTask;
import com.tencent.qqlive.download.core.MultiDownloadTask;
import com.tencent.qqlive.download.core.OkHttpDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Download all sticker resources in one sticker pack
 */
public class StickerPackDownloadTask extends MultiDownloadTask{
    private static final String TAG = "SPDT";
    /**
     * Read once when the class loads, unlike logDebug, which checks the flag on every call.
     */
    private static final boolean DEBUG_ENABLED = DebugConfig.isDebugEnabled();

    private StickerPack stickerPack;
    private boolean byUser;

    public StickerPack getStickerPack() {
        return stickerPack;
    }

    public void setByUser(boolean byUser) {
        this.byUser = byUser;
    }

    public boolean isByUser() {
        return byUser;
    }

    /**
     * super.onComplete runs first. An empty task list, from a pack with no stickers, skips the
     * path rewrite but still marks the pack downloaded.
     */
    @Override
    protected void onComplete(List<BaseDownloadTask> tasks) {
        super.onComplete(tasks);
        StickerDao stickerDao = StickerUtils.getStickerDao();
        int size = tasks.size();
        LogUtils.logDebug(TAG, "onComplete Download File " + size);

        long startTime = DEBUG_ENABLED ? System.currentTimeMillis() : 0;
        try {
            if (size > 0) {
                // download url -> local file path
                Map<String, String> urlPathMap = new HashMap<>(size);
                for (BaseDownloadTask task : tasks) {
                    urlPathMap.put(task.getDownloadUrl(), task.getLocalFilePath());
                }

                for (Sticker sticker : stickerPack.emojiMap) {
                    // Each field is replaced by the path found for its URL, and a URL missing from
                    // the map leaves the field null.
                    sticker.sourceFile = urlPathMap.get(sticker.sourceFile);
                    sticker.previewFile = urlPathMap.get(sticker.previewFile);
                }
                stickerDao.updateStickers(StickerUtils.toArray(stickerPack.emojiMap, Sticker.class));
                stickerPack.thumbnail = urlPathMap.get(stickerPack.thumbnail);
            }

            // State 1 is written after the stickers. Database errors are logged and reported but
            // not rethrown.
            stickerPack.downloadState = 1;
            stickerDao.updatePacks(new StickerPack[]{stickerPack});
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "onComplete", e);
            ExternalStorageUtil.reportDatabaseException(e);
        }
        if (DEBUG_ENABLED) {
            LogUtils.logDebug("SPDT_PERF", "update data spent time:" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Only prepares the task list, and start() must be called afterwards. An empty sticker list
     * calls onComplete synchronously, and a null list only logs, setting no tasks.
     */
    public void startDownload(@NonNull StickerPack stickerPack) {
        this.stickerPack = stickerPack;
        if (this.stickerPack.emojiMap != null) {
            if (this.stickerPack.emojiMap.size() > 0) {
                List<BaseDownloadTask> taskList = new ArrayList<>();
                // Deduplicates URLs across the thumbnail and all stickers. It is sized for two
                // URLs per sticker.
                HashSet<String> pathSet = new HashSet<>(this.stickerPack.emojiMap.size() * 2);
                // The thumbnail is always the first task.
                pathSet.add(stickerPack.thumbnail);
                taskList.add(createDownloadTask(stickerPack.thumbnail));
                for (Sticker sticker : this.stickerPack.emojiMap) {
                    if (!pathSet.contains(sticker.previewFile)) {
                        pathSet.add(sticker.previewFile);
                        taskList.add(createDownloadTask(sticker.previewFile));
                    }
                    if (!pathSet.contains(sticker.sourceFile)) {
                        pathSet.add(sticker.sourceFile);
                        taskList.add(createDownloadTask(sticker.sourceFile));
                    }
                }
                setDownloadTaskList(taskList);
            } else {
                onComplete(new ArrayList<>());
            }
        } else {
            LogUtils.logErrorWithThrowable(TAG, "download emojiMap is null!", new Throwable());
        }
    }

    /**
     * The file name is the URL's String.hashCode, so the same URL always maps to the same file.
     * For example, "a" hashes to 97 and is saved as 97 in the stickers directory, and negative
     * hashes keep their minus sign.
     */
    private BaseDownloadTask createDownloadTask(@NonNull String url) {
        String fileName = String.valueOf(url.hashCode());
        String filePath = FirePaths.getStickersDir() + File.separator + fileName;

        logDebug("createDownloadTask url:" + url + " file path:" + filePath + " file name:" + fileName);

        BaseDownloadTask task = new OkHttpDownloadTask();
        task.setDownloadUrl(url);
        task.setLocalFilePath(filePath);
        // Each file is retried up to 3 times by the download task.
        task.setMaxRetryCount(3);
        return task;
    }

    private void logDebug(String msg) {
        if (DebugConfig.isDebugEnabled()) {
            LogUtils.logDebug(TAG, msg);
        }
    }
}
