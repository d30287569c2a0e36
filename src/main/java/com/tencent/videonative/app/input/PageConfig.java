/*
 * Parses a page's display settings from a JSON object into private fields exposed only through
 * getters, and lowercases each string so that matching ignores case. The mode string is mapped to
 * an int and then to the Mode enum, with NORMAL as the fallback for anything unmatched. The no-arg
 * constructor and a null object both keep the field defaults.
 */
package com.tencent.videonative.app.input;

import org.json.JSONObject;

public class PageConfig {
    private String pageUrl = "";//页面URL
    private Mode mode = Mode.NORMAL;// 页面展示模式
    private boolean dialogStyle = false;//页面是否为对话框样式
    private String orientation = "portrait";//横竖屏设置，默认 portrait
    private String launchMode = "";// 启动模式，singletask 时为单例页面
    private String softInputMode = "";// 软键盘适配模式，默认 default

    public String getPageUrl() {
        return pageUrl;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isDialogStyle() {
        return dialogStyle;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * launchMode is stored lowercased, so "SingleTask" in the JSON also yields true.
     */
    public boolean isSingleTask() {
        return "singletask".equals(launchMode);
    }

    public String getSoftInputMode() {
        return softInputMode;
    }

    public enum Mode {
        NORMAL(0), IMMERSIVE(1), FULLSCREEN(2);

        private int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value other than 0, 1 or 2, so callers must handle the null result.
         */
        public static Mode fromValue(int value) {
            Mode result = null;
            switch (value) {
                case 0:
                    result = NORMAL;
                    break;
                case 1:
                    result = IMMERSIVE;
                    break;
                case 2:
                    result = FULLSCREEN;
                    break;
            }
            return result;
        }

        public int getValue() {
            return value;
        }
    }

    public PageConfig() {
    }

    public PageConfig(JSONObject config) {
        if (null != config) {
            this.pageUrl = config.optString("pageUrl");
            // optString returns an empty string when the key is absent, so a missing style gives
            // false instead of failing on toLowerCase.
            this.dialogStyle = config.optString("style").toLowerCase().equals("dialog");
            this.orientation = config.optString("orientation", "portrait").toLowerCase();
            this.launchMode = config.optString("launchMode", "").toLowerCase();
            // When the config is parsed from JSON, a missing key gives "default", whereas a null
            // config leaves the field's empty-string default.
            this.softInputMode = config.optString("softInputMode", "default").toLowerCase();
            String styleString = config.optString("mode", "").toLowerCase();
            int modeValue = -1;
            switch (styleString) {
                case "immersive":
                    modeValue = 1;
                    break;
                case "fullscreen":
                    modeValue = 2;
                    break;
                case "normal":
                    // "normal" maps to 3, which fromValue does not know, so it reaches NORMAL
                    // through the fallback below. "FullScreen" gives 2 and FULLSCREEN, while a
                    // missing key gives -1 and also ends as NORMAL.
                    modeValue = 3;
                    break;
            }
            Mode mode = Mode.fromValue(modeValue);
            if (null == mode) mode = Mode.NORMAL;
            this.mode = mode;
        }
    }
}
