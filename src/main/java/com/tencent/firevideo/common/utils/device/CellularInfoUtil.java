package com.tencent.firevideo.common.utils.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.firevideo.modules.FireApplication;

/**
 * 当前蜂窝网络的运营商与网络类型，例如 "operator=46000, networkType=13"。
 */
public class CellularInfoUtil {

    public static String getCellularInfo() {
        TelephonyManager tm = (TelephonyManager) FireApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            return "operator=" + tm.getNetworkOperator() + ", networkType=" + tm.getNetworkType();
        } catch (SecurityException e) {
            return "operator=" + tm.getNetworkOperator();
        }
    }
}
