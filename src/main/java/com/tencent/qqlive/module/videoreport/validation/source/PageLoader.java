/*
 * Contract for loading the page rule trees for the given page ids.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;

import java.util.List;

public interface PageLoader {
    List<PageNode> loadPages(List<String> pageIds);
}
