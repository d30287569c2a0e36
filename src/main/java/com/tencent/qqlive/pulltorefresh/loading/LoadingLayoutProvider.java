/*
 * Factory that LayoutProviderRegistry consults for header and footer layouts and a header view;
 * returning null selects the default layout.
 */
package com.tencent.qqlive.pulltorefresh.loading;

import android.content.Context;
import android.view.View;

public abstract class LoadingLayoutProvider {

    public abstract LoadingLayout getHeaderLayout();

    public abstract LoadingLayout getFooterLayout();

    /**
     * 创建HeaderView
     * @param context
     * @return
     */
    public abstract View createHeaderView(Context context);

}
