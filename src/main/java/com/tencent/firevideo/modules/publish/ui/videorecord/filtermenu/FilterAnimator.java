package com.tencent.firevideo.modules.publish.ui.videorecord.filtermenu;

import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoFilter;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.FilterSelectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Shows the name of a filter over the preview when one is chosen, sliding forward when it comes
 * after the previous one in the list and backward otherwise.
 */
public class FilterAnimator {
    private final FilterAnimatorView animatorView;
    private final List<TemplateVideoFilter> filters;
    private int currentIndex = -1;

    public FilterAnimator(View root, List<TemplateVideoFilter> filters) {
        this.animatorView = root.findViewById(R.id.record_filter_animator);
        this.filters = filters;
        GlobalEventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterSelectEvent(FilterSelectEvent event) {
        int index = -1;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).id().equals(event.getFilterId())) {
                index = i;
                break;
            }
        }
        if (index < 0 || index == currentIndex) {
            return;
        }
        boolean forward = index > currentIndex;
        currentIndex = index;
        if (animatorView != null) {
            animatorView.showName(forward, filters.get(index).name());
        }
    }

    public void release() {
        GlobalEventBus.unregister(this);
        if (animatorView != null) {
            animatorView.reset();
        }
    }
}
