/*
 * Finds the IMSI of the SIM carrying mobile data and records whether it changed. getActiveImsi
 * tries three sources in order: the Android subscription API on Nougat and later, then the
 * dual-SIM SDK, then the plain TelephonyManager value. execute compares the result with the stored
 * IMSI and writes IMSI and IS_IMSI_CHANGED. It then passes its incoming extra context on
 * unchanged. FROM_OLD_IMSI marks use of the last source for CheckMajorCarrierTypeTask.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.common.majortask;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.CarrierFacade;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.services.carrier.internal.workflow.task.common.BaseGetIMSITask;
import com.tencent.qqlive.utils.AndroidUtils;
import com.tencent.qqlive.vworkflow.WorkFlowLog;

import dualsim.common.DualSimManager;
import dualsim.common.ISimInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取活动sim卡中的imsi
 */
public class GetMajorIMSITask extends BaseGetIMSITask {

    /**
     * Per-instance latches, so each of the two analytics events is logged at most once for the
     * life of this task object.
     */
    private boolean imsiErrorReported;
    private boolean simReadyWarned;
    private boolean tmsdkInited;
    private Context context5;
    private String tmsdkGuid;
    /**
     * Holds TelephonyManager.getSubscriberId(int), found by reflection on first use and then
     * reused.
     */
    private Method subscriberIdMethod;

    public GetMajorIMSITask() {
        super(2);
    }

    @Override
    protected void prepare() {
        context5 = getData(WorkflowKeys.CONTEXT);
        tmsdkInited = getDataOrDefault(WorkflowKeys.TMSDK_INITED, false);
        tmsdkGuid = getDataOrDefault(WorkflowKeys.TMSDK_GUID, "");
    }

    @Override
    protected void execute() {
        final String oldImsi = getDataOrDefault(WorkflowKeys.IMSI, "");
        final String activeImsi = getActiveImsi();
        // The stored value defaults to empty and getActiveImsi never returns null, so equals never
        // sees null. For example, stored "" and new "" counts as unchanged, while a stored IMSI
        // followed by "" counts as changed.
        setData(WorkflowKeys.IS_IMSI_CHANGED, !oldImsi.equals(activeImsi));
        setData(WorkflowKeys.IMSI, activeImsi);

        // The extra context this task received is forwarded as is, so FORCE reaches the
        // carrier-type check.
        notifyFinishWithContext(extraContext);
    }

    private String getActiveImsi() {
        boolean enableTmsdk = CarrierFacade.isStatEnabled();
        // Unlike the carrier-type check, this ignores FROM_OLD_IMSI, because this task is the one
        // that sets it.
        final boolean useTmsdkAdvAPI = (context5 != null && tmsdkInited && enableTmsdk);
        boolean isDualSim = false;
        // -100 stays as the value when the SDK path is skipped or fails, and it then appears in
        // the log and the SDK-wrong event.
        int dataTrafficSimId = -100;
        String imsi3 = null;
        String imsiCount = null;

        // 获取当前默认手机卡的IMSI
        if (AndroidUtils.hasNougat()) {
            imsi3 = getNougatImsi3(true);
        }

        // The SDK is asked only when the Nougat path gave nothing. It yields an IMSI only on dual
        // devices, but the slot count and the one-time SIM report are gathered either way.
        if (TextUtils.isEmpty(imsi3) && useTmsdkAdvAPI) {
            // 获取双卡信息
            try {
                ISimInterface iSimInterface = DualSimManager.getSinglgInstance();
                dataTrafficSimId = iSimInterface.getActiveDataTrafficSimID(context5);
                isDualSim = iSimInterface.isDual();
                if (isDualSim) {
                    imsi3 = iSimInterface.getIMSI(dataTrafficSimId, context5);
                }
                ArrayList<Integer> simIds = iSimInterface.getAvailableSimPosList(context5);
                imsiCount = (simIds == null) ? "-1" : Integer.toString(simIds.size());
                reportSimInfo(context5, iSimInterface);
            } catch (Throwable e) {
                WorkFlowLog.error(logTag, e);
            }
        }

        // Reset on every run so that a fallback from an earlier run does not linger.
        setData(WorkflowKeys.FROM_OLD_IMSI, false);
        String imsi = imsi3;
        // An empty result or the fifteen-zero value both trigger the single-SIM fallback.
        if (TextUtils.isEmpty(imsi) || "000000000000000".equals(imsi)) {
            WorkFlowLog.info(logTag, "getActiveIMSI() is invalid. tmsdkInited=%b  enableTMSDK=%b Got IMSI=%s, dual=%b, activeSlot=%d, mTmsdkGuid=%s",
                    tmsdkInited, enableTmsdk, imsi, isDualSim, dataTrafficSimId, tmsdkGuid);

            imsi = getOldImsi();
            if (!TextUtils.isEmpty(imsi)) {
                // The fallback is flagged, and the SDK-wrong event logged, only when the SDK was
                // usable. With the SDK off, the fallback IMSI is used without the flag.
                if (useTmsdkAdvAPI) {
                    setData(WorkflowKeys.FROM_OLD_IMSI, true);
                    if (!imsiErrorReported) {
                        imsiErrorReported = true;
                        CarrierFacade.logEvent("carrier_sg_sdk_wrong",
                                "isDual", (isDualSim) ? "1" : "0",
                                "activeSlot", String.valueOf(dataTrafficSimId),
                                "imsiCount", imsiCount);
                    }
                }
            }
        }
        return imsi;
    }

    /**
     * Only called behind hasNougat, because getDefaultDataSubscriptionId needs API level N.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private String getNougatImsi3(boolean isDefaultDataSim) {
        String imsi3 = null;
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context5);
        final int defaultSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();

        List<SubscriptionInfo> subscriptionInfoList = null;
        try {
            subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Stays -1 in the log when the subscription list could not be read.
        int size = -1;
        SubscriptionInfo foundInfo = null;
        if (subscriptionInfoList != null) {
            size = subscriptionInfoList.size();
            for (int i = 0; i < size; ++i) {
                SubscriptionInfo info = subscriptionInfoList.get(i);
                if (info != null) {
                    // With true, the subscription whose id matches the default data id is taken;
                    // with false, the first one that differs. Null entries are skipped, and the
                    // loop stops at the first match.
                    if (isDefaultDataSim && info.getSubscriptionId() == defaultSubscriptionId
                            || !isDefaultDataSim && info.getSubscriptionId() != defaultSubscriptionId) {
                        foundInfo = info;
                        break;
                    }
                }
            }
        }
        WorkFlowLog.info(logTag, "getNougatImsi(dataSim=" + isDefaultDataSim + ") infoListSize=" + size
                + ", defaultDataSubId=" + defaultSubscriptionId + "+foundInfo=" + foundInfo);
        // When nothing matches, foundInfo stays null, which getSubscriptionInfoImsi turns into a
        // null IMSI.
        imsi3 = getSubscriptionInfoImsi(foundInfo);
        return imsi3;
    }

    /**
     * Reads the single-SIM subscriber id from TelephonyManager. Every failure or null result
     * becomes an empty string, so callers never see null.
     */
    private String getOldImsi() {
        String imsi = null;
        boolean simReady = false;
        if (context5 != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context5.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    simReady = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY);
                    imsi = telephonyManager.getSubscriberId();
                }
            } catch (Throwable e) {
                WorkFlowLog.error(logTag, e);
            }
        }

        if (imsi == null) {
            imsi = "";
        }

        WorkFlowLog.info(logTag, "getOldIMSI() imsi=%s simReady=%b", imsi, simReady);
        // An empty IMSI while the SIM reports ready is logged as an event, once per task instance.
        if (imsi.length() == 0 && simReady && !simReadyWarned) {
            simReadyWarned = true;
            CarrierFacade.logEvent("carrier_cannot_get_sim_imsi", (String[]) null);
        }
        return imsi;
    }

    /**
     * Returns null for a null info. Otherwise it returns the subscriber id for that subscription's
     * id.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private String getSubscriptionInfoImsi(final SubscriptionInfo subscriptionInfo) {
        String imsi = null;
        if (subscriptionInfo != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context5.getSystemService(Context.TELEPHONY_SERVICE);
                if (subscriberIdMethod == null) {
                    subscriberIdMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
                }
                // A failed lookup or call, including a device without this method, is logged and
                // leaves the IMSI null.
                imsi = (String) subscriberIdMethod.invoke(telephonyManager, subscriptionInfo.getSubscriptionId());
            } catch (Exception ex) {
                WorkFlowLog.error(logTag, ex);
            }
        }
        WorkFlowLog.info(logTag, "getSubscriptionInfoIMSI(info=" + subscriptionInfo + ") imsi=" + imsi
                + ", getSubscriptionIdMethod=" + subscriberIdMethod);
        return imsi;
    }
}
