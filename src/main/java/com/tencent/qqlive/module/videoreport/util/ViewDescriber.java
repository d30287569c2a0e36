/*
 * Builds short debug strings for views and activities, and reads an AbsListView's private
 * mOnScrollListener field through ReflectUtils.
 */
package com.tencent.qqlive.module.videoreport.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;

public class ViewDescriber {

    public static String describeView(View view) {
        if (view == null) {
            return "null";
        }
        // Stays "0" when the view has no id, no context is available, or the id has no resource
        // name.
        String viewIdName = "0";
        int id = view.getId();
        // -1 is View.NO_ID. For other ids, getResourceName gives "package:type/entry", and a
        // NotFoundException is swallowed so the "0" is kept.
        if (id != -1) {
            try {
                Context context = AppContext.getContext();
                if (context != null) {
                    viewIdName = context.getResources().getResourceName(id);
                }
            } catch (Resources.NotFoundException e) {
            }
        }
        return view.getClass().getSimpleName() + ":" + viewIdName;
    }

    public static String describeActivity(Activity activity) {
        if (activity == null) {
            return "null";
        }
        return activity.getClass().getSimpleName();
    }

    public static Object getOnScrollListener(AbsListView absListView) {
        // A null list yields null. Otherwise the field is read by name from the AbsListView class.
        return absListView == null ? null : ReflectUtils.getField(AbsListView.class, "mOnScrollListener", absListView);
    }
}
