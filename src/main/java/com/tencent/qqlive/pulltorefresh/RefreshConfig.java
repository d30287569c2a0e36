package com.tencent.qqlive.pulltorefresh;

/**
 * 下拉刷新库的全局配置：滚动监听、页面信息提供者、日志输出，以及一个全局的刷新监听(可为空)。
 */
public class RefreshConfig {

    public interface PageInfoProvider {
        void onPageEnter();

        String getPageId();
    }

    public interface LogPrinter {
        void debug(String tag, String msg);

        void error(String tag, String msg);

        void info(String tag, String msg);
    }

    private static final BasePullToRefresh.ScrollChangeListener NO_SCROLL_LISTENER = (view, x, y, oldX, oldY) -> {
    };

    private static volatile BasePullToRefresh.ScrollChangeListener listener = NO_SCROLL_LISTENER;
    private static volatile PageInfoProvider pageProvider;
    private static volatile LogPrinter logPrinter;
    private static volatile BasePullToRefresh.RefreshingListener globalRefreshingListener;

    public static void setListener(BasePullToRefresh.ScrollChangeListener scrollListener) {
        listener = scrollListener == null ? NO_SCROLL_LISTENER : scrollListener;
    }

    public static BasePullToRefresh.ScrollChangeListener getListener() {
        return listener;
    }

    public static void setPageProvider(PageInfoProvider provider) {
        pageProvider = provider;
    }

    public static PageInfoProvider getPageProvider() {
        return pageProvider;
    }

    public static void setLogPrinter(LogPrinter printer) {
        logPrinter = printer;
    }

    static LogPrinter getLogPrinter() {
        return logPrinter;
    }

    /** 每个下拉刷新视图在刷新开始 / 结束时也会通知的全局监听；未设置时为 null */
    public static BasePullToRefresh.RefreshingListener getGlobalRefreshingListener() {
        return globalRefreshingListener;
    }
}
