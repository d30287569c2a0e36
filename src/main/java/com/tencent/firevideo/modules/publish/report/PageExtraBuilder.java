package com.tencent.firevideo.modules.publish.report;

import android.net.Uri;

/**
 * The page_extra of a publish page's report: where the flow came from, as one encoded value.
 */
public class PageExtraBuilder {

    public static String build(String sourceId, String sourceExtra, int sourceType) {
        String extra = "source_id=" + Uri.encode(sourceId == null ? "" : sourceId)
                + "&source_extra=" + Uri.encode(sourceExtra == null ? "" : sourceExtra)
                + "&source_type=" + sourceType;
        return Uri.encode(extra);
    }
}
