package com.evvira.rogers.aid;

/**
 * Fetches a plugin's apk: reports progress through onCall and the apk path through onFinish.
 */
public interface IVPluginResourceLoader {
    void getPluginResource(VPluginWorkFlowCallbacks<Double, String> callback);
}
