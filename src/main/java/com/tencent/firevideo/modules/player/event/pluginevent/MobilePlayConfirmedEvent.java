/*
 * Event object holding one boolean, set at construction and changeable later through the setter,
 * so a receiver can read or overwrite the need-next-month-shown flag it carries.
 */
package com.tencent.firevideo.modules.player.event.pluginevent;

public class MobilePlayConfirmedEvent {

    private boolean mNeedNextMonthShown;

    public MobilePlayConfirmedEvent(boolean needNextMonthShown) {
        mNeedNextMonthShown = needNextMonthShown;
    }

    public boolean isNeedNextMonthShown() {
        return mNeedNextMonthShown;
    }

    public void setNeedNextMonthShown(boolean needNextMonthShown) {
        mNeedNextMonthShown = needNextMonthShown;
    }
}
