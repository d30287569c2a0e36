/*
 * Base node of a page's rule tree, made of a name, parameter rules keyed by param key, and child
 * element nodes keyed by name, both held in ArrayMaps.
 */
package com.tencent.qqlive.module.videoreport.validation.rule;

import android.support.v4.util.ArrayMap;

import java.util.Collection;
import java.util.Map;

public class ReportNode {

    private String name;
    private Map<String, ParamRule> params = new ArrayMap<>();
    private Map<String, ElementNode> children = new ArrayMap<>();

    public ReportNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<ParamRule> getParams() {
        return params.values();
    }

    /**
     * A second rule under the same key replaces the first.
     */
    public void addParam(String key, ParamRule param) {
        params.put(key, param);
    }

    Collection<ElementNode> getChildren() {
        return children.values();
    }

    public ElementNode getChild(String name) {
        return children.get(name);
    }

    /**
     * Merges by name: if a child with this name exists, only the new child's own children are
     * added into it, recursively, and the new child's params are not copied; otherwise the child
     * is stored.
     */
    public void addChild(ElementNode child) {
        ElementNode existsChild = getChild(child.getName());
        if (existsChild != null) {
            for (ElementNode grandson : child.getChildren()) {
                existsChild.addChild(grandson);
            }
            return;
        }
        children.put(child.getName(), child);
    }

}
