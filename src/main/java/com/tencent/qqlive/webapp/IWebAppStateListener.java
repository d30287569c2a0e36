package com.tencent.qqlive.webapp;

/**
 * Told the outcome of opening an offline web-app package (WebAppUserOpener): its files passed the
 * checks, or they failed with a code and the package is requested again.
 */
public interface IWebAppStateListener {

    void openJsSuccess(String packageId);

    void openJsFail(String packageId, boolean requestAgain, int errorCode);
}
