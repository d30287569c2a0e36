/*
 * Static entry points, one per AttentListener callback, each taking the target listener plus that
 * callback's arguments; SelfAttentUIModel passes its remote-change events to
 * notifyAttentRemoteChange.
 */
package com.tencent.firevideo.modules.attent.model;

import com.tencent.firevideo.protocol.qqfire_jce.AttentItem;

public abstract class AttentNotifier {

    public static void notifyAttentChange(AttentModel.AttentListener listener) {
    }

    public static void notifyAllAttentChange(AttentModel.AttentListener listener, int errCode) {
    }

    public static void notifyAttentRemoteChange(AttentModel.AttentListener listener, AttentItem attentItem, boolean isSuccess) {
    }
}
