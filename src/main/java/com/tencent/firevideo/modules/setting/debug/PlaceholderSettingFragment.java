/*
 * A fragment that only inflates one fixed layout and binds it for report tracking; it builds no
 * items or controllers and keeps no state.
 */
package com.tencent.firevideo.modules.setting.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;

public class PlaceholderSettingFragment extends CommonFragment {
    public static PlaceholderSettingFragment newInstance() {
        return new PlaceholderSettingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ck, container, false);
        // The inflated view is bound to ReportBinder before it is returned, so tracking is
        // attached from the moment the view exists.
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }


    /**
     * Adds no behavior beyond the superclass onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
