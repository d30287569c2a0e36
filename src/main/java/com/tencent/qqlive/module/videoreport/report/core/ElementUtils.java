package com.tencent.qqlive.module.videoreport.report.core;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.module.videoreport.element.ElementPath;
import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;
import com.tencent.qqlive.module.videoreport.model.ReportChain;

/**
 * Builds a view's report chain: the elements (objects with an element id) from the view up to its
 * page, nearest first, with the page object as the chain's extra.
 */
public class ElementUtils {

    public static ReportChain getChain(View view) {
        ReportChain chain = new ReportChain();
        Object page = ElementPath.findPage(view);
        chain.setExtra(page);
        View current = view;
        while (current != null && current != page) {
            ReportEvent event = EventFactory.getEvent(current);
            if (event != null && !TextUtils.isEmpty(event.getElementId()) && event.isReportEnabled()) {
                chain.addLast(event);
            }
            if (event != null && event.getBoundPage() != null) {
                break;
            }
            Object logicParent = event == null ? null : event.getLogicParent();
            if (logicParent instanceof View && logicParent != current) {
                current = (View) logicParent;
            } else {
                current = current.getParent() instanceof View ? (View) current.getParent() : null;
            }
        }
        return chain;
    }
}
