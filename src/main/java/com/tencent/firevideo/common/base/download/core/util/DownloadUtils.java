package com.tencent.firevideo.common.base.download.core.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 下载相关的小工具：格式化信息、从地址取文件名。
 */
public class DownloadUtils {

    public static String formatString(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }

    /** 地址路径的最后一段(不含查询参数)，取不到时为空串 */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }
}
