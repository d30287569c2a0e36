/*
 * Describes where a PAG resource comes from: a local path or assets name, a raw resource id, a URL
 * or a drawable, plus an optional loaded plugin file. The static helpers accept null and treat the
 * path as the identity of the resource.
 */
package com.tencent.firevideo.modules.pag.info;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.firevideo.plugin.pag.IPAGFile;

/**
 * pag资源信息
 */
public class PAGFileInfo {
    public String path;
    public String url;
    public Drawable drawable;
    public int resId;
    /**
     * Defaults to true; only the three-argument constructor can set it to false.
     */
    public boolean fromAssets = true;

    private IPAGFile pagFile;

    public PAGFileInfo(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public PAGFileInfo(String path, String url) {
        this.path = path;
        this.url = url;
    }

    /**
     * @param path 本地path或者assets文件名
     * @param fromAssets 是否assets
     * @param resId 或者raw资源
     */
    public PAGFileInfo(String path, boolean fromAssets, int resId) {
        this.path = path;
        this.fromAssets = fromAssets;
        this.resId = resId;
    }

    public void setFile(IPAGFile pagFile) {
        this.pagFile = pagFile;
    }

    /**
     * Only the path counts, so an info carrying only a url, resId or drawable is still empty.
     */
    public static boolean isEmpty(PAGFileInfo pagFileInfo) {
        return pagFileInfo == null || TextUtils.isEmpty(pagFileInfo.path);
    }

    /**
     * Compares only path and fromAssets, ignoring url, resId and drawable; if either argument is
     * null the result is false, even when both are null.
     */
    public static boolean isSame(PAGFileInfo pagFileInfo1, PAGFileInfo pagFileInfo2) {
        return pagFileInfo1 != null && pagFileInfo2 != null && TextUtils.equals(pagFileInfo1.path,
                pagFileInfo2.path) && pagFileInfo1.fromAssets == pagFileInfo2.fromAssets;
    }

    public static boolean hasPagFile(PAGFileInfo pagFileInfo) {
        return pagFileInfo != null && pagFileInfo.pagFile != null;
    }

    @Override
    public String toString() {
        return "path " + path + " fromAssets:" + fromAssets;
    }
}
