/*
 * Holds one process-wide LoadingLayoutProvider in a static field and hands out header and footer
 * loading views. It falls back to a new DefaultLoadingLayout whenever no provider is set or the
 * provider returns null.
 */
package com.tencent.qqlive.pulltorefresh.loading;

import android.content.Context;
import android.view.View;

/**
 * 用户自定义Layout注册器，可以继承 LoadingLayoutProvider
 */
public class LayoutProviderRegistry {

    /**
     * Static, so each setProvider call replaces the earlier provider for all callers, and passing
     * null brings back the default layouts.
     */
    private static LoadingLayoutProvider provider;

    public static void setProvider(LoadingLayoutProvider provider) {
        LayoutProviderRegistry.provider = provider;
    }

    public static LoadingLayout createHeaderLayout(Context context) {
        if (provider != null && provider.getHeaderLayout() != null) {
            return provider.getHeaderLayout();
        }
        return new DefaultLoadingLayout(context);
    }

    public static LoadingLayout createFooterLayout(Context context) {
        if (provider != null && provider.getFooterLayout() != null) {
            return provider.getFooterLayout();
        }
        return new DefaultLoadingLayout(context);
    }

    public static View createHeaderView(Context context){
        if (provider != null && provider.createHeaderView(context) != null) {
            return provider.createHeaderView(context);
        }
        return new DefaultLoadingLayout(context);
    }
}
