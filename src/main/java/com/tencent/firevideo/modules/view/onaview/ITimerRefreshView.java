/*
 * Declares timer refresh callbacks, with start and stop as distinct bit flags.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.view.ViewGroup;

public interface ITimerRefreshView {

    int TIMER_START = 1;
    int TIMER_STOP = 1 << 1;

    void onTimerRefresh(int actionTag);

    void checkTimeRefresh(ViewGroup parentView);
}
