/*
 * Holds integer resource ids for the validation screens, grouped by resource type into nested
 * classes for layouts, view ids, drawables and strings.
 */
package com.tencent.qqlive.module.videoreport.validation;

/**
 * Utility class that aggregates all library resources.
 */
public final class R2 {

    /**
     * Every id is a static final int, so it is a compile-time constant that can appear where Java
     * requires one, such as a switch case label.
     */
    public static final class layout {
        public static final int layout_verify_error_item = 0x7f04016a;
        public static final int layout_verify_error_list = 0x7f04016b;
        public static final int layout_verify_float = 0x7f04016c;
    }

    /**
     * Values must stay equal to the ids the resource build generates, or a lookup such as
     * findViewById or inflation resolves a different resource or none.
     */
    public static final class id {
        public static final int error_recycler_view = 0x7f1004d2;
        public static final int iv_page_status = 0x7f1004d4;
        public static final int key_data_package = 0x7f100013;
        public static final int tv_fail_reason = 0x7f1004d1;
        public static final int tv_verify_error = 0x7f1004d5;
        public static final int tv_verify_status = 0x7f1004d3;
    }

    public static final class drawable {
        public static final int error_background = 0x7f0200e8;
        public static final int load_background = 0x7f020164;
        public static final int load_fail = 0x7f020165;
        public static final int load_suc = 0x7f020166;
        public static final int load_verify = 0x7f020167;
        public static final int loading = 0x7f020168;
        public static final int verify_error_background = 0x7f020210;
    }

    public static final class string {
        public static final int app_name = 0x7f0a0031;
        public static final int verified_count = 0x7f0a0217;
    }
}
