package com.tencent.firevideo.presentation.module.edit;

import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.List;

/**
 * A time line on which the user picks a range of clips; it tells its callback what the user does.
 */
public interface EditPicker {

    void setOnChosenTimeChangedListener(EditCallback listener);

    interface EditCallback {
        /**
         * The time under the indicator moved (while the user drags it).
         */
        void onTimeChanged(long time);

        /**
         * A handle drag or a scroll of the time line started (true) or settled (false).
         */
        void onScrollingChanged(boolean active);

        /**
         * A handle drag stopped at a limit of the chosen range: its shortest length (true) or its
         * longest (false).
         */
        void onChooseActiveChanged(TimePickerChoose choose, boolean active);

        /**
         * The chosen clips changed; {@code chosen} is the one being edited.
         */
        void onClipsChanged(List<EditClipModel> clips, EditClipModel chosen, boolean progress);

        /**
         * The user put a finger on the time line (true) or lifted it (false).
         */
        void onTouchStateChanged(boolean touched);
    }
}
