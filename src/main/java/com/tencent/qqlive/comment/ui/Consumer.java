/*
 * Single-method callback that takes one value, used by Optionals and AnimatorListenerAdder.
 */
package com.tencent.qqlive.comment.ui;

public interface Consumer<T> {
    void accept(T value);
}
