package com.tencent.firevideo.modules.publish.ui.videorecord.freerecord.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The free-record page's bottom bar: the shared bottom bar, its filter and beauty taps handed to
 * the page as actions.
 */
public class RecordBottomControllerView extends com.tencent.firevideo.modules.publish.ui.videorecord.view.RecordBottomControllerView {

    public RecordBottomControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final BottomActionListener listener) {
        setActionListener(listener == null ? null : new OnActionListener() {
            @Override
            public void onFilterClick() {
                listener.onFilterAction();
            }

            @Override
            public void onBeautyClick() {
                listener.onBeautyAction();
            }
        });
    }

    public interface BottomActionListener {
        void onFilterAction();

        void onBeautyAction();
    }
}
