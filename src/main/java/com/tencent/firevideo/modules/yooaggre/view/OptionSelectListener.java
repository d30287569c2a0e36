package com.tencent.firevideo.modules.yooaggre.view;

import com.tencent.firevideo.protocol.qqfire_jce.TimeDimOptionInfo;

/**
 * Receives the chosen time option, its position and whether it differs from the current one.
 */
public interface OptionSelectListener {
    void onOptionSelected(TimeDimOptionInfo option, int position, boolean isReSelect);
}
