/*
 * Maps a resource type and ids to a File under the assets directory of the app root. Type 6
 * resolves to templates/, templates/<resId> or templates/<resId>/<subId>, and every other type
 * resolves to none/<resId> with subId ignored. Each branch that needs a directory first runs
 * createDir, and if that fails it falls back to a parent or alternate location instead of
 * returning null, so every call yields a File.
 */
package com.tencent.firevideo.modules.publish.scene.template;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.manager.FirePaths;

import java.io.File;

/**
 * 模板中资源文件对应路径的构建器，为资源文件Id和最终保存的路径建立映射。
 * <p>
 * <p>
 * SD卡目录下的路径管理：
 * <ul>
 * <li>素材文件根目录: {@link FirePaths#getAppRootDir()}/assets/</li>
 * <li>素材目录：
 * <ul>
 * <li>其他：
 * <ul><li>none/</li></ul>
 * </li>
 * <li>模板：
 * <ul><li>templates/</li></ul>
 * </li>
 * <li>字体：
 * <ul><li>fonts/</li></ul>
 * </li>
 * </ul>
 * </li>
 * </ul>
 * </p>
 */
public class ResourcePathBuilder {

    static File buildResourcePath(int type, String resId, String subId) {
        switch (type) {
            // 模板资源：无 id 时为模板根目录，无文件名时为模板目录
            case 6:
                if (TextUtils.isEmpty(resId)) {
                    return getTemplateRootDir();
                }
                if (TextUtils.isEmpty(subId)) {
                    return buildDirForTemplateWithId(resId);
                }
                return buildPathForTemplateWithId(resId, subId);
            default:
                return buildPathForTypeNoneWithId(resId, subId);
        }
    }

    /**
     * Other types land in none/<resId>, so resId "abc" gives assets/none/abc; if the none
     * directory cannot be made, the file goes to the app root as unknown_abc instead.
     */
    private static File buildPathForTypeNoneWithId(String resId, @Nullable String subId) {
        File destFile = null;
        File rootDir = new File(getPublishAssetRootDir(), "none");
        if (!createDir(rootDir)) {
            return new File(FirePaths.getAppRootDir(), "unknown_" + resId);
        }
        destFile = new File(rootDir, resId);
        return destFile;
    }

    /**
     * If templates/<templateid> cannot be made, the file is placed directly in templates/ under
     * its own name.
     */
    private static File buildPathForTemplateWithId(String templateid, String filename) {
        File destFile = null;
        File rootDir = new File(getTemplateRootDir(), templateid);
        if (!createDir(rootDir)) {
            return new File(getTemplateRootDir(), filename);
        }
        destFile = new File(rootDir, filename);
        return destFile;
    }

    private static File buildDirForTemplateWithId(String templateid) {
        File rootDir = new File(getTemplateRootDir(), templateid);
        if (!createDir(rootDir)) {
            return getTemplateRootDir();
        }
        return rootDir;
    }

    /**
     * Only builds the File and does not create the directory, though mkdirs in createDir makes it
     * as a parent of any template subdirectory.
     */
    private static File getTemplateRootDir() {
        return new File(getPublishAssetRootDir(), "templates");
    }

    public static File getPublishAssetStickerRootDir() {
        return new File(getPublishAssetRootDir(), "stickers");
    }

    public static File getPublishAssetFontsRootDir() {
        return new File(getPublishAssetRootDir(), "fonts");
    }

    public static File getPublishAssetRootDir() {
        return new File(FirePaths.getAppRootDir(), "assets");
    }

    /**
     * True when the path ends up as a directory; a plain file at the path is deleted and replaced
     * by a directory, and false means the delete or mkdirs failed.
     */
    private static boolean createDir(File rootDir) {
        boolean result = true;
        if (!rootDir.exists()) {
            result = rootDir.mkdirs();
        } else {
            if (!rootDir.isDirectory()) {
                if (rootDir.delete()) {
                    result = rootDir.mkdirs();
                } else {
                    result = false;
                }
            }
        }

        return result;
    }
}
