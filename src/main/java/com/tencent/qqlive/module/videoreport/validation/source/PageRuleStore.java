/*
 * Process-wide map from page code to its loaded PageNode rule tree. PageValidator adds pages after
 * a successful load, and a page with the same name replaces the earlier one.
 */
package com.tencent.qqlive.module.videoreport.validation.source;

import com.tencent.qqlive.module.videoreport.validation.rule.PageNode;

import java.util.HashMap;
import java.util.Map;

public class PageRuleStore {

    private final Map<String, PageNode> pages = new HashMap<>();

    void addPage(PageNode pageNode) {
        pages.put(pageNode.getName(), pageNode);
    }

    public PageNode getPage(String name) {
        return pages.get(name);
    }

    public static PageRuleStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static PageRuleStore INSTANCE = new PageRuleStore();
    }
}
