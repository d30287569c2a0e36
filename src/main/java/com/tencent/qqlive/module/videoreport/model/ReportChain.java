/*
 * Holds an ordered deque of report events plus one extra object that PageParamsFiller uses to
 * resolve the page. DefaultReportBuilder reads the deque from tail to head.
 */
package com.tencent.qqlive.module.videoreport.model;

import com.tencent.qqlive.module.videoreport.event.ReportEvent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * 报备节点链
 */
public class ReportChain {

    /**
     * May be null. It is passed to SceneUtils and EventFactory to decide the cur_pg entry.
     */
    private Object extra; // 附加对象
    /**
     * ArrayDeque rejects null elements, so addFirst or addLast with null throws
     * NullPointerException.
     */
    private final Deque<ReportEvent> elements = new ArrayDeque<>();

    public void addFirst(ReportEvent event) {
        elements.addFirst(event);
    }

    public void addLast(ReportEvent event) {
        elements.addLast(event);
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public int size() {
        return elements.size();
    }

    public Iterator<ReportEvent> iterator() {
        return elements.iterator();
    }

    public Iterator<ReportEvent> descendingIterator() {
        return elements.descendingIterator(); // 倒序：从elements尾部往头部遍历
    }

    /**
     * Shallow copy: the new chain shares the same extra and event objects, in the same order, but
     * owns its own deque. Adding events to either chain does not affect the other.
     */
    public ReportChain copy() {
        ReportChain newChain = new ReportChain();
        newChain.extra = extra;
        for (ReportEvent event : elements) {
            newChain.elements.addLast(event);
        }
        return newChain;
    }

}
