/*
 * Process-wide singleton holding a list of PAGViewWrapper objects; the nested holder class builds
 * the single instance on the first getInstance call, and JVM class initialization ensures one
 * instance across threads.
 */
package com.tencent.firevideo.pag;

import com.tencent.firevideo.pag.view.PAGViewWrapper;

import java.util.ArrayList;

/**
 * PAGViewWrapper 缓存（单例）
 */
public class PagViewCache {

    private ArrayList<PAGViewWrapper> viewWrappers;

    private PagViewCache() {
        viewWrappers = new ArrayList<>();
    }

    private static final class SingletonHolder {
        private static final PagViewCache instance = new PagViewCache();
    }

    public static PagViewCache getInstance() {
        return SingletonHolder.instance;
    }

    public void clear() {
    }
}
