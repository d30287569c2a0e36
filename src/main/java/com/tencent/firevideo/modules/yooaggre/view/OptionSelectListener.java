package com.tencent.firevideo.modules.yooaggre.view;

import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;

/**
 * Receives the chosen time option, its position and a lock flag.
 */
public interface OptionSelectListener {
    void onOptionSelected(TimeDimOptionInfo option, int position, boolean isLocked);
}
