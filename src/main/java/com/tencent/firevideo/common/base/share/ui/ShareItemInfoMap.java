/*
 * Registry that maps share icon ids to a drawable and a display name, built once when the class
 * loads. getEntry looks an id up and returns null for an id that was not registered.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.util.SparseArray;

import com.tencent.firevideo.R;
import com.tencent.qqlive.comment.ui.CommentStrings;
import com.tencent.qqlive.share.ui.ShareIconRegistry;

public class ShareItemInfoMap extends ShareIconRegistry {
    private static SparseArray<IconEntry> itemInfos = new SparseArray<>();

    static {
        // ids, resIds and names are parallel arrays, so index i of each describes one icon; for
        // example, id 106 pairs with R.drawable.mw and R.string.le. Their orders must stay aligned
        // when an entry is added or moved.
        int[] ids = new int[]{
                103,
                104,
                101,
                102,
                105,
                106,
                201,
                203,
                202,
                204,
        };
        int[] resIds = new int[]{
                R.drawable.h3,
                R.drawable.h4,
                R.drawable.h6,
                R.drawable.h0,
                R.drawable.h7,
                R.drawable.mw,
                R.drawable.h5,
                R.drawable.gz,
                R.drawable.gy,
                R.drawable.h1
        };

        String[] names = new String[]{
                CommentStrings.getString(R.string.l_),
                CommentStrings.getString(R.string.lf),
                CommentStrings.getString(R.string.ln),
                CommentStrings.getString(R.string.lm),
                CommentStrings.getString(R.string.li),
                CommentStrings.getString(R.string.le),
                CommentStrings.getString(R.string.j9),
                CommentStrings.getString(R.string.lg),
                CommentStrings.getString(R.string.l6),
                CommentStrings.getString(R.string.lb)
        };
        // The loop runs on ids.length, so a shorter resIds or names array would throw
        // ArrayIndexOutOfBoundsException during class loading.
        for (int i = 0; i < ids.length; i++) {
            itemInfos.put(ids[i], new IconEntry(resIds[i], names[i]));
        }
    }

    @Override
    protected IconEntry getEntry(int id) {
        return itemInfos.get(id);
    }
}
