package com.tencent.qqlive.comment.app;

import android.content.Context;

import com.tencent.qqlive.comment.ui.CommentBus;
import com.tencent.qqlive.comment.view.ViewTypeRegistry;

/**
 * The comment module's hooks into the app that hosts it: its context, account and item handling.
 * The app sets them once at start (CommentSdkInitializer).
 */
public class CommentApp {
    private static Context context;
    private static CommentConfig config;
    private static CommentAccountProvider accountProvider;
    private static CommentCallback callback;

    public static void init(Context context) {
        CommentApp.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setConfig(CommentConfig config) {
        CommentApp.config = config;
    }

    public static void setAccountProvider(CommentAccountProvider accountProvider) {
        CommentApp.accountProvider = accountProvider;
    }

    public static CommentAccountProvider getAccountProvider() {
        return accountProvider;
    }

    public static void setCallback(CommentCallback callback) {
        CommentApp.callback = callback;
    }

    public static void setViewTypeProvider(ViewTypeRegistry.ViewTypeProvider provider) {
        ViewTypeRegistry.setProvider(provider);
    }

    public static void setItemBuilder(CommentBus.Listener itemBuilder) {
        CommentBus.setListener(itemBuilder);
    }
}
