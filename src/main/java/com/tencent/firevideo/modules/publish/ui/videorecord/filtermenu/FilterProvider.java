package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters the record page offers, read once from the filter list the app downloaded.
 */
public class FilterProvider {
    private final List<TemplateVideoFilter> filters = new ArrayList<>();

    public FilterProvider() {
        List<TemplateVideoFilter> all = FilterLookup.getFilters();
        if (all != null) {
            filters.addAll(all);
        }
    }

    public List<TemplateVideoFilter> getFilters() {
        return filters;
    }

    public void release() {
        filters.clear();
    }
}
