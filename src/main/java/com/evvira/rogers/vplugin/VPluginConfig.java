/*
 * Holds the options read during framework initialization, plus a list of event listeners. Most
 * setters return this for chaining. Through checkAllowModify they silently keep the old value once
 * VPluginLauncher reports initialization done, and log the call stack instead.
 */
package com.evvira.rogers.vplugin;

import com.evvira.rogers.helper.ILog;
import com.evvira.rogers.helper.LogRelease;
import com.evvira.rogers.utils.CertVerifyUtils;

import java.util.ArrayList;

/**
 * 다양한 설정 옵션
 */
public final class VPluginConfig {

    // 초기화된 후에는 설정 옵션이 수정될 수 없습니다.
    private boolean isMoveDexToInstallDir = true;
    private boolean isUseHostClassLoader = false;
    // 서명 검증 여부
    private boolean isVerifyPackageSign = false;
    // 내부 로그 인쇄를 설정하려면 true
    private boolean isPrintLog = false;
    /**
     * When true, initialization runs on a worker thread unless the process is a custom plugin
     * process; see VPluginLauncher.initAveArch.
     */
    private boolean isAsyncInitArch = true;
    private ILog iLog;
    private VPluginEventCallbacks callbacks;
    /**
     * Guarded by its own monitor, so listeners can be added or removed from any thread.
     */
    private final ArrayList<IVPluginEventCallback> eventCallbackList = new ArrayList<>();

    public boolean getVerifyPackageSign() {
        return isVerifyPackageSign;
    }

    public VPluginConfig setVerifyPackageSign(boolean verifyPackageSign) {
        if (!checkAllowModify()) return this;
        isVerifyPackageSign = verifyPackageSign;
        return this;
    }

    public VPluginConfig setUseHostClassLoader(boolean useHostClassLoader) {
        if (!checkAllowModify()) return this;
        isUseHostClassLoader = useHostClassLoader;
        return this;
    }

    public VPluginConfig setMoveDexToInstallDir(boolean isMoveDexToInstallDir) {
        if (!checkAllowModify()) return this;
        this.isMoveDexToInstallDir = isMoveDexToInstallDir;
        return this;
    }

    /**
     * 인증서 서명 값을 대문자로 추가합니다.
     */
    public VPluginConfig setCertSignatures(String... signatures) {
        // Null or empty input is ignored. Each value is upper-cased with the default locale and
        // added to the shared CertVerifyUtils.SIGNATURES, so a null element throws
        // NullPointerException.
        if (signatures == null || signatures.length == 0) return this;
        for (String signature : signatures) {
            CertVerifyUtils.SIGNATURES.add(signature.toUpperCase());
        }
        return this;
    }

    /**
     * Aid 내부 로그를 인쇄할지 여부
     */
    public VPluginConfig setPrintLog(boolean printLog) {
        this.isPrintLog = printLog;
        return this;
    }

    public boolean isMoveDexToInstallDir() {
        return isMoveDexToInstallDir;
    }

    public boolean isUseHostClassLoader() {
        return isUseHostClassLoader;
    }

    public ILog getLog() {
        return iLog;
    }

    /**
     * Aid 내부에 관한 간단한 사용자 정의 로그 인쇄
     */
    public VPluginConfig setLog(ILog iLog) {
        this.iLog = iLog;
        return this;
    }

    public VPluginConfig setCallbacks(VPluginEventCallbacks callbacks) {
        if (!checkAllowModify()) return this;
        this.callbacks = callbacks;
        return this;
    }

    public VPluginEventCallbacks getCallbacks() {
        // Created lazily with VPluginLauncher.getAppContext(), which is null if this runs before
        // initAveArch stores the context.
        if (callbacks == null) {
            callbacks = new VPluginEventCallbacks(VPluginLauncher.getAppContext());
        }
        return callbacks;
    }

    public boolean isPrintLog() {
        return isPrintLog;
    }

    public VPluginConfig setAsyncInitArch(boolean asyncInitArch) {
        if (!checkAllowModify()) return this;
        isAsyncInitArch = asyncInitArch;
        return this;
    }

    public boolean isAsyncInitArch() {
        return isAsyncInitArch;
    }

    /**
     * Returns false once initialization has finished. The Throwable is there only to log the
     * caller's stack.
     */
    private boolean checkAllowModify() {
        if (VPluginLauncher.isAveArchInited()) {
            LogRelease.e("VPlugin", "checkAllowModify: do not modify", new Throwable());
            return false;
        }
        return true;
    }

    /**
     * {@link IVPluginEventCallback}을 등록하여 프레임워크 이벤트를 수신합니다.
     */
    public void registerEventCallback(IVPluginEventCallback eventCallback) {
        synchronized (eventCallbackList) {
            eventCallbackList.add(eventCallback);
        }
    }

    /**
     * Removes by equals, so if the same listener was registered twice only one entry goes.
     */
    public void unregisterEventCallback(IVPluginEventCallback eventCallback) {
        synchronized (eventCallbackList) {
            eventCallbackList.remove(eventCallback);
        }
    }

    public ArrayList<IVPluginEventCallback> getEventCallbackList() {
        synchronized (eventCallbackList) {
            // Returns a copy taken under the lock, so callers can iterate while listeners are
            // added or removed.
            return new ArrayList<>(eventCallbackList);
        }
    }
}
