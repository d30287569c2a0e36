/*
 * Writes the app build version, formatted into a string resource, into a text view once at
 * construction, and nothing updates it later.
 */
package com.tencent.firevideo.modules.setting.controller;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

public class VersionController extends ItemController<TextView> {

    public VersionController(@NonNull TextView targetView){
        super(targetView);
        bindVersion();
    }

    /**
     * 显示app版本
     */
    private void bindVersion() {
        view.setText(MiscUtils.getFormattedString(R.string.nu, AppUtils2.getBuildVersion()));
    }
}
