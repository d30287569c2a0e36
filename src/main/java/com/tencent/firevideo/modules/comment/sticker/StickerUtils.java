/*
 * Static helpers for the sticker feature: splitting lists into chunks, checking indexes, building
 * typed arrays, and reaching the sticker DAO. updateStickerPacks diffs stored packs against new
 * ones through DataUpdateUtil callbacks, deleting, inserting or updating packs together with their
 * stickers. syncStickers reconciles a single pack's stickers by symbol. loadStickerPackFromJson
 * reads a pack from an asset JSON file with Gson.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.firevideo.common.base.db.DatabaseProvider;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDao;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.modules.login.LoginUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StickerUtils {

    private static final String TAG = "StickerUtils";

    public static final String STICKER_SOURCE_PATH = "sticker" + File.separator + "sourceFile";
    /**
     * A single shared, mutable instance whose preview and source both point to the same drawable
     * resource URI.
     */
    public static final Sticker DELETE_STICKER = new Sticker();
    static {
        DELETE_STICKER.previewFile = "android.resource://com.tencent.firevideo/drawable/delete";
        DELETE_STICKER.sourceFile = "android.resource://com.tencent.firevideo/drawable/delete";
    }

    /**
     * Returns copies, independent of the input list. For example, five items with chunkSize 2 give
     * [[a,b],[c,d],[e]]. A null list or a chunkSize of zero or less gives an empty result.
     */
    public static <T> List<List<T>> partition(List<T> list, int chunkSize) {
        List<List<T>> partitions = new ArrayList<>();
        if (list == null || chunkSize <= 0) {
            return partitions;
        }

        for (int i = 0, size = list.size(); i < size; ) {
            List<T> listChunk = new ArrayList<>(list.subList(i, Math.min(i + chunkSize, size)));
            // Advances by the real chunk length, which is shorter only for the last chunk.
            i += listChunk.size();
            partitions.add(listChunk);
        }
        return partitions;
    }

    public static boolean isValidIndex(Collection collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }

    /**
     * Reflection creates an array of the exact element class, so DAO methods taking e.g. Sticker[]
     * get that type instead of Object[]. Its length equals the list size, so toArray fills it in
     * place.
     */
    public static  <T>T[] toArray(List<T> list, Class<T> clazz) {
        @SuppressWarnings("unchecked")
        final T[] array = (T[]) Array.newInstance(clazz, list.size());
        return list.toArray(array);
    }

    /**
     * Packs are matched by id, and DataUpdateUtil is given each pack's version. Any exception,
     * including ones from syncStickers, is reported and logged instead of propagating.
     */
    public static void updateStickerPacks(@NonNull List<StickerPack> oldPacks, @NonNull List<StickerPack> newPacks) {
        try {
            DataUpdateUtil.applyUpdate(oldPacks, newPacks, new DataUpdateUtil.DataUpdateCallback<StickerPack>() {
                @Override
                public void onDelete(StickerPack[] toDeleteData) {
                    // The packs are deleted, then the stickers of each deleted pack are removed by
                    // pack id.
                    getStickerDao().deletePacks(toDeleteData);
                    for (StickerPack pack : toDeleteData) {
                        if (pack != null) {
                            getStickerDao().deleteStickersInPack(pack.id);
                        }
                    }
                }

                @Override
                public void onInsert(StickerPack[] toInsertData) {
                    getStickerDao().insertPacks(toInsertData);
                    for (StickerPack pack : toInsertData) {
                        if (pack != null) {
                            // Each new pack's stickers are inserted along with it.
                            getStickerDao().insertStickers((Sticker[]) pack.emojiMap.toArray(new Sticker[pack.emojiMap.size()]));
                        }
                    }
                }

                @Override
                public void onUpdate(StickerPack[] toUpdateData) {
                    getStickerDao().updatePacks(toUpdateData);

                    for (StickerPack pack : toUpdateData) {
                        if (pack != null) {
                            // For updated packs the stickers are reconciled separately against
                            // what the database holds.
                            syncStickers(pack);
                        }
                    }
                }

                @Override
                public long getVersion(StickerPack obj) {
                    // A version that does not parse as a long becomes -1.
                    return LoginUtils.parseLongOrDefault(obj.version, -1L);
                }

                @Override
                public String getId(StickerPack obj) {
                    return String.valueOf(obj.id);
                }

            }, StickerPack.class);
        } catch (Exception e) {
            ExternalStorageUtil.reportDatabaseException(e);
            LogUtils.logErrorWithThrowable(TAG, "updateStickerPacks", e);
        }
    }

    /**
     * Compares the stored stickers of the pack with pack.emojiMap by symbol. onUpdate writes
     * nothing, so only added and removed symbols reach the database. Exceptions propagate to the
     * caller.
     */
    public static void syncStickers(StickerPack pack) {
        DataUpdateUtil.applyUpdate(getStickerDao().getStickersInPack(pack.id), pack.emojiMap, new DataUpdateUtil.DataUpdateCallback<Sticker>() {
            @Override
            public void onDelete(Sticker[] toDeleteData) {
                getStickerDao().deleteStickers(toDeleteData);
            }

            @Override
            public void onInsert(Sticker[] toInsertData) {
                getStickerDao().insertStickers(toInsertData);
            }

            @Override
            public void onUpdate(Sticker[] toUpdateData) {
            }

            @Override
            public long getVersion(Sticker obj) {
                return 0L;
            }

            @Override
            public String getId(Sticker obj) {
                return obj.symbol;
            }
        }, Sticker.class);
    }

    /**
     * Looked up through DatabaseProvider with the application context on every call.
     */
    public static StickerDao getStickerDao() {
        return DatabaseProvider.getInstance().getDatabase(FireApplication.getInstance()).getStickerDao();
    }

    /**
     * 从json文件中读取StickerPack信息
     * @param filePath json文件相对于Asset的相对路径
     * @return 解析得到的StickerPack，失败时为null
     */
    public static StickerPack loadStickerPackFromJson(String filePath) {
        // Anything that is not a path ending in ".json" is rejected with null before the assets
        // are touched.
        if (filePath == null || !filePath.endsWith(".json")) {
            LogUtils.logError(TAG, "loadStickerPackFromJsonFile invalid file path:" + filePath);
            return null;
        }
        StickerPack stickerPack = null;
        try {
            Resources resources = FireApplication.getInstance().getResources();

            InputStreamReader reader = new InputStreamReader(resources.getAssets().open(filePath));
            try {
                Gson gson = new Gson();
                stickerPack = gson.fromJson(reader, StickerPack.class);
                if (stickerPack != null) {
                    // Copies the pack id onto every sticker read from the file.
                    for (Sticker sticker : stickerPack.emojiMap) {
                        sticker.stickerPackId = stickerPack.id;
                    }
                } else {
                    LogUtils.logError(TAG, "loadStickerPackFromJsonFile parse json failed! filePath:" + filePath);
                }
            } finally {
                // The reader is closed even when parsing throws. An IOException is only logged,
                // and the method returns whatever was parsed by then, possibly null.
                reader.close();
            }
        } catch (IOException e) {
            LogUtils.logErrorWithThrowable(TAG, "loadStickerPackFromJsonFile failed!", e);
        }
        return stickerPack;
    }
}
