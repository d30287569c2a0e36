/*
 * Checked exception thrown when a badge count cannot be applied, optionally wrapping the
 * underlying cause.
 */
package com.tencent.firevideo.common.base.push.Badger;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception parent) {
        super(message, parent);
    }
}
