/*
 * Report-tree node for one element, named by its element code.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

public class ElementNode extends ReportNode {
    public ElementNode(String name) {
        super(name);
    }
}
