package com.tencent.qqlive.comment.login.callback;

/**
 * An operation that waits until the user has logged in.
 */
public interface Interactable {
    void interact();
}
