/*
 * Plain holder for one template asset's URL, id and local path; the constructor stores each value
 * as given, null included.
 */
package com.tencent.firevideo.publish.template.model;

import android.support.annotation.Nullable;

public class TemplateItemAsset {
    public String url;
    public String id;
    public String path;

    public TemplateItemAsset(@Nullable String url, @Nullable String id, @Nullable String path) {
        this.url = url;
        this.id = id;
        this.path = path;
    }
}
