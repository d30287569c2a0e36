/*
 * Binds RecordBottomControllerView's three buttons by id and sends their clicks to its handler
 * methods, then undoes both on unbind. Each button is looked up, cast to TextView and stored in
 * the target's field. It is also kept here so unbind can remove its click listener, and unbind may
 * run only once.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class RecordBottomControllerView_ViewBinding implements Unbinder {
    private RecordBottomControllerView target;
    private View actionFilterView;
    private View actionBeautyView;
    private View actionCountdownView;

    @UiThread
    public RecordBottomControllerView_ViewBinding(RecordBottomControllerView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the inflated tree; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.agz, "field 'tvActionFilter' and method 'onTvActionFilterClicked'");
        target.tvActionFilter = Utils.castView(view, R.id.agz, "field 'tvActionFilter'", TextView.class);
        actionFilterView = view;
        // ButterKnife's debouncing listener drops further clicks on any debounced view until a
        // re-enable, posted to the main thread by the first click, has run; this stops a quick
        // double tap from calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTvActionFilterClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ah0, "field 'tvActionBeauty' and method 'onTvActionBeautyClicked'");
        target.tvActionBeauty = Utils.castView(view, R.id.ah0, "field 'tvActionBeauty'", TextView.class);
        actionBeautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTvActionBeautyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ah1, "field 'tvActionCountdown' and method 'onTvActionCountdownClicked'");
        target.tvActionCountdown = Utils.castView(view, R.id.ah1, "field 'tvActionCountdown'", TextView.class);
        actionCountdownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onTvActionCountdownClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordBottomControllerView target = this.target;
        // Throws on a second call, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActionFilter = null;
        target.tvActionBeauty = null;
        target.tvActionCountdown = null;

        // Removing the listeners drops the anonymous classes' references to the target, which has
        // just been released.
        actionFilterView.setOnClickListener(null);
        actionFilterView = null;
        actionBeautyView.setOnClickListener(null);
        actionBeautyView = null;
        actionCountdownView.setOnClickListener(null);
        actionCountdownView = null;
    }
}
