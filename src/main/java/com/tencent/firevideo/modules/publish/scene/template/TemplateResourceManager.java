/*
 * Turns resource paths stored in a template into absolute paths under the publish assets tree, and
 * records resources in a caller's map under a generated key. getLocalPath is the entry point: for
 * the template path table it calls getAbsolutePath, which picks a base directory through
 * getPreDirPath (fonts, stickers, or the per-template directory from ResourcePathBuilder) and
 * prefixes it to the path. The genResourceInfo overloads wrap a path and/or byte data in a
 * TNTResourceInfo, put it in the map and return its key.
 */
package com.tencent.firevideo.modules.publish.scene.template;

import android.text.TextUtils;

import com.tencent.firevideo.common.utils.helper.Md5Utils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.protocol.qqfire_jce.TNTResourceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 模板资源管理类
 *
 */

public class TemplateResourceManager {

    public static final String TAG = ITemplateConstant.TAG + TemplateResourceManager.class.getSimpleName();

    /**
     * An empty path gives "", draft-table paths come back unchanged, and only PATH_TABLE_TEMPLATE
     * paths are resolved against a directory chosen by resType and resId.
     */
    public static String getLocalPath(final @ITemplateConstant.PATH_TABLE int pathTable, String path,
                                      final String resId, final @ITemplateConstant
                                              .RESOURCE_TYPE int resType) {
        String localPath = "";
        if (TextUtils.isEmpty(path)) {
            localPath = "";
        } else {
            localPath = path;
            if (pathTable == ITemplateConstant.PATH_TABLE_TEMPLATE) {
                localPath = getAbsolutePath(resType, resId, path);
            }
        }
        return localPath;
    }

    /**
     * The key is Md5Utils.md5String of the path, so it depends on the path alone and not on
     * sourceType; an empty path adds nothing and returns "".
     */
    public static String genResourceInfo(final int pathTable, Map<String, TNTResourceInfo> info, String localPath,
                                         int sourceType) {
        if (info == null) {
            info = new HashMap<>();
        }
        String resId = "";
        if (TextUtils.isEmpty(localPath)) {
            Logger.i(TAG, "localPath is empty, return!");
        } else {
            TNTResourceInfo resourceItem = new TNTResourceInfo();
            resourceItem.type = sourceType;
            resourceItem.path = localPath;
            resId = Md5Utils.md5String(resourceItem.path);
            info.put(resId, resourceItem);
        }
        return resId;
    }

    /**
     * Same keying as the overload above, with the byte data also stored on the entry.
     */
    public static String genResourceInfo(final int pathTable, Map<String, TNTResourceInfo> info, String localPath,
                                         int sourceType, byte[] data) {
        if (info == null) {
            info = new HashMap<>();
        }
        String resId = "";
        if (TextUtils.isEmpty(localPath)) {
            Logger.i(TAG, "localPath is empty, return!");
        } else {
            TNTResourceInfo resourceItem = new TNTResourceInfo();
            resourceItem.type = sourceType;
            resourceItem.path = localPath;
            resourceItem.data = data;
            resId = Md5Utils.md5String(resourceItem.path);
            info.put(resId, resourceItem);
        }
        return resId;
    }

    /**
     * The entry has data but no path, so the key cannot come from a path; it is a random
     * 32-character alphanumeric string from RandomStringUtils.
     */
    public static String genResourceInfo(Map<String, TNTResourceInfo> info, int sourceType, byte[] data) {
        if (info == null) {
            info = new HashMap<>();
        }
        TNTResourceInfo resourceItem = new TNTResourceInfo();
        resourceItem.type = sourceType;
        resourceItem.data = data;
        String resId = RandomStringUtils.randomAlphanumeric(32);
        info.put(resId, resourceItem);
        return resId;
    }

    /**
     * For any type other than 6, an empty resId is logged and yields null, which the callers here
     * turn into an empty string.
     */
    private static File buildResourcePath(final int type, final String resId, String
            subId) {
        // 类型 6 为模板资源，允许空 id（取模板根目录）
        if (TextUtils.isEmpty(resId) && type != 6) {
            Logger.e(TAG, "resId is empty, return null, info{ type:" + type + ", resId:" + resId + "}");
            return null;
        }
        return ResourcePathBuilder.buildResourcePath(type, resId, subId);
    }

    /**
     * Passing an empty subId makes ResourcePathBuilder return the template's own directory and
     * create it, so "t1" gives <appRoot>/assets/templates/t1, or the templates root if that
     * directory cannot be made.
     */
    public static String getTemplateResourceDirById(final String templateId) {
        String templateResourceDirById = "";
        if (TextUtils.isEmpty(templateId)) {
            templateResourceDirById = "";
        } else {
            File localFile = buildResourcePath(6, templateId, "");
            templateResourceDirById = localFile == null ? "" : localFile.getAbsolutePath();
        }
        return templateResourceDirById;
    }

    /**
     * With an empty id, ResourcePathBuilder returns the templates root without creating it.
     */
    public static String getTemplateResourceRootDir() {
        String templateResourceRootDir = "";
        File localFile = buildResourcePath(6, "", "");
        templateResourceRootDir = localFile == null ? "" : localFile.getAbsolutePath();
        return templateResourceRootDir;
    }

    /**
     * Creates the fonts directory if it is missing, replaces a plain file at that path, and
     * returns the absolute path whether or not the mkdirs calls succeed.
     */
    public static String getFontsRootDir() {
        String fontsDir = "";
        File rootDir = ResourcePathBuilder.getPublishAssetFontsRootDir();
        if (rootDir == null) {
            fontsDir = "";
        } else {
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            if (!rootDir.isDirectory()) {
                rootDir.delete();
                rootDir.mkdirs();
            }
            fontsDir = rootDir.getAbsolutePath();
        }
        return fontsDir;
    }

    /**
     * Same create-or-replace steps as getFontsRootDir, applied to the stickers directory.
     */
    public static String getStickerRootDir() {
        String stickerDir = "";
        File rootDir = ResourcePathBuilder.getPublishAssetStickerRootDir();
        if (rootDir == null) {
            stickerDir = "";
        } else {
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            if (!rootDir.isDirectory()) {
                rootDir.delete();
                rootDir.mkdirs();
            }
            stickerDir = rootDir.getAbsolutePath();
        }

        return stickerDir;
    }

    /**
     * Only fonts and stickers have shared directories; scene, video, audio and filter types all
     * resolve inside the directory of the template id.
     */
    private static String getPreDirPath(@ITemplateConstant.RESOURCE_TYPE int resourceType, String id) {
        String preDirPath = "";
        switch (resourceType) {
            case ITemplateConstant.RESOURCE_TYPE_FONT:
                preDirPath = getFontsRootDir();
                break;
            case ITemplateConstant.RESOURCE_TYPE_STICKER:
                preDirPath = getStickerRootDir();
                break;
            default:
                preDirPath = getTemplateResourceDirById(id);
                break;
        }
        return preDirPath;
    }

    /**
     * A path that already starts with the base directory comes back as it is, so resolving it
     * twice does not prefix it twice; an empty base also leaves the path unchanged.
     */
    private static String getAbsolutePath(final @ITemplateConstant.RESOURCE_TYPE int resourceType, String id, String
            localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        String newLocalPath = localPath;
        String preDirPath = getPreDirPath(resourceType, id);
        if (!TextUtils.isEmpty(preDirPath)) {
            if (!newLocalPath.startsWith(preDirPath)) {
                switch (resourceType) {
                    case ITemplateConstant.RESOURCE_TYPE_STICKER:
                    case ITemplateConstant.RESOURCE_TYPE_FONT:
                        if (newLocalPath.contains(File.separator)) {
                            // Fonts and stickers keep only the third separator-delimited segment,
                            // so "x/y/a.ttf" becomes <fontsDir>/a.ttf.
                            String[] split = newLocalPath.split(File.separator);
                            if (split != null && split.length >= 3) {
                                String pureFilePath = split[2];
                                newLocalPath = preDirPath + File.separator + pureFilePath;
                            } else {
                                // With fewer than three segments, the base and the path are
                                // concatenated as they are, with no separator inserted.
                                newLocalPath = preDirPath + newLocalPath;
                            }
                        } else {
                            newLocalPath = preDirPath + newLocalPath;
                        }
                        break;
                    default:
                        // Template-relative paths are likewise appended straight to the template
                        // directory, so the separator has to come from the stored path.
                        newLocalPath = preDirPath + newLocalPath;
                        break;
                }
            }
        }
        return newLocalPath;
    }
}
