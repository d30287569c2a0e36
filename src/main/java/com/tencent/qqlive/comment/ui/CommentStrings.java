/*
 * Static helpers: resolve a string resource with format arguments through the context from
 * CommentApp, and test whether an Action has a usable url.
 */
package com.tencent.qqlive.comment.ui;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.qqlive.comment.app.CommentApp;

import java.util.HashSet;

public class CommentStrings {
    private static HashSet<String> seenKeys = new HashSet<>();
    public static String getString(int id, Object... args) {
        return CommentApp.getContext().getString(id, args);
    }

    public static boolean hasUrl(Action action) {
        // A null action, or a null or empty url, counts as no url.
        return action != null && !TextUtils.isEmpty(action.url);
    }
}
