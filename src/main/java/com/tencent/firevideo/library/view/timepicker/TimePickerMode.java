/*
 * The three modes a time picker can run in: picking one time, picking several, or display only.
 */
package com.tencent.firevideo.library.view.timepicker;

public enum TimePickerMode {
    single_picker,    //单时间选取
    muity_picker,   //多时间选取
    just_view       //仅仅作为显示控件
}
