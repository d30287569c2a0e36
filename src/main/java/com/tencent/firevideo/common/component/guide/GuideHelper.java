package com.tencent.firevideo.common.component.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;

/**
 * The app's guides: a step of a guide (its key and number) is shown over its target view, once
 * only when asked so (remembered in the app's preferences); when the user takes it down, a
 * GuideEvent asks for the next step.
 */
public class GuideHelper {
    private static final String PREFERENCES = "fv_guides";
    private static String shownKey;
    private static int shownStep;

    public static void show(Context context, String key, int step, boolean once, View target) {
        if (!(context instanceof Activity) || target == null || ((Activity) context).isFinishing()) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String name = key + "_" + step;
        if (once && preferences.getBoolean(name, false)) {
            return;
        }
        FVGuideView.Manager.dismiss();
        FVGuideView view = FVGuideView.GuideBuilder.create(context)
                .setTargetView(target)
                .setShape(FVGuideView.MyShape.RECTANGULAR)
                .setDirection(FVGuideView.Direction.BOTTOM)
                .setOkBtnText(context.getString(R.string.publish_guide_ok))
                .build();
        view.setOnclickListener(view::hide);
        preferences.edit().putBoolean(name, true).apply();
        shownKey = key;
        shownStep = step;
        view.show();
    }

    /** The guide on screen was taken down. */
    static void onGuideDetached() {
        String key = shownKey;
        shownKey = null;
        if (key != null) {
            GlobalEventBus.post(new GuideEvent(key, shownStep));
        }
    }
}
