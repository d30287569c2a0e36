/*
 * A template preview that reports back through a single VideoPreviewCallback.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface ITemplatePreviewFragment {
    void setPreviewCallback(VideoPreviewCallback callback);

    interface VideoPreviewCallback {

        void onPreviewCallback();
    }
}
