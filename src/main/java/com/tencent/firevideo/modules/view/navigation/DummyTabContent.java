package com.tencent.firevideo.modules.view.navigation;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content for tabs that only switch pages elsewhere: each tab gets an empty zero-size view.
 */
public class DummyTabContent implements TabHost.TabContentFactory {
    private final Context context;

    public DummyTabContent(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View view = new View(context);
        view.setMinimumWidth(0);
        view.setMinimumHeight(0);
        return view;
    }
}
