/*
 * A checked exception that carries a message and, through the second constructor, a wrapped cause.
 */
package com.tencent.firevideo.push.Badger;

/**
 * 当角标失败时抛出该异常
 * <p>
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);

    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
