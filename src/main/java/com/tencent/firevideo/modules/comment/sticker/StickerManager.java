/*
 * Process-wide entry point for sticker packs. loadAssetPacks seeds the store from packs bundled
 * under the "sticker" assets folder, and getStickerPacks exposes the stored packs as LiveData.
 * Every change to that LiveData is forwarded to a StickerParser, which setStyledText then uses to
 * render sticker text into a TextView. setStyledText only finds packs the parser has been given,
 * and that happens only after getStickerPacks has been called and its LiveData has delivered a
 * value.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.widget.TextView;

import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.file.ExternalStorageUtil;
import com.tencent.firevideo.modules.comment.sticker.model.StickerDao;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerManager {

    private LiveData<List<StickerPack>> packsLiveData;

    /**
     * Shared by setStyledText and the LiveData observer, so packs registered by the observer
     * affect all later text rendering.
     */
    private StickerParser textRenderer = new StickerParser();

    private StickerManager() {
    }

    public static StickerManager getInstance() {
        return StickerManager.SingletonHolder.INSTANCE;
    }

    /**
     * Reads assets and the database, so it has to run off the main thread.
     */
    @WorkerThread
    public void loadAssetPacks(Context context) {

        try {
            StickerDao dao = StickerUtils.getStickerDao();
            List<StickerPack> oldList = dao.getPacksByType(0);
            // Reloading is forced when the stored asset version is below 1, including when none
            // was ever saved (-1), or when the store holds no type-0 packs.
            boolean forceUpdate = PrefsHelper.getDefaultPrefs()
                    .getInt("ASSET_STICKER_PACKAGE_VERSION", -1) < 1;
            if (forceUpdate || oldList == null || oldList.size() == 0) {
                String[] packages = context.getResources().getAssets().list("sticker");
                // The asset listing can be null; then nothing is changed and the version is not
                // written, so the next call tries again.
                if (packages == null) {
                    return;
                }

                if (oldList == null) {
                    oldList = new ArrayList<>();
                }

                List<StickerPack> otherPacks = new ArrayList<>();
                for (String assetDir : packages) {
                    String dirName = "sticker" + File.separator + assetDir;
                    StickerPack pack = StickerUtils.loadStickerPackFromJson(dirName);
                    // Only packs whose JSON parses and declares type 0 are kept, which matches the
                    // type queried from the DAO above.
                    if (pack != null && pack.type == 0) {
                        otherPacks.add(pack);
                    }
                }

                StickerUtils.updateStickerPacks(oldList, otherPacks);

                // commit writes synchronously, and it runs only after the packs were updated; an
                // exception before this point leaves the version unwritten, so the load is
                // retried.
                PrefsHelper.getDefaultPrefs().edit()
                        .putInt("ASSET_STICKER_PACKAGE_VERSION", 1).commit();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("StickerManager", "error in loadStickerPackageFromAsset", e);
            ExternalStorageUtil.reportDatabaseException(e);
        }
    }

    public void setStyledText(@NonNull TextView textView, CharSequence text) {
        CharSequence result = textRenderer.parse(textView, text);
        textView.setText(result);
    }

    public LiveData<List<StickerPack>> getStickerPacks() {
        // The LiveData and its permanent observer are created once, on the first call, and reused
        // on later calls.
        if (packsLiveData == null) {
            packsLiveData = StickerUtils.getStickerDao().observeAllPacks();
            packsLiveData.observeForever(packs -> textRenderer.registerPacks(packs));
        }
        return packsLiveData;
    }

    private static class SingletonHolder {
        private static final StickerManager INSTANCE = new StickerManager();
    }
}
