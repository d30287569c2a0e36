/*
 * Maps the first five digits of the SIM subscriber id (IMSI) to a small carrier number, using a
 * fixed prefix table.
 */
package com.tencent.firevideo.common.utils.device;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tencent.firevideo.common.utils.collection.Collections2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.FireApplication;

/**
 * 运营商探测
 */
public class CarrierDetector {
    /**
     * One carrier number together with the two-digit network codes that belong to it.
     */
    private static class CarrierEntry {
        final int carrierId;
        final String[] prefixes;

        CarrierEntry(int carrierId, String... prefixes) {
            this.carrierId = carrierId;
            this.prefixes = prefixes;
        }
    }

    // IMSI前缀（"460" + 网络号）到运营商编号的映射
    @SuppressWarnings("SpellCheckingInspection")
    private static CarrierEntry[] carrierEntries = {
            new CarrierEntry(1, "00", "02", "07", "08"),
            new CarrierEntry(2, "01", "06", "09"),
            new CarrierEntry(3, "03", "05", "11"),
            new CarrierEntry(4, "20")
    };

    private static ArrayMap<String, Integer> carrierIdByPrefix = new ArrayMap<>();

    static {
        // Runs once when the class loads and flattens the table into keys of "460" plus each code,
        // so "46001" maps to 2 and "46020" maps to 4.
        Collections2.forEach(carrierEntries, entry -> Collections2.forEach(entry.prefixes, prefix -> {
            carrierIdByPrefix.put("460" + prefix, entry.carrierId);
        }));
    }

    /**
     * @return 无法获取时返回-1，未知运营商返回0
     */
    public static int getCarrierId() {
        String subscriberId = DeviceUtil.getSubscriberId(FireApplication.getInstance());
        // -1 means no subscriber id was available. An id shorter than five characters, or a prefix
        // not in the table, gives 0 through the fallback.
        if (TextUtils.isEmpty(subscriberId)) {
            return -1;
        }
        if (subscriberId.length() < 5) {
            return 0;
        }
        String first5 = subscriberId.substring(0, 5);
        return MiscUtils.getIntOrDefault(carrierIdByPrefix.get(first5), 0);
    }

}
