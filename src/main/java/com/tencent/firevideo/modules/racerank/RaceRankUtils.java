package com.tencent.firevideo.modules.racerank;

import android.view.View;

import com.tencent.firevideo.common.global.actions.ActionManager;

/**
 * Visibility helpers of the race-rank views and cells, and the rank id of a RaceRankList route.
 */
public class RaceRankUtils {

    /**
     * The rank a RaceRankList route opens: its dataKey parameter (the key the route takes, see
     * ExternalActionManager); null when there is none.
     */
    public static String getRaceRankId(String actionUrl) {
        return ActionManager.getUrlParam(actionUrl, "dataKey");
    }

    /**
     * Sets the visibility only when the view exists and shows another one, so an unchanged view
     * is not laid out again.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setViewsVisibility(int visibility, View[] views) {
        if (views != null) {
            for (View view : views) {
                setVisibility(view, visibility);
            }
        }
    }
}
