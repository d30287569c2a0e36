/*
 * Lets a container ask a page to fetch its content again.
 */
package com.tencent.firevideo.modules.yooaggre.fragment;

public interface Reloadable {
    void reload();
}
