/*
 * Receives each share outcome with its channel number and content, as forwarded by ShareManager.
 */
package com.tencent.qqlive.share;

public interface ShareListener {
    void onShareSuccess2(int channel, ShareContent content);
    void onShareFailed2(int channel, int errorCode, ShareContent content,String msg);
    void onShareCancelled(int channel, ShareContent content);
}
