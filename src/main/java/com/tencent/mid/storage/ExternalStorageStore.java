/*
 * Reads a stored mid from a file at the root of external storage, for use only when the app holds
 * the write-external-storage permission and storage is mounted. The file is read line by line, and
 * the first line with exactly two comma-separated fields whose first field equals the key name
 * supplies the value, which MidStore then decodes.
 */
package com.tencent.mid.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

class ExternalStorageStore extends MidStore {
    ExternalStorageStore(Context context) {
        super(context);
    }

    @Override
    protected String loadMid() {
        synchronized (this) {
            MidUtils.log("read mid from InternalStorage");
            File file = new File(Environment.getExternalStorageDirectory(), getFileName());
            String midvalue = null;
            if (file != null) {
                try {
                    Iterator<String> i = FileLines.read(file).iterator();
                    while (i.hasNext()) {
                        String str = i.next();
                        String[] result = str.split(",");
                        // A line with one field or more than two, such as one whose value contains
                        // a comma, is skipped.
                        if (result.length == 2) {
                            if (result[0].equals(getKeyName())) {
                                MidUtils.log("read mid from InternalStorage:" + result[1]);
                                midvalue = result[1];
                                break;
                            }

                        }
                    }
                } catch (IOException e) {
                    // A read failure is logged and null is returned, the same as when no line
                    // matches.
                    MidUtils.logException(e);
                }
            }
            return midvalue;
        }
    }

    @Override
    protected boolean isAvailable() {
        return MidUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
