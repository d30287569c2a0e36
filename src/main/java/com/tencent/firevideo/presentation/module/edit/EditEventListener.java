package com.tencent.firevideo.presentation.module.edit;

import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;

import java.util.List;

/**
 * An {@link EditPicker.EditCallback} that ignores every event; listeners override those they need.
 */
public class EditEventListener implements EditPicker.EditCallback {
    @Override
    public void onTimeChanged(long time) {
    }

    @Override
    public void onScrollingChanged(boolean active) {
    }

    @Override
    public void onChooseActiveChanged(TimePickerChoose choose, boolean active) {
    }

    @Override
    public void onClipsChanged(List<EditClipModel> clips, EditClipModel chosen, boolean progress) {
    }

    @Override
    public void onTouchStateChanged(boolean touched) {
    }
}
