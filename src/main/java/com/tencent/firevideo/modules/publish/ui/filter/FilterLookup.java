package com.tencent.firevideo.modules.publish.ui.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.firevideo.common.base.resource.cache.file.FileCache;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.protocol.qqfire_jce.FilterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters the editor knows, by id, and their lookup pictures in the file cache.
 */
public class FilterLookup {
    static final int FILTER_CACHE_TYPE = 5;
    private static final List<FilterInfo> filters = new ArrayList<>();

    public static synchronized void setFilters(List<FilterInfo> list) {
        filters.clear();
        if (list != null) {
            filters.addAll(list);
        }
    }

    public static synchronized FilterInfo findInfo(String filterId) {
        if (TextUtils.isEmpty(filterId)) {
            return null;
        }
        for (FilterInfo info : filters) {
            if (info != null && filterId.equals(info.filterId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Template filters for all known filters, in their order.
     */
    public static synchronized List<TemplateVideoFilter> getFilters() {
        List<TemplateVideoFilter> result = new ArrayList<>();
        for (FilterInfo info : filters) {
            if (info != null) {
                result.add(new TemplateVideoFilter(info));
            }
        }
        return result;
    }

    /**
     * A template filter for the known filter {@code filterId}, or null when it is not known.
     */
    public static TemplateVideoFilter getFilter(String filterId) {
        FilterInfo info = findInfo(filterId);
        return info == null ? null : new TemplateVideoFilter(info);
    }

    /**
     * The lookup picture of a known filter from the file cache, or null when it is not downloaded.
     */
    public static Bitmap loadBitmap(String filterId) {
        FilterInfo info = findInfo(filterId);
        if (info == null) {
            return null;
        }
        File file = FileCache.getInstance().getFile(FILTER_CACHE_TYPE,
                FilterKeyUtils.buildKey(info.filterId, info.filterVersion), "", "");
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
