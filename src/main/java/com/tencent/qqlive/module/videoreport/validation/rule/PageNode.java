/*
 * Root of a page's report tree, named by the page code from the template.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class PageNode extends ReportNode {
    public PageNode(String name) {
        super(name);
    }
}
