/*
 * StringCallback that ignores its result, usable where decodeAsync requires a callback but the
 * answer is not needed.
 */
package com.tencent.qqlive.apkoperate;

public class NoOpCallback implements StringCallback {

    @Override
    public void onResult(String result) {
        //no op
    }
}
