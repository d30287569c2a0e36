// Stand-in for the dual-SIM SDK's entry point: init readies the (single-SIM) DualSimManager and
// reports that init is done and that no dual-SIM adapter applies.
package tmsdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dualsim.common.DualSimManager;
import dualsim.common.InitCallback;
import dualsim.common.TmsDualConfig;

public class TMDUALSDKContext {
    private static TmsDualConfig config;

    public static void setTMSDKLogEnable(boolean enable) {
    }

    public static void setConfig(TmsDualConfig dualConfig) {
        config = dualConfig;
    }

    public static boolean init(Context context, final InitCallback callback) {
        DualSimManager.getSinglgInstance().init(context.getApplicationContext());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onInitFinished();
                callback.onAdapterFetchFinished(false);
            });
        }
        return true;
    }
}
