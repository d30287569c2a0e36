package com.tencent.firevideo.recyclernav;

import java.util.Collection;

public class NavUtils {
    /**
     * False for a null list or any index outside 0 to size minus one.
     */
    public static boolean inRange(Collection<? extends Object> dataList, int position) {
        return dataList != null && position >= 0 && position < dataList.size();
    }
}
