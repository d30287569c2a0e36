/*
 * Keeps a process-wide queue of runtime permission requests, keyed by permission name, and hands
 * it to PermissionRequestActivity, which it starts only when the queue is empty. Callers go
 * through requestWithOrientation, directly or via request, requestAll or requestPhoneState. A
 * permission that is already granted is answered at once; any other is merged into one
 * PendingRequest per permission that holds all of its listeners. The activity pulls entries with
 * getFirstPendingRequest and reports back through dispatchResult or dispatchEverDenied, each of
 * which removes the entry and then notifies its stored listeners. A first-request flag in
 * preferences tells a never-asked permission apart from a permanently denied one, and static
 * helpers open the app's system settings page.
 */
package com.tencent.firevideo.common.component.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.CommonDialogFragment;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.device.AppUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限管理
 */
public class PermissionManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PermissionManager sInstance;

    /**
     * Shared with PermissionRequestActivity: a non-empty map means a request activity was already
     * launched to drain the queue, so new requests are only added to it.
     */
    private ConcurrentHashMap<String, PendingRequest> pendingRequests = new ConcurrentHashMap<>();

    public static PermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (PermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new PermissionManager();
                }
            }
        }
        return sInstance;
    }

    private PermissionManager() {

    }

    //存在未授予的权限时返回 true
    public boolean areAllGranted(Context context, String... permissions) {
        // Stops at the first permission that isGranted rejects; when MiscUtils.isEmpty reports the
        // array empty, or every entry is granted, the result is false.
        if (!MiscUtils.isEmpty(permissions)) {
            for (String permission : permissions) {
                if (!getInstance().isGranted(context, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true whenever the phone-state permission is missing, whether a request was queued or
     * the settings dialog was shown, and false when it is already granted.
     */
    public boolean requestPhoneState(Activity activity, PermissionListener permissionListener) {
        if (!getInstance().isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
            //判断权限是否永久拒绝
            if (getInstance().isPermanentlyDenied(activity, Manifest.permission.READ_PHONE_STATE) && !PrefsHelper.getString2("check_imei_permission", "").equals(AppUtils2.getAppVersionName())) {
                // The dialog is shown at most once per app version name, because the stored name
                // is compared first and overwritten right after. For example, once it has been
                // shown under 2.1, a later permanent denial under 2.1 takes the else branch and
                // queues a normal request.
                PermissionManager.showSettingsDialog(activity, MiscUtils.getStringSafe(R.string.j2));
                PrefsHelper.putString2("check_imei_permission", AppUtils2.getAppVersionName());
                if (permissionListener != null) {
                    permissionListener.onRequestPermissionEverDeny(Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                getInstance().request(activity, Manifest.permission.READ_PHONE_STATE, permissionListener);
            }
            return true;
        }
        return false;
    }

    public boolean isGranted(Context context, String permission) {
        // When AndroidUtils.hasMarshmallow is false, every permission counts as granted, since
        // there is nothing to request at run time; a null context or an empty name counts as not
        // granted.
        if (!AndroidUtils.hasMarshmallow()) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        final boolean granted;
        // WRITE_SETTINGS is a special permission that checkSelfPermission does not report, so
        // Settings.System.canWrite is asked instead.
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            granted = Settings.System.canWrite(context);
        } else {
            granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    public void requestAll(final Context context, final String[] permissions, final PermissionListener listener) {
        // Each permission is requested on its own in portrait. The first one that is not yet
        // granted starts the request activity, later ones join the queue, and a repeated name only
        // adds the listener again.
        if (context == null || permissions == null || permissions.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            requestWithOrientation(context, permissions[i], ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, listener);
        }
    }

    public void request(Context context, String permission, PermissionListener listener) {
        requestWithOrientation(context, permission, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, listener);
    }

    /**
     * Synchronized so that the empty-queue check and the insertion happen together and two
     * concurrent callers cannot both start the request activity.
     */
    public synchronized void requestWithOrientation(final Context context, final String permission, final int orientation, final PermissionListener listener) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return;
        }

        //直接判断，若已经获取到权限，返回回调即可
        if (isGranted(context, permission)) {
            if (listener != null) {
                // Answered with granted true and everDeny false; nothing is queued and no activity
                // is started.
                listener.onRequestPermissionResult(permission, true, false);
            }
            return;
        }

        // Only an empty queue launches the activity, which carries this permission and the
        // orientation as extras. When entries are already waiting, the running activity reaches
        // this one later through getFirstPendingRequest.
        if (pendingRequests.size() == 0) {
            Intent intent = new Intent();
            intent.setClass(context, PermissionRequestActivity.class);
            intent.putExtra("permission", permission);
            intent.putExtra("orientation", orientation);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        addPendingRequest(permission, listener);
    }

    /**
     * Drops the entry without notifying any of its listeners.
     */
    public void removeRequest(String permission) {
        pendingRequests.remove(permission);
    }

    /**
     * Requests for the same permission share one PendingRequest, so a second caller asking for
     * CAMERA only adds its listener and both hear the single result. A null listener still creates
     * the entry, which keeps the queue non-empty.
     */
    private void addPendingRequest(String permission, PermissionListener listener) {
        PendingRequest request = pendingRequests.get(permission);
        if (request == null) {
            request = new PendingRequest();
            request.permission = permission;
            request.listeners = new ArrayList<>();
            if (listener != null) {
                request.listeners.add(listener);
            }
            pendingRequests.put(permission, request);
        } else {
            if (listener != null) {
                request.listeners.add(listener);
            }
        }
    }

    public void dispatchResult(String permission, boolean allowed, boolean everDeny) {
        // Removing the entry before notifying means each stored listener is called once, and a
        // later dispatch for the same permission finds nothing. With no entry, for example after
        // removeRequest, nothing happens.
        PendingRequest request = pendingRequests.remove(permission);
        if (request != null) {
            ArrayList<PermissionListener> listeners = request.listeners;
            if (listeners != null) {
                int size = listeners.size();
                for (int i = 0; i < size; ++i) {
                    PermissionListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onRequestPermissionResult(permission, allowed, everDeny);
                    }
                }
            }
        }
    }

    public void dispatchEverDenied(String permission) {
        // Same remove-then-notify flow as dispatchResult, but reports a permanent denial through
        // onRequestPermissionEverDeny without a prompt result.
        PendingRequest request = pendingRequests.remove(permission);
        if (request != null) {
            ArrayList<PermissionListener> listeners = request.listeners;
            if (listeners != null) {
                int size = listeners.size();
                for (int i = 0; i < size; ++i) {
                    PermissionListener listener = listeners.get(i);
                    if (listener != null) {
                        listener.onRequestPermissionEverDeny(permission);
                    }
                }
            }
        }
    }

    /**
     * Returns an entry without removing it; the activity removes it later through a dispatch call.
     * "First" follows the ConcurrentHashMap iteration order, which is based on hashing rather than
     * insertion order.
     */
    public PendingRequest getFirstPendingRequest() {
        if (pendingRequests.size() > 0) {
            Iterator<Map.Entry<String, PendingRequest>> it = pendingRequests.entrySet().iterator();
            if (it.hasNext()) {
                return it.next().getValue();
            }
        }
        return null;
    }

    /**
     * One queued permission and the listeners waiting for it; PermissionRequestActivity, in the
     * same package, reads its permission field.
     */
    public class PendingRequest {
        String permission;
        ArrayList<PermissionListener> listeners;
    }

    public boolean hasStoragePermission() {
        // Uses the application context, so it can be called without an Activity.
        return isGranted(FireApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void showSettingsDialog(Activity activity, String message) {
        showSettingsDialog(activity, message, null, null);
    }

    public static void showSettingsDialog(final Activity activity, String message, final DialogInterface.OnClickListener posListener, final DialogInterface.OnClickListener negListener) {
        // Does nothing while the activity is finishing. The positive button opens this app's
        // details settings page, falls back to the general application settings list if that
        // intent fails, and then calls posListener. The negative button goes straight to
        // negListener.
        if (activity != null && !activity.isFinishing()) {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                try {//普通手机调整应用权限设置方法
                    Uri packageURI = Uri.parse("package:" + FireApplication.getInstance().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A failure of the fallback is swallowed, so posListener still runs.
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
                    } catch (Exception ee) {
                        //pass
                    }
                }
                if (posListener != null) {
                    posListener.onClick(dialog, which);
                }
            };

            CommonDialogFragment.createBuilder(activity).setTitle(MiscUtils.getStringSafe(R.string.k8)).setMessage(message)
                    .setPositiveButton(MiscUtils.getStringSafe(R.string.ee), listener).
                    setNegativeButton(MiscUtils.getStringSafe(R.string.bh), negListener).setBackKeyAllowed(true).show();
        }
    }

    /**
     * Reports permanent denial only after the permission has been requested once (isFirstRequest
     * false), on Android 6.0 or later, when the system would no longer show a rationale. Before
     * any request the rationale is also false, which is why the first-request flag is checked
     * first.
     */
    public boolean isPermanentlyDenied(Activity activity, String permission) {
        //判断权限是否永久拒绝
        if (!getInstance().isFirstRequest(permission)) {
            if (activity != null && AndroidUtils.hasMarshmallow()) {
                return !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return false;
    }

    public boolean isFirstRequest(String permission) {
        // Defaults to true until PermissionRequestActivity stores false under requestKey just
        // before the first system prompt.
        return PrefsHelper.getBoolean2(requestKey(permission), true);
    }

    public String requestKey(String permission) {
        // For example, CAMERA gives the key "request_android.permission.CAMERA".
        return "request_" + permission;
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * granted carries the outcome; everDeny is true when the system reported no rationale after
     * the answer. onRequestPermissionEverDeny is used instead when no prompt was shown because the
     * permission was already permanently denied.
     */
    public interface PermissionListener {

        void onRequestPermissionResult(String permission, boolean granted, boolean everDeny);

        void onRequestPermissionEverDeny(String permission);
    }

    /**
     * No-op adapter, so callers override only the callback they need.
     */
    public static class SimplePermissionListener implements PermissionListener {
        @Override
        public void onRequestPermissionResult(String permission, boolean granted, boolean everDeny) {

        }

        @Override
        public void onRequestPermissionEverDeny(String permission) {

        }
    }

    /**
     * Tries a vendor permission editor screen through an explicit component and passes this
     * package name; returns false if startActivity throws, for example when the component does not
     * exist on the device.
     */
    private static boolean openMiuiPermissionEditor(Activity activity) {
        boolean ok = false;
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        String MIUI_SECURITY_PKG_NAME = "com.miui.securitycenter";
        String MIUI_ACTIVITY_PKG_NAME = "com.miui.permcenter.permissions.PermissionsEditorActivity";
        ComponentName componentName = new ComponentName(MIUI_SECURITY_PKG_NAME, MIUI_ACTIVITY_PKG_NAME);
        intent.setComponent(componentName);
        String EXTRA_PKGNAME_KEY = "extra_pkgname";
        intent.putExtra(EXTRA_PKGNAME_KEY, activity.getPackageName());
        try {
            activity.startActivity(intent);
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean ok = false; //是否已打开MIUI权限设置界面
        //按照代码执行流程，先尝试MIUI的界面，再尝试普通手机界面。
        boolean isMiuiSystem = Build.MANUFACTURER.compareTo("Xiaomi") == 0 ? true : false;
        if (isMiuiSystem) {//MIUI权限设置方法
            ok = openMiuiPermissionEditor(activity);
        }

        if (!ok) {
            openAppDetailsSettings(activity);
        }
    }

    private static void openAppDetailsSettings(Activity activity) {
        // The flag makes the settings page open in its own task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard application details action with a package URI; older
        // releases use the legacy InstalledAppDetails screen and its package-name extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        // A settings screen that cannot be started is only logged.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
