/*
 * Declares the typed keys under which carrier workflow state is stored in WorkFlowEngine and
 * IWorkFlowContext data, each pairing a string name with its value class. CarrierFlowHelper reads
 * CARRIER_TYPE to pick one of the three CURRENT_ subscription keys. It also compares the three
 * shutdown flags with the CarrierFacade switches and writes SUBSCRIPTION_VALID when validity
 * flips.
 */
package com.tencent.qqlive.services.carrier.internal.workflow;

import android.content.Context;

import com.tencent.qqlive.services.carrier.internal.MobileSubscription;
import com.tencent.qqlive.services.carrier.internal.TelcomSubscription;
import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.vworkflow.FlowPlaceholder;
import com.tencent.qqlive.vworkflow.helper.DataKey;

/**
 * Every key is public static final, so one instance is shared by all flows, tasks and helpers. Its
 * type parameter matches its class argument, which lets putFlowData check a value's type at
 * compile time. Readers such as CarrierFlowHelper supply defaults through getData for CARRIER_TYPE
 * and the shutdown flags.
 */
public class WorkflowKeys extends FlowPlaceholder {

    /**
     * 工作流使用的Context
     */
    public static final DataKey<Context> CONTEXT = new DataKey<>("context", Context.class);

    /**
     * TMSDK是否初始化完成。
     */
    public static final DataKey<Boolean> TMSDK_INITED = new DataKey<>("tmsdkInited", Boolean.class);

    /**
     * TMSDK的Guid。
     */
    public static final DataKey<String> TMSDK_GUID = new DataKey<>("tmsdkGuid", String.class);

    /**
     * 设备IMSI号码
     */
    public static final DataKey<String> IMSI = new DataKey<>("imsi", String.class);

    /**
     * 用户手机号码
     */
    public static final DataKey<String> USER_MOB = new DataKey<>("userMob", String.class);

    /**
     * 运营商类型
     */
    public static final DataKey<Integer> CARRIER_TYPE = new DataKey<>("carrierType", Integer.class);

    /**
     * 是否来自旧的IMSI。
     */
    public static final DataKey<Boolean> FROM_OLD_IMSI = new DataKey<>("fromOldImsi", Boolean.class);

    /**
     * IMSI是否发生改变。
     */
    public static final DataKey<Boolean> IS_IMSI_CHANGED = new DataKey<>("isImsiChanged", Boolean.class);

    /**
     * 是否打印Log。
     */
    public static final DataKey<Boolean> LOG_V = new DataKey<>("logV", Boolean.class);

    /**
     * 是否正在请求手机号。
     */
    public static final DataKey<Boolean> CHECKING_USER_MOB = new DataKey<>("checkingUserMob", Boolean.class);

    /**
     * 是否已经获取过手机号码。
     */
    public static final DataKey<Boolean> USER_MOB_CHECKED = new DataKey<>("userMobChecked", Boolean.class);

    /**
     * 是否已经获取过用户订购信息。
     */
    public static final DataKey<Boolean> SUBSCRIPTION_CHECKED = new DataKey<>("subscriptionChecked", Boolean.class);


    /**
     * 是否正在请求用户订购信息。
     */
    public static final DataKey<Boolean> CHECKING_SUBSCRIPTION = new DataKey<>("checkingSubscription", Boolean.class);


    /**
     * 当前查询结果：用户订购是否有效。
     */
    public static final DataKey<Boolean> SUBSCRIPTION_VALID = new DataKey<>("subscriptionValid", Boolean.class);


    /**
     * 是否是有效的SIM卡
     */
    public static final DataKey<Boolean> IS_ACTIVE_SIM = new DataKey<>("isActiveSim", Boolean.class);

    /**
     * 是否通过SDK检查大王卡成功
     */
    public static final DataKey<Boolean> CHECK_BIGJOKER_WITH_SDK_SUC = new DataKey<>("checkBigjokerWithSdkSuc", Boolean.class);

    /**
     * 大王卡是否能够查订购成功
     */
    public static final DataKey<Boolean> CHECK_BIGJOKER_SUBSCRIPTION_SUC = new DataKey<>("checkBigjokerSubscrptionSuc", Boolean.class);

    /**
     * 是否查订购成功
     */
    public static final DataKey<Boolean> CHECK_SUBSCRIPTION_SUC = new DataKey<>("checkSubscrptionSuc", Boolean.class);

    /**
     * 是否强制刷新
     */
    public static final DataKey<Boolean> FORCE = new DataKey<>("force", Boolean.class);

    /**
     * 是否来自bigJoker卡
     */
    public static final DataKey<Boolean> FROM_BIG_JOKER = new DataKey<>("fromBigJoker", Boolean.class);

    /**
     * 手机号码是否已经改变
     */
    public static final DataKey<Boolean> MOB_CHANGED = new DataKey<>("mobChanged", Boolean.class);

    /**
     * 获取用户手机号码是否成功
     */
    public static final DataKey<Boolean> GET_USER_MOB_SUC = new DataKey<>("getUserMobSuc", Boolean.class);

    /**
     * 从用户中心获取用户手机号码是否成功
     */
    public static final DataKey<Boolean> GET_TENCENT_USER_MOB_SUC = new DataKey<>("getTencentUserMobSuc", Boolean.class);

    /**
     * 正在请求手机号码绑定状态
     */
    public static final DataKey<Boolean> CHECKING_PHONE_NUMBER = new DataKey<>("checkingPhoneNumber", Boolean.class);

    /**
     * 是否获取手机号码绑定状态成功
     */
    public static final DataKey<Boolean> PHONE_NUMBER_CHECKED = new DataKey<>("phoneNumberChecked", Boolean.class);

    /**
     * 标记是否完成了针对用户手机号码绑定状态请求
     */
    public static final DataKey<Boolean> CHECK_PHONE_NUMBER_SUC = new DataKey<>("checkPhoneNumberSuc", Boolean.class);

    /**
     * 是否从用户中心获取手机号码绑定状态成功
     */
    public static final DataKey<Boolean> GET_TENCENT_PHONE_NUMBER_SUC = new DataKey<>("getTencentPhoneNumberSuc", Boolean.class);

    /**
     * 联通订购关系查询是否关闭
     */
    public static final DataKey<Boolean> IS_UNICOM_SHUTDOWN = new DataKey<>("isUnicomShutdown", Boolean.class);

    /**
     * 电信订购关系查询是否关闭
     */
    public static final DataKey<Boolean> IS_TELCOM_SHUTDOWN = new DataKey<>("isTelcomShutdown", Boolean.class);

    /**
     * 移动订购关系查询是否关闭
     */
    public static final DataKey<Boolean> IS_MOBILE_SHUTDOWN = new DataKey<>("isMobileShutdown", Boolean.class);

    /**
     * 从IP获取手机号码是否成功
     */
    public static final DataKey<Boolean> POTENTIAL_FROM_IP_SUC = new DataKey<>("potentialFromIPSuc", Boolean.class);

    /**
     * 是否已经获取过IP信息
     */
    public static final DataKey<Boolean> IP_CHECKED = new DataKey<>("ipChecked", Boolean.class);

    /**
     * 是否正在获取IP信息
     */
    public static final DataKey<Boolean> CHECKING_IP = new DataKey<>("checkingIp", Boolean.class);

    /**
     * 提交时是否需要检查。
     */
    public static final DataKey<Boolean> COMMIT_NEED_CHECK = new DataKey<>("commitNeedCheck", Boolean.class);

    /**
     * 获取用户手机号码是否成功
     */
    public static final DataKey<Boolean> GET_PHONE_NUMBER_SUC = new DataKey<>("getPhoneNumberSuc", Boolean.class);

    /**
     * 正在获取用户手机号码
     */
    public static final DataKey<Boolean> FETCHING_PHONE_NUMBER = new DataKey<>("fetchingPhoneNumber", Boolean.class);

    /**
     * 标记是否完成了针对用户手机号码请求
     */
    public static final DataKey<Boolean> FETCHED_PHONE_NUMBER = new DataKey<>("fetchedPhoneNumber", Boolean.class);

    /**
     * 上次刷新时间
     */
    public static final DataKey<Long> LAST_REFRESH_TIME = new DataKey<>("lastRefreshTime", Long.class);

    /**
     * 联通当前订购状态
     */
    public static final DataKey<UnicomSubscription> CURRENT_UNICOM_SUBSCRIPTION = new DataKey<>
            ("currentUnicomSubscription", UnicomSubscription
                    .class);

    /**
     * 移动当前订购状态
     */
    public static final DataKey<MobileSubscription> CURRENT_MOBILE_SUBSCRIPTION = new DataKey<>
            ("currentMobileSubscription", MobileSubscription
                    .class);
    /**
     * 电信当前订购状态
     */
    public static final DataKey<TelcomSubscription> CURRENT_TELCOM_SUBSCRIPTION = new DataKey<>
            ("currentTelcomeSubscription", TelcomSubscription
                    .class);


}
