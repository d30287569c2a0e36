package com.evvira.rogers.aid;

/**
 * Tells whether an installed plugin has a newer apk, and fetches it like a resource loader.
 */
public interface IVPluginUpdateChecker extends IVPluginResourceLoader {
    boolean needUpdate();
}
