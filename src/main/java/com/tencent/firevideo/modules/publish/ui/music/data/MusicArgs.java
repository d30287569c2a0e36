package com.tencent.firevideo.modules.publish.ui.music.data;

import android.os.Bundle;

/**
 * The arguments of a music list page: where its music comes from (a category, a rank, a search,
 * ...) and the key of that source, such as the category id or the search words.
 */
public class MusicArgs {
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_DATA_KEY = "dataKey";

    public static Bundle build(int sourceType, String dataKey) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SOURCE_TYPE, sourceType);
        bundle.putString(KEY_DATA_KEY, dataKey);
        return bundle;
    }
}
