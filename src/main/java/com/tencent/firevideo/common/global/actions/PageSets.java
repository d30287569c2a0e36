/*
 * Seven page-name strings held in one public static Set built by Sets.of.
 */
package com.tencent.firevideo.common.global.actions;

import com.tencent.firevideo.common.utils.collection.Sets;

import java.util.Set;

public class PageSets {
    public static final Set<String> pageNames = Sets.of(new String[]{
            "TemplateCategory",
            "TemplateVideo",
            "PublisherVideoSelect",
            "TemplateList",
            "SingleRecord",
            "CommentList",
            "H5Pop"});
}
