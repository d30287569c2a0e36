package com.evvira.rogers.vplugin.internal;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evvira.rogers.ai.PluginFactory;
import com.evvira.rogers.helper.AveForkConfig;
import com.evvira.rogers.utils.SysUtils;
import com.evvira.rogers.vplugin.component.activity.DummyActivity;
import com.evvira.rogers.vplugin.mgr.PluginCommImpl;
import com.evvira.rogers.vplugin.mgr.PluginLibraryInternalProxy;
import com.evvira.rogers.vplugin.mgr.PluginLoaderManager;

public final class VPluginEntry {
    public static PluginLoaderManager sPluginLoaderManager;

    public static boolean sIsPersistentProcess;

    public static boolean sIsUIProcess;

    public static String sCurrentProcess;

    public static int sCurrentPid;

    private static Context sContext;

    public static String sPersistentProcessName;

    public static String sPackageName;

    public final static Context getApplicationContext() {
        return sContext;
    }

    /**
     * Order matters: getPluginCommImpl and getInternal read sPluginLoaderManager, so it must be
     * created and initialized before the visitor and factory are set up. callAttach runs last,
     * after both hold their references.
     */
    public static final void init(Application ctx) {
        VPluginEntry.sContext = ctx;

        sPluginLoaderManager = new PluginLoaderManager(ctx);
        sPluginLoaderManager.init();
        VPluginVisitor.init(getPluginCommImpl());
        PluginFactory.init(getPluginCommImpl(), getInternal());
        sPluginLoaderManager.callAttach();
    }

    /**
     * Throws NullPointerException if init has not run.
     */
    public static final PluginCommImpl getPluginCommImpl() {
        return sPluginLoaderManager.mPluginCommImpl;
    }

    public static final PluginLibraryInternalProxy getInternal() {
        return sPluginLoaderManager.mInternal;
    }

    public static final Class<?> loadClass(String clsName, boolean needInit) {
        if (sPluginLoaderManager == null) {// not initialized: only the placeholder activity can be resolved
            // clsName must be non-null here. Any other name returns null until init runs.
            if (clsName.startsWith("com.evvira.rogers.host.grab.a.Activity")) {
                return DummyActivity.class;
            }
            return null;
        }
        return sPluginLoaderManager.loadClass(clsName, needInit);
    }

    /**
     * Stopservice.
     *
     * @param intent the intent
     * @throws android.os.RemoteException the remote exception
     */
    public static void stopService(Intent intent) throws RemoteException {
        // Requires init; before it, this throws NullPointerException.
        sPluginLoaderManager.mClient.fetchPluginService().stopService(intent, null);
    }

    public static final void registerReceiver() {
        sPluginLoaderManager.registerReceiver();
    }

    /**
     * Inits the process info.
     *
     * @param application the Application
     */
    public static void initProcessInfo(Context application) {
        sCurrentProcess = SysUtils.getCurrentProcessName();
        sCurrentPid = android.os.Process.myPid();
        sPackageName = application.getApplicationInfo().packageName;

        // With persistence disabled, the persistent process is the main process, so both flags
        // below are true there.
        if (!AveForkConfig.PERSISTENT_ENABLE) {
            sPersistentProcessName = sPackageName;
        } else {
            String pname = AveForkConfig.PERSISTENT_NAME;
            // If the configured name is empty, sPersistentProcessName keeps its earlier value
            // (null on first call), and sIsPersistentProcess is then false.
            if (!TextUtils.isEmpty(pname)) {
                // A leading colon is appended to the package, so "com.x" with ":p" gives
                // "com.x:p".
                if (pname.startsWith(":")) {
                    sPersistentProcessName = sPackageName + pname;
                } else {
                    sPersistentProcessName = pname;
                }
            }
        }

        sIsUIProcess = sCurrentProcess.equals(sPackageName);
        sIsPersistentProcess = sCurrentProcess.equals(sPersistentProcessName);
    }

}
