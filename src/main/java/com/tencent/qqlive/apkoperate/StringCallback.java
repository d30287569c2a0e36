/*
 * Receives one String result; ApkExtendOperate invokes it on the main thread after decoding.
 */
package com.tencent.qqlive.apkoperate;

public interface StringCallback {

    void onResult(String result);

}
