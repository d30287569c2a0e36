/*
 * Static prepare and release entry points for a PersonalPage, alone, with an index, or with an
 * index and count; each body is empty, so calls return at once.
 */
package com.tencent.firevideo.modules.personal.contract;

public abstract class PersonalViewUtils {

    public static void prepare(PersonalPage tabPage) {
    }

    public static void prepareIndexed(PersonalPage page, int index) {
    }

    public static void prepareRange(PersonalPage page, int index, int count){

    }

    public static void release(PersonalPage page) {
    }

}
