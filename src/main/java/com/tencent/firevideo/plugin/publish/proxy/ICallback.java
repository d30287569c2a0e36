/*
 * Callback that carries a single integer result back to whoever started the work.
 */
package com.tencent.firevideo.plugin.publish.proxy;

public interface ICallback {

    void onResult(int result);

}
