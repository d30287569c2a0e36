/*
 * Base for targets that wrap a value of type T together with a display label. The label doubles as
 * the display text, consumeTarget runs only when a value is present, and execute runs the callback
 * only if one was set.
 */
package com.tencent.firevideo.modules.comment.publish.target;

import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.NullSafe;

abstract class BaseCommentTarget<T> implements CommentTarget {
    protected T target;
    private String label;
    private Runnable callback;

    @Override
    public CharSequence getDisplayText() {
        return getLabel();
    }

    BaseCommentTarget(String label) {
        this.label = label;
    }

    void consumeTarget(Consumer<T> consumer) {
        NullSafe.ifPresent(target, consumer);
    }

    void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void execute() {
        NullSafe.ifPresent(callback, Runnable::run);
    }

    public String getLabel() {
        return label;
    }
}
