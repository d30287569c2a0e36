/*
 * Holds static lookup tables that turn a share icon id into the action id, the big-position string
 * and, for two ids, the action status used in share reports; ShareReportHelper reads all three.
 */
package com.tencent.firevideo.common.base.share;

import android.util.SparseArray;
import android.util.SparseIntArray;

// All maps are keyed by share icon id.
public class ShareReportCodes {

    /**
     * get on a missing id returns 0; 107 and 203 share one action id, as do 206 and 207.
     */
    public static final SparseIntArray actionIdMap;

    static {
        actionIdMap = new SparseIntArray();
        actionIdMap.put(101, 100601);
        actionIdMap.put(102, 100602);
        actionIdMap.put(103, 100603);
        actionIdMap.put(104, 100604);
        actionIdMap.put(105, 100605);
        actionIdMap.put(106, 100606);
        actionIdMap.put(107, 100698);
        actionIdMap.put(201, 100699);
        actionIdMap.put(203, 100698);
        actionIdMap.put(202, 100697);
        actionIdMap.put(205, 10696);
        actionIdMap.put(206, 10694);
        actionIdMap.put(207, 10694);
        actionIdMap.put(209, 10695);
        actionIdMap.put(210, 100502);
    }

    /**
     * Ids 101 to 106 map to "1" and the listed 2xx ids to "2"; 107 and 210 are absent, so get
     * returns null for them.
     */
    public static final SparseArray<String> bigPositionMap;

    static {
        bigPositionMap = new SparseArray<>();
        bigPositionMap.put(101, "1");
        bigPositionMap.put(102, "1");
        bigPositionMap.put(103, "1");
        bigPositionMap.put(104, "1");
        bigPositionMap.put(105, "1");
        bigPositionMap.put(106, "1");
        bigPositionMap.put(201, "2");
        bigPositionMap.put(203, "2");
        bigPositionMap.put(202, "2");
        bigPositionMap.put(205, "2");
        bigPositionMap.put(207, "2");
        bigPositionMap.put(206, "2");
        bigPositionMap.put(209, "2");
    }

    /**
     * Separates 206 and 207, which share an action id in actionIdMap.
     */
    public static final SparseIntArray actionStatusMap;

    static {
        actionStatusMap = new SparseIntArray();
        actionStatusMap.put(207, 1);
        actionStatusMap.put(206, 2);
    }
}
