/*
 * Session list page: a TitleBarFragment whose content is a new SessionListFragment, with the title
 * taken from a string resource and the split line hidden.
 */
package com.tencent.firevideo.modules.chat.message;

import android.content.Intent;
import android.view.View;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.moka.statusbarcompat.StatusBarPlaceHolderView;

public class SessionListPageFragment extends TitleBarFragment {

    @Override
    protected CommonFragment createContentFragment(Intent intent) {
        return new SessionListFragment();
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Runs after the content fragment has been added, and fits the status bar placeholder
        // through fitKitKat2Top.
        StatusBarPlaceHolderView placeHolder = view.findViewById(R.id.h8);
        placeHolder.fitKitKat2Top();
    }

    @Override
    protected boolean isSplitLineHidden() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.lv;
    }
}
