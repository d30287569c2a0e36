package com.tencent.firevideo.modules.publish.ui.view;

import android.widget.SeekBar;

/**
 * Shared seek bar settings of the publish screens.
 */
public class SeekBarHelper {
    /**
     * Horizontal padding, so the thumb can be grabbed at both ends of the track.
     */
    public static void setTouchPadding(SeekBar seekBar, int padding) {
        seekBar.setPadding(padding, seekBar.getPaddingTop(), padding, seekBar.getPaddingBottom());
    }

    /**
     * The flat look of the menus' seek bars: no pressed background, given horizontal padding.
     */
    public static void applyStyle(SeekBar seekBar, int padding) {
        seekBar.setBackground(null);
        setTouchPadding(seekBar, padding);
    }
}
