/*
 * Reads, writes and clears plain text on the system clipboard.
 */
package com.tencent.firevideo.common.utils.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Description: 剪贴板相关操作类
 */
public class ClipboardUtils {

    public static String getClipText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cmb) {
            return null;
        }
        // Reads only the first item of the primary clip. Returns null when there is no clipboard
        // service, no clip, or the item has no text.
        ClipData data = cmb.getPrimaryClip();
        if (data != null) {
            ClipData.Item item = data.getItemAt(0);
            if (item != null && item.getText() != null) {
                return item.getText().toString();
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static void setClipText(Context context, CharSequence text) {
        // Below Honeycomb only the older android.text.ClipboardManager exists; newer versions
        // store a plain-text clip with no label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, text);
            if (cmb != null) {
                cmb.setPrimaryClip(clip);
            }
        }
    }

    public static void clearClip(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing stores an empty text clip rather than removing the clip, so getClipText then
        // returns "" instead of null.
        ClipData clip = ClipData.newPlainText("text", "");
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
    }
}
