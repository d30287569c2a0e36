package com.tencent.qqlive.uploadsdk;

/**
 * The model's name for the native event callback.
 */
public interface IUploadNativeCallBack extends UploadNativeCallback {
}
