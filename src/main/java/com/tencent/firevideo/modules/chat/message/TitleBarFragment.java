/*
 * Base page made of a title bar and one child content fragment. onViewCreated sets up the title
 * bar from subclass hooks, adds or reuses the content fragment in the child container, then calls
 * onContentViewCreated. Subclasses must supply the content fragment and a title resource. The
 * other hooks have defaults: bar shown, split line left as is, back hidden and empty title text.
 */
package com.tencent.firevideo.modules.chat.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.TitleBar;

public abstract class TitleBarFragment extends CommonFragment {
    @LayoutRes
    private int layoutRes = R.layout.ak;
    /**
     * Holds either the CommonFragment already in the container or a newly created one.
     */
    protected CommonFragment contentFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar(view);
        addContentFragment();
        onContentViewCreated(view);
    }

    // setupTitleBar
    protected void setupTitleBar(View view) {
        if (isTitleBarHidden()) {
            view.findViewById(R.id.h9).setVisibility(View.GONE);
        } else {
            // set title
            TitleBar titleBar = view.findViewById(R.id.h9);
            // A title resource of 0 means getTitleText is used instead, which returns an empty
            // string unless overridden.
            if (getTitleRes() == 0) {
                titleBar.setTitle(getTitleText());
            } else {
                titleBar.setTitle(MiscUtils.getStringSafe(getTitleRes()));
            }
            // set listener
            titleBar.setTitleBarListener(new TitleBar.TitleBarListenerAdapter() {
                @Override
                public void onBack() {
                }
            });
            // set split line state
            if (isSplitLineHidden()) {
                titleBar.setSplitLineVisible(false);
            }
            // set back state
            if (isBackVisible()) {
                titleBar.setBackVisible(true);
            } else {
                titleBar.setBackVisible(false);
            }
        }
    }

    protected void addContentFragment() {
        // Reuses a CommonFragment already in the container, such as one restored by the child
        // fragment manager, so a second copy is not added.
        if (getChildFragmentManager().findFragmentById(R.id.h_) instanceof CommonFragment) {
            contentFragment = (CommonFragment) getChildFragmentManager().findFragmentById(R.id.h_);
            return;
        }
        contentFragment = createContentFragment(null);
        // commit() is asynchronous, so the child may not be attached yet when onContentViewCreated
        // runs.
        getChildFragmentManager().beginTransaction().add(R.id.h_, contentFragment).commit();
    }

    protected abstract CommonFragment createContentFragment(Intent intent);

    protected void onContentViewCreated(View view) {
    }

    protected boolean isTitleBarHidden() {
        return false;
    }

    protected boolean isSplitLineHidden() {
        return false;
    }

    @StringRes
    protected abstract int getTitleRes();

    protected String getTitleText() {
        return "";
    }

    protected boolean isBackVisible() {
        return false;
    }

}
