/*
 * Entry point for report validation, created lazily as a singleton. Its constructor goes ahead
 * only when the saved switch is on and a context exists. It then either starts validation at once
 * or, lacking overlay permission, opens AlertWindowPermissionActivity, whose outcome comes back
 * through onPermissionResult. Once validation has started, every pgin, pgout, clck or imp report
 * on a View is moved to the main thread, turned into one VerifyResult and handed to each
 * registered observer; release clears ViewVerifyRegistry.
 */
package com.tencent.qqlive.module.videoreport.validation;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.module.videoreport.Logger2;
import com.tencent.qqlive.module.videoreport.ReportListener;
import com.tencent.qqlive.module.videoreport.VideoReport;
import com.tencent.qqlive.module.videoreport.report.core.ElementUtils;
import com.tencent.qqlive.module.videoreport.event.EventDispatcher;
import com.tencent.qqlive.module.videoreport.report.core.ReportLifecycle;
import com.tencent.qqlive.module.videoreport.util.AppContext;
import com.tencent.qqlive.module.videoreport.util.ThreadUtils;
import com.tencent.qqlive.module.videoreport.validation.result.ResultBuilder;
import com.tencent.qqlive.module.videoreport.validation.result.VerifyResult;
import com.tencent.qqlive.module.videoreport.validation.source.PageValidator;
import com.tencent.qqlive.module.videoreport.validation.target.FailDisplayInjector;
import com.tencent.qqlive.module.videoreport.validation.target.FloatWindowController;
import com.tencent.qqlive.module.videoreport.validation.target.LogVerifyObserver;
import com.tencent.qqlive.module.videoreport.validation.target.VerifyObserver;
import com.tencent.qqlive.module.videoreport.validation.target.ViewVerifyRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据验证入口
 */
public class ValidationManager implements ReportLifecycle {


    /**
     * The instance is created on the first getInstance call, and the JVM's class initialization
     * makes that creation happen once even across threads.
     */
    private static class Holder {
        static final ValidationManager instance = new ValidationManager();
    }

    public static ValidationManager getInstance() {
        return Holder.instance;
    }

    /**
     * All setup runs here, once per process. If the switch is off or no context is available, the
     * instance stays inert, with no observers or listener registered.
     */
    private ValidationManager() {
        boolean validationOn = ValidationSettings.isVerifyOn();
        Logger2.log("ValidationConfig", "ValidationConfig: validationOn=" + validationOn);
        if (!validationOn) {
            return;
        }

        Context context = AppContext.getContext();
        if (context == null) {
            Logger2.log("ValidationConfig", "ValidationConfig: context == null");
            return;
        }

        // ----------- 检查悬浮窗权限 -----------
        boolean isOpenFloatWindowPermission = checkOverlayPermission(context);
        Logger2.log("ValidationConfig", "ValidationConfig run: isOpenFloatWindowPermission=" + isOpenFloatWindowPermission);
        if (isOpenFloatWindowPermission) {
            startValidation();
        } else {
            // 没有权限时打开请求权限的页面
            Intent intent = new Intent(context, AlertWindowPermissionActivity.class);
            // The context from AppContext need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 悬浮窗权限检查（所有安卓版本）
     */
    private boolean checkOverlayPermission(Context context) {
        // Returns true when overlays are allowed for this app; API levels below 19 are treated as
        // always allowed.
        if (Build.VERSION.SDK_INT < 19) {
            return true;
        }

        if (Build.VERSION.SDK_INT < 23){ //6.0 才用动态权限
            // For API 19 to 22, Context.APP_OPS_SERVICE and AppOpsManager.MODE_ALLOWED are read by
            // reflection, and checkOp is invoked with op code 24, the calling uid and the package
            // name. A result equal to MODE_ALLOWED means granted, and any exception yields false.
            try {
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);   // 设置些属性是可以访问的
                Object object = field.get(clazz);// 得到此属性的值

                if (!(object instanceof String)) {
                    return false;
                }

                String APP_OPS_SERVICE = (String) object;
                Method method = clazz.getMethod("getSystemService", String.class);

                Object aInterface = method.invoke(context, APP_OPS_SERVICE); // 调用getSystemService方法
                clazz = Class.forName("android.app.AppOpsManager");

                field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);
                int value = (int) field.get(clazz);
                method = clazz.getMethod("checkOp", int.class, int.class, java.lang.String.class);
                int checkValue = (int) method.invoke(aInterface, 24, Binder.getCallingUid(), context.getPackageName());
                return checkValue == value;
            } catch (Exception e) {
                return false;
            }
        } else { // 6.0或以上
            boolean canDrawOverlays = android.provider.Settings.canDrawOverlays(context);
            Logger2.log("ValidationConfig", "checkFloatWindowPermission: canDrawOverlays=" + canDrawOverlays);

            if (Build.VERSION.SDK_INT >= 26) { // 8.0 及以上：canDrawOverlays 为 false 时再看 AppOps 模式
                AppOpsManager ops = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
                if (ops == null) {
                    return false;
                }
                int uid = android.os.Process.myUid();
                String packageName = context.getPackageName();
                int mode = ops.checkOpNoThrow("android:system_alert_window", uid, packageName); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
                Logger2.log("ValidationConfig", "checkFloatWindowPermission: mode=" + mode);
                // Equivalent to canDrawOverlays || mode == 0, where 0 is
                // AppOpsManager.MODE_ALLOWED. For example, canDrawOverlays=false with mode=0 gives
                // true, while false with mode=1 gives false.
                return !(!canDrawOverlays && mode != 0);
            } else { // 6.0 ~ 7.1
                return canDrawOverlays;
            }
        }
    }

    /**
     * 悬浮窗权限回调
     */
    /*package*/ void onPermissionResult(boolean open) {
        // Called by AlertWindowPermissionActivity after the settings screen returns. Only a
        // granted result starts validation; a refusal just shows a toast and leaves the manager
        // inactive.
        if (open) {
            Toast.makeText(AppContext.getContext(), "开启悬浮窗权限成功", Toast.LENGTH_LONG).show();
            startValidation();
        } else {
            Logger2.log("ValidationConfig", "onRequestPermissionResult: 悬浮窗权限未开");
            Toast.makeText(AppContext.getContext(), "开启悬浮窗权限失败", Toast.LENGTH_LONG).show();
        }
    }

    // ------------------------------------------------------------ //

    private final List<VerifyObserver> targets = new ArrayList<>(3);

    /**
     * Targets are filled before the report listener is added, because dispatchEvent iterates
     * targets for every report it receives.
     */
    private void startValidation() {
        // 注册验证结果观察者
        registerTargets();
        // 监听上报事件
        registerEventListener();
        // The returned instance is discarded, so the call runs only for whatever initialization
        // PageValidator.getInstance performs.
        PageValidator.getInstance();
        // 注册生命周期监听器
        EventDispatcher.getInstance().addLifecycle(this);
    }

    /**
     * A null setting selects the three default observers; otherwise the configured list is added
     * as is. Every target is then shown once, before any result reaches it.
     */
    private void registerTargets() {
        // 注册验证结果观察者
        List<VerifyObserver> verifyTargetsSetting = ValidationSettings.getVerifyTargets();
        if (verifyTargetsSetting == null) {
            targets.add(new LogVerifyObserver());
            targets.add(new FailDisplayInjector());
            targets.add(new FloatWindowController());
        } else {
            targets.addAll(verifyTargetsSetting);
        }

        for (VerifyObserver target : targets) {
            target.show();
        }
    }

    private void registerEventListener() {
        // 监听上报事件
        VideoReport.addReportListener(new ReportListener() {
            // dispatchEvent receives only element and eventId. The parameter values checked later
            // come from the View's report chain, not from params.
            @Override
            public void onReport(final Object element, final String eventId, final Map<String, Object> params) {
                // 切到主线程进行验证
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dispatchEvent(element, eventId);
                    }
                });
            }
        });
    }

    private void dispatchEvent(Object element, String eventId) {
        // Only the ids pgin, pgout, clck and imp are validated, and any other id produces no
        // result. eventId must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (eventId) {
            case "pgin": // 页面上报
            case "pgout":
            case "clck": // 点击上报
            case "imp":
                if (element instanceof View) { // 只验证 View 元素
                    View v = (View) element;
                    // One VerifyResult is built per report, and the same instance is handed to every
                    // observer in list order.
                    VerifyResult result = ResultBuilder.getInstance().createResult(v, ElementUtils.getChain(v));
                    for (VerifyObserver target : targets) {
                        target.onVerifyResult(result);
                    }
                }
                break;
        }
    }

    /**
     * Invoked through the ReportLifecycle registration made in startValidation. It empties
     * ViewVerifyRegistry and leaves targets and the report listener in place.
     */
    @Override
    public void release() {
        // 清除
        ViewVerifyRegistry.clearAll();
    }
}
