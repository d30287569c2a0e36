/*
 * Holds int color resource ids as static constants in the nested Color2 class. ActionActivity uses
 * Color2.theme_bg as its default window background and passes it to ContextCompat.getColor, which
 * throws Resources.NotFoundException for an id the app's resource table lacks. Most fields have
 * literal initializers, so they are compile-time constants copied into every class that uses them;
 * theme_bg is assigned in a static initializer, so users read it from this class at run time.
 */
package com.tencent.qqlive.action.jump;

public final class JumpResources {

    /**
     * Plain namespace of static final int ids, fixed here at compile time rather than looked up by
     * name.
     */
    public static final class Color2 {

        /**
         * Entries are ordered by name, not by value, so neighbouring fields need not hold
         * neighbouring ids and no id should be derived from another by arithmetic.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131689701;
        public static final int abc_background_cache_hint_selector_material_light = 2131689702;
        public static final int abc_btn_colored_borderless_text_material = 2131689703;
        public static final int abc_btn_colored_text_material = 2131689704;
        public static final int abc_color_highlight_material = 2131689705;
        public static final int abc_hint_foreground_material_dark = 2131689706;
        public static final int abc_hint_foreground_material_light = 2131689707;
        public static final int abc_input_method_navigation_guard = 2131689501;
        public static final int abc_primary_text_disable_only_material_dark = 2131689708;
        public static final int abc_primary_text_disable_only_material_light = 2131689709;
        public static final int abc_primary_text_material_dark = 2131689710;
        public static final int abc_primary_text_material_light = 2131689711;
        public static final int abc_search_url_text = 2131689712;
        public static final int abc_search_url_text_normal = 2131689502;
        public static final int abc_search_url_text_pressed = 2131689503;
        public static final int abc_search_url_text_selected = 2131689504;
        public static final int abc_secondary_text_material_dark = 2131689713;
        public static final int abc_secondary_text_material_light = 2131689714;
        public static final int abc_tint_btn_checkable = 2131689715;
        public static final int abc_tint_default = 2131689716;
        public static final int abc_tint_edittext = 2131689717;
        public static final int abc_tint_seek_thumb = 2131689718;
        public static final int abc_tint_spinner = 2131689719;
        public static final int abc_tint_switch_track = 2131689720;
        public static final int accent_material_dark = 2131689505;
        public static final int accent_material_light = 2131689506;
        public static final int background_floating_material_dark = 2131689513;
        public static final int background_floating_material_light = 2131689514;
        public static final int background_material_dark = 2131689515;
        public static final int background_material_light = 2131689516;
        public static final int bright_foreground_disabled_material_dark = 2131689540;
        public static final int bright_foreground_disabled_material_light = 2131689541;
        public static final int bright_foreground_inverse_material_dark = 2131689542;
        public static final int bright_foreground_inverse_material_light = 2131689543;
        public static final int bright_foreground_material_dark = 2131689544;
        public static final int bright_foreground_material_light = 2131689545;
        public static final int button_material_dark = 2131689547;
        public static final int button_material_light = 2131689548;
        public static final int dim_foreground_disabled_material_dark = 2131689574;
        public static final int dim_foreground_disabled_material_light = 2131689575;
        public static final int dim_foreground_material_dark = 2131689576;
        public static final int dim_foreground_material_light = 2131689577;
        public static final int error_color_material = 2131689580;
        public static final int foreground_material_dark = 2131689584;
        public static final int foreground_material_light = 2131689585;
        public static final int highlighted_text_material_dark = 2131689589;
        public static final int highlighted_text_material_light = 2131689590;
        public static final int material_blue_grey_800 = 2131689596;
        public static final int material_blue_grey_900 = 2131689597;
        public static final int material_blue_grey_950 = 2131689598;
        public static final int material_deep_teal_200 = 2131689599;
        public static final int material_deep_teal_500 = 2131689600;
        public static final int material_grey_100 = 2131689601;
        public static final int material_grey_300 = 2131689602;
        public static final int material_grey_50 = 2131689603;
        public static final int material_grey_600 = 2131689604;
        public static final int material_grey_800 = 2131689605;
        public static final int material_grey_850 = 2131689606;
        public static final int material_grey_900 = 2131689607;
        public static final int notification_action_color_filter = 2131689472;
        public static final int notification_icon_bg_color = 2131689608;
        public static final int notification_material_background_media_default_color = 2131689609;
        public static final int primary_dark_material_dark = 2131689623;
        public static final int primary_dark_material_light = 2131689624;
        public static final int primary_material_dark = 2131689625;
        public static final int primary_material_light = 2131689626;
        public static final int primary_text_default_material_dark = 2131689627;
        public static final int primary_text_default_material_light = 2131689628;
        public static final int primary_text_disabled_material_dark = 2131689629;
        public static final int primary_text_disabled_material_light = 2131689630;
        public static final int ripple_material_dark = 2131689631;
        public static final int ripple_material_light = 2131689632;
        public static final int secondary_text_default_material_dark = 2131689639;
        public static final int secondary_text_default_material_light = 2131689640;
        public static final int secondary_text_disabled_material_dark = 2131689641;
        public static final int secondary_text_disabled_material_light = 2131689642;
        public static final int switch_thumb_disabled_material_dark = 2131689649;
        public static final int switch_thumb_disabled_material_light = 2131689650;
        public static final int switch_thumb_material_dark = 2131689723;
        public static final int switch_thumb_material_light = 2131689724;
        public static final int switch_thumb_normal_material_dark = 2131689651;
        public static final int switch_thumb_normal_material_light = 2131689652;
        /**
         * Declared blank final, so the compiler requires exactly one assignment, made in the
         * static block below; references to it compile to a field read instead of an inlined
         * value.
         */
        public static final int theme_bg;
        public static final int tooltip_background_dark = 2131689668;
        public static final int tooltip_background_light = 2131689669;

        static {
            // Runs once when Color2 is initialized, which happens on the first read of theme_bg;
            // reading the inlined constants does not trigger it. A change to this value reaches
            // callers without recompiling them, unlike a change to the other fields.
            theme_bg = 2131689666;
        }
    }
}
