/*
 * A Runnable tagged with an integer chance code that callers can read back. In debug builds,
 * toString also prints a name for the code. The name comes from a code-to-field-name table built
 * once by reflection when the class loads.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.util.SparseArray;

import com.tencent.firevideo.common.global.debug2.DebugConfig;

import java.lang.reflect.Field;

public abstract class ChanceRunnable implements Runnable {
    /**
     * The only constructor overwrites this, so -1 is never observed on a constructed instance.
     */
    private int chanceCode = -1;

    /**
     * Created only when debug is enabled at class load; otherwise it stays null, and toString
     * reads it only under the same check.
     */
    private static SparseArray<String> sConstantNames;

    public ChanceRunnable(int chanceCode) {
        this.chanceCode = chanceCode;
    }

    public int getChanceCode() {
        return chanceCode;
    }

    @Override
    public String toString() {
        String result = "ChanceRunnable: Chance Code = " + chanceCode;
        if (DebugConfig.isDebugEnabled()) {
            result += ", Chance Name = " + sConstantNames.get(chanceCode);
        }
        return result;
    }

    static {
        if (DebugConfig.isDebugEnabled()) {
            sConstantNames = new SparseArray<>();
            // Lists public fields of this class and its supertypes. Any field whose int value
            // cannot be read statically throws, and it is skipped after the stack trace is
            // printed.
            for (Field field : ChanceRunnable.class.getFields()) {
                try {
                    sConstantNames.put(field.getInt(null), field.getName());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
