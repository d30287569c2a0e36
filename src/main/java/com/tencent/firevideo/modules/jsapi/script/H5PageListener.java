/*
 * Callbacks for an H5 page: a page start, then a load start, result code and load end for each
 * URL.
 */
package com.tencent.firevideo.modules.jsapi.script;

public interface H5PageListener {
    void onPageStart();

    void onLoadStart(String url);

    void onLoadResult(String url, int retCode);

    void onLoadEnd(String url);
}
