package com.tencent.qqlive;

import android.util.SparseArray;

/**
 * Class names of the carrier workflow tasks and transitions by their type, as the workflow factory
 * (CarrierTaskFactory) looks them up: a task type is the value its no-argument constructor passes
 * to BaseTask, a transition type is what its getType() returns.
 */
public final class FlowClassRegistry {
    public static final SparseArray<String> taskClassNames = new SparseArray<>();
    public static final SparseArray<String> transitionClassNames = new SparseArray<>();

    static {
        taskClassNames.put(1, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.InitTMSdkTask");
        taskClassNames.put(2, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.majortask.GetMajorIMSITask");
        taskClassNames.put(3, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.minortask.GetMinorIMSITask");
        taskClassNames.put(4, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.majortask.CheckMajorCarrierTypeTask");
        taskClassNames.put(5, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.minortask.CheckMinorCarrierTypeTask");
        taskClassNames.put(6, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.UnicomStartTask");
        taskClassNames.put(7, "com.tencent.qqlive.services.carrier.internal.workflow.task.telcom.TelComStartTask");
        taskClassNames.put(8, "com.tencent.qqlive.services.carrier.internal.workflow.task.mobile.MobileStartTask");
        taskClassNames.put(9, "com.tencent.qqlive.services.carrier.internal.workflow.task.potential.PotentialStartTask");
        taskClassNames.put(10, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.RefreshStartTask");
        taskClassNames.put(11, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.CommitSubscriptionStartTask");
        taskClassNames.put(20, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.CheckBigjokerWithTmsdkTask");
        taskClassNames.put(21, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.GetSubscriptionTask");
        taskClassNames.put(22, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.GetTencentUserMobTask");
        taskClassNames.put(23, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.GetUserMobTask");
        taskClassNames.put(24, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.GetBigJokerSubscriptionTask");
        taskClassNames.put(25, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.NotifyCallbackTask");
        taskClassNames.put(26, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.CommitSubscriptionTask");
        taskClassNames.put(27, "com.tencent.qqlive.services.carrier.internal.workflow.task.unicom.GetTelphoneNumberTask");
        taskClassNames.put(30, "com.tencent.qqlive.services.carrier.internal.workflow.task.mobile.GetUserMobTask");
        taskClassNames.put(31, "com.tencent.qqlive.services.carrier.internal.workflow.task.mobile.GetSubscriptionTask");
        taskClassNames.put(32, "com.tencent.qqlive.services.carrier.internal.workflow.task.mobile.GetTencentUserMobTask");
        taskClassNames.put(33, "com.tencent.qqlive.services.carrier.internal.workflow.task.mobile.CommitSubscriptionTask");
        taskClassNames.put(40, "com.tencent.qqlive.services.carrier.internal.workflow.task.telcom.CheckUserPhoneTask");
        taskClassNames.put(41, "com.tencent.qqlive.services.carrier.internal.workflow.task.telcom.GetSubscriptionTask");
        taskClassNames.put(42, "com.tencent.qqlive.services.carrier.internal.workflow.task.telcom.GetTencentUserPhoneTask");
        taskClassNames.put(43, "com.tencent.qqlive.services.carrier.internal.workflow.task.telcom.CommitSubscriptionTask");
        taskClassNames.put(50, "com.tencent.qqlive.services.carrier.internal.workflow.task.potential.CheckFromHistoryTask");
        taskClassNames.put(51, "com.tencent.qqlive.services.carrier.internal.workflow.task.potential.IpCheckTask");
        taskClassNames.put(52, "com.tencent.qqlive.services.carrier.internal.workflow.task.potential.CheckFromIMSITask");
        taskClassNames.put(100, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.GlobalErrorHandleTask");
        taskClassNames.put(101, "com.tencent.qqlive.services.carrier.internal.workflow.task.common.GetSubscriptionErrorHandleTask");

        transitionClassNames.put(0, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToEndTransition");
        transitionClassNames.put(1, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToGetMajorImsiTransition");
        transitionClassNames.put(2, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToGetMinorImsiTransition");
        transitionClassNames.put(3, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToCheckMajorCarrierTypeTransition");
        transitionClassNames.put(4, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToCheckMinorCarrierTypeTransition");
        transitionClassNames.put(5, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToUnicomTransition");
        transitionClassNames.put(6, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToTelcomTransition");
        transitionClassNames.put(7, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToMobileTransition");
        transitionClassNames.put(8, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToPotentialTransition");
        transitionClassNames.put(9, "com.tencent.qqlive.services.carrier.internal.workflow.transition.common.ToRefreshStartTransition");
        transitionClassNames.put(20, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToCheckBigJokerWithTmsdkTransition");
        transitionClassNames.put(21, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetBigJokerSubscriptionTransition");
        transitionClassNames.put(22, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetSubScribeTransition");
        transitionClassNames.put(23, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetTencentUserMobTransition");
        transitionClassNames.put(24, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetUserMobTransition");
        transitionClassNames.put(25, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ElseToGetSubScribeTransition");
        transitionClassNames.put(26, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetSubscriptionIfCannotGetUserMobTransition");
        transitionClassNames.put(27, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.UnicomRefreshToEndTransition");
        transitionClassNames.put(28, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.BigJokerSDKToGetSubscriptionTransition");
        transitionClassNames.put(29, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.BigJokerSubScriptionToNotifyCallbackTransition");
        transitionClassNames.put(30, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.SubscriptionToNotifyCallbackTransition");
        transitionClassNames.put(31, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.RefreshSubsAfterBJToCallbackTransition");
        transitionClassNames.put(32, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.TencentUserMobToCheckSubTransition");
        transitionClassNames.put(33, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.GetUserMobToTencentMobTransition");
        transitionClassNames.put(34, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.GetUserMobToGetSubscriptionTransition");
        transitionClassNames.put(35, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.UserMobToTencentUserMobTransition");
        transitionClassNames.put(36, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.UserMobToGetSubScribeTransition");
        transitionClassNames.put(37, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.CommitToUnicomTransition");
        transitionClassNames.put(38, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.CommitToCheckTransition");
        transitionClassNames.put(39, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.SubsToEndTransition");
        transitionClassNames.put(40, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.GetNumberToGetSubscriptionTransition");
        transitionClassNames.put(41, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.GetNumberToGetTencentMobTransition");
        transitionClassNames.put(42, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetUserPhoneNumberTransition");
        transitionClassNames.put(43, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.RefreshSubsAfterBJToCallbackV2Transition");
        transitionClassNames.put(44, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.GetUserPhoneToTencentMobTransition");
        transitionClassNames.put(45, "com.tencent.qqlive.services.carrier.internal.workflow.transition.unicom.ToGetSubscriptionIfCannotGetUserMobV2Transition");
        transitionClassNames.put(50, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.StartToGetUserMobTransition");
        transitionClassNames.put(51, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.StartToGetSubscriptionTransition");
        transitionClassNames.put(52, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.StartToEndTransition");
        transitionClassNames.put(53, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.UserMobToTencentUserMobTransition");
        transitionClassNames.put(54, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.UserMobToGetSubscriptionTransition");
        transitionClassNames.put(55, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.TencentUserMobToGetSubscriptionTransition");
        transitionClassNames.put(56, "com.tencent.qqlive.services.carrier.internal.workflow.transition.mobile.CommitToMobileTransition");
        transitionClassNames.put(60, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.StartToEndTransition");
        transitionClassNames.put(61, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.StartToCheckUserPhoneTransition");
        transitionClassNames.put(62, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.StartToGetSubscriptioneTransition");
        transitionClassNames.put(63, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.CheckUserPhoneToGetTencentUserPhoneTransition");
        transitionClassNames.put(64, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.CheckUserPhoneToGetSubscriptionTransition");
        transitionClassNames.put(65, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.GetTencentUserPhoneToGetSubscriptionTransition");
        transitionClassNames.put(66, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.CommitToTelcomTransition");
        transitionClassNames.put(67, "com.tencent.qqlive.services.carrier.internal.workflow.transition.telcom.CommitToCheckTransition");
        transitionClassNames.put(70, "com.tencent.qqlive.services.carrier.internal.workflow.transition.potential.ToCheckFromHistoryTransition");
        transitionClassNames.put(71, "com.tencent.qqlive.services.carrier.internal.workflow.transition.potential.ToIpCheckTransition");
        transitionClassNames.put(72, "com.tencent.qqlive.services.carrier.internal.workflow.transition.potential.ToCheckFromIMSITransition");
    }

    private FlowClassRegistry() {
    }
}
