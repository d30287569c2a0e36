/*
 * Settings page for turning teenager mode on, changing its password or turning it off. When the
 * view is built, it reads the enabled flag once and shows either the open button alone or the
 * change-password and close buttons, each with a matching icon. Every button jumps to the same
 * password page URL, differing only in the from_type argument, and each click is then reported.
 */
package com.tencent.firevideo.modules.teenager.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.teenager.mode.TeenagerModeManager;

public class TeenagerModeSettingFragment extends CommonFragment implements View.OnClickListener {
    private ImageView icon;
    private TextView openButton;
    private TextView changePwdButton;
    private TextView closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.am, container, false);
        setUpViews(root);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, root);
        return root;
    }

    private void setUpViews(View rootView) {
        icon = rootView.findViewById(R.id.hb);
        openButton = rootView.findViewById(R.id.hj);
        openButton.setOnClickListener(this);
        changePwdButton = rootView.findViewById(R.id.hk);
        changePwdButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.hl);
        closeButton.setOnClickListener(this);
        // State is read only here, when the view is created; nothing in this class refreshes it
        // later.
        updateViewState();
    }

    private void updateViewState() {
        if (TeenagerModeManager.getInstance().isModeEnabled()) {
            showEnabledState();
        } else {
            showDisabledState();
        }
    }

    /**
     * Mode off: only the open button is visible.
     */
    private void showDisabledState() {
        icon.setImageResource(R.drawable.l7);
        openButton.setVisibility(View.VISIBLE);
        changePwdButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Mode on: the open button is hidden, and the change-password and close buttons are shown.
     */
    private void showEnabledState() {
        openButton.setVisibility(View.GONE);
        changePwdButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.l8);
    }

    @Override
    public void onClick(View view) {
        // Cases must match the ids wired in setUpViews; any other id falls to default, and only
        // the report below runs.
        switch (view.getId()) {
            case R.id.hj:
                ActionManager.jump("firevideo://v.qq.com/TeenagerModePwd?from_type=0", getContext());
                break;
            case R.id.hk:
                ActionManager.jump("firevideo://v.qq.com/TeenagerModePwd?from_type=2", getContext());
                break;
            case R.id.hl:
                ActionManager.jump("firevideo://v.qq.com/TeenagerModePwd?from_type=4", getContext());
                break;
            default:
                break;
        }
        // Runs after the switch, so every click is reported, including clicks that matched no
        // case.
        com.tencent.qqlive.module.videoreport.agent.VideoReportAgent.getInstance().onViewClicked(view);
    }
}
