package com.tencent.firevideo.common.base.freeflow.utils;

import com.tencent.firevideo.common.global.config.RemoteConfig;

/**
 * 运营商免流开关（云端配置）。前三项是各运营商订购查询是否关闭（EnableState 为 0 即关闭），
 * 顺序为联通、电信、移动，对应 CarrierFacade 的 business、network、push 标记；最后一项是 TMSDK 检查是否开启。
 */
public class FlowConfig {

    public static boolean isPrimaryQuotaUnlimited() {
        return RemoteConfig.getUnicomEnableState() == 0;
    }

    public static boolean isSecondaryQuotaUnlimited() {
        return RemoteConfig.getTelcomEnableState() == 0;
    }

    public static boolean isTertiaryQuotaUnlimited() {
        return RemoteConfig.getMobileEnableState() == 0;
    }

    public static boolean isFreeFlowEnabled() {
        return RemoteConfig.getCarrierEnableTmsdk() == 1;
    }
}
