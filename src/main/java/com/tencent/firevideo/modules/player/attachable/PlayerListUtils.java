/*
 * Returns the first index whose play key equals playKey, or -1 for a null source, an empty key, or
 * no match.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.text.TextUtils;

public class PlayerListUtils {

    public static int findPlayKeyIndex(AttachableDataSource dataSource, String playKey){
        if (dataSource != null && !TextUtils.isEmpty(playKey)) {
            for (int i = 0; i < dataSource.getCount(); i++) {
                if (playKey.equals(dataSource.getPlayKey(i))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
