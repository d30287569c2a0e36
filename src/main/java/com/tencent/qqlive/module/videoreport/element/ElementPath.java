package com.tencent.qqlive.module.videoreport.element;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.module.videoreport.event.EventFactory;
import com.tencent.qqlive.module.videoreport.event.ReportEvent;

/**
 * Finds the page an element belongs to: the nearest object up the (logical) view tree that has a
 * page id, whether a view, the fragment or dialog bound to a root view, or the activity.
 */
public class ElementPath {

    public static Object findPage(Object target) {
        if (target instanceof View) {
            View view = (View) target;
            while (view != null) {
                ReportEvent event = EventFactory.getEvent(view);
                if (event != null) {
                    if (!TextUtils.isEmpty(event.getPageId())) {
                        return view;
                    }
                    Object bound = event.getBoundPage();
                    if (bound != null) {
                        return findPage(bound);
                    }
                }
                Object logicParent = event == null ? null : event.getLogicParent();
                if (logicParent instanceof View && logicParent != view) {
                    view = (View) logicParent;
                } else {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
            }
            return pageOrNull(findActivity(((View) target).getContext()));
        }
        if (target == null || pageOrNull(target) != null) {
            return target;
        }
        if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            return findPage(fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity());
        }
        if (target instanceof Dialog) {
            return findPage(findActivity(((Dialog) target).getContext()));
        }
        return null;
    }

    public static String getPageId(Object target) {
        ReportEvent event = EventFactory.getEvent(findPage(target));
        return event == null ? null : event.getPageId();
    }

    /**
     * The page ids from the outermost page down to the given one, such as "page_home > page_h5".
     */
    public static String toPathString(Object page) {
        Object current = findPage(page);
        String path = null;
        while (current != null) {
            String pageId = getPageId(current);
            path = path == null ? pageId : pageId + " > " + path;
            current = findPage(parentOf(current));
        }
        return String.valueOf(path);
    }

    private static Object parentOf(Object page) {
        if (page instanceof View) {
            View view = (View) page;
            return view.getParent() instanceof View ? view.getParent() : findActivity(view.getContext());
        }
        if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            return fragment.getParentFragment() != null ? fragment.getParentFragment() : fragment.getActivity();
        }
        if (page instanceof Dialog) {
            return findActivity(((Dialog) page).getContext());
        }
        return null;
    }

    private static Object pageOrNull(Object target) {
        ReportEvent event = EventFactory.getEvent(target);
        return event != null && !TextUtils.isEmpty(event.getPageId()) ? target : null;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
