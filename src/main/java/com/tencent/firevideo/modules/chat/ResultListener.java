/*
 * Callback that receives an int result and an untyped data object.
 */
package com.tencent.firevideo.modules.chat;

public interface ResultListener {
    void onResult(int result, Object data);
}
