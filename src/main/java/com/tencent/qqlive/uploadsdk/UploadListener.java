package com.tencent.qqlive.uploadsdk;

/**
 * The output layer's name for the model listener.
 */
public interface UploadListener extends IUploadModelListener {
}
