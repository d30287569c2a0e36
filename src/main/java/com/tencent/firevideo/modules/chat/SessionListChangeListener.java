/*
 * Argument-free notification; MessageSessionListAdapter reloads its sessions when it receives one.
 */
package com.tencent.firevideo.modules.chat;

public interface SessionListChangeListener {
    void onSessionListChanged();
}
