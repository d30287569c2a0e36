/*
 * Settings for one player launch, filled through a fluent builder and read only through getters
 * once built. The constructor copies every builder field and also pushes the builder's drawable
 * into the PlayerInfo as its placeholder, so the player is changed as a side effect of building.
 * Unset values keep Java defaults (0, false, null), except autoPlay, which defaults to true, and
 * aspectRatio, which defaults to 0.5625.
 */
package com.tencent.firevideo.modules.player.attachable;

import android.graphics.drawable.Drawable;

import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.config.PlayerLayoutConfig;
import com.tencent.firevideo.modules.view.onaview.ItemHolder;
import com.tencent.firevideo.protocol.qqfire_jce.ElementReportData;

public class PlayerConfig {
    // 播放信息 如播放器、播放index等
    private PlayerInfo player;

    // 外部需要的信息，如ItemHolder等
    private Object extraData;

    // 外部需要传入UI类型，来配置小窗播放时UI的显示
    private UIType uiType;

    // 播放的index
    private int index;

    // 窗口布局配置  进场动画的原始坐标
    private PlayerLayoutConfig layoutConfig;

    // 自动播放，进场后是否立马播放
    private boolean autoPlay;

    // 是否需要在预加载时进行预加载动作，默认预加载时不做处理
    private boolean preload;

    // 是否需要在填充数据时自动循环播放
    private boolean loop;

    /**
     * Defaults to 0.5625, which is 9/16, when the builder never sets it.
     */
    private float aspectRatio;

    /**
     * False unless the builder's setReportEnabled is called.
     */
    private boolean reportEnabled;

    /**
     * Set directly, or copied from ItemHolder.elementData by the builder's setItemHolder;
     * whichever call comes last wins.
     */
    private ElementReportData reportData;

    // 用户手动点击启动的播放、播完是否连播、播放场景、播放时保持亮屏、播放器圆角
    private boolean userInitiated;
    private boolean continuousPlay;
    /**
     * A plain integer with no range check, 0 when never set.
     */
    private int sceneType;
    private boolean keepScreenOn;
    /**
     * Stays 0 when never set.
     */
    private float cornerRadius;

    /**
     * Package-private, so instances come only from the builder. A null player throws
     * NullPointerException at the placeholder call, which means setPlayer is required before
     * build.
     */
    PlayerConfig(PlayerConfigBuilder builder) {
        this.player = builder.player;
        this.extraData = builder.extraData;
        this.uiType = builder.uiType;
        this.index = builder.index;
        this.layoutConfig = builder.layoutConfig;
        this.autoPlay = builder.autoPlay;
        this.preload = builder.preload;
        this.loop = builder.loop;
        // The drawable is passed on even when it is null, so building without setDrawable hands a
        // null placeholder to the player.
        this.player.setPlaceholder(builder.drawable);
        this.aspectRatio = builder.aspectRatio;
        this.reportEnabled = builder.reportEnabled;
        this.reportData = builder.reportData;
        this.userInitiated = builder.userInitiated;
        this.continuousPlay = builder.continuousPlay;
        this.sceneType = builder.sceneType;
        this.keepScreenOn = builder.keepScreenOn;
        this.cornerRadius = builder.cornerRadius;
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public boolean isContinuousPlay() {
        return continuousPlay;
    }

    public int getSceneType() {
        return sceneType;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public PlayerInfo getPlayer() {
        return player;
    }

    public Object getExtraData() {
        return extraData;
    }

    public UIType getUiType() {
        return uiType;
    }

    public int getIndex() {
        return index;
    }

    public PlayerLayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Each call returns a fresh builder holding the default values.
     */
    public static PlayerConfigBuilder builder() {
        return new PlayerConfigBuilder();
    }

    public ElementReportData getReportData() {
        return reportData;
    }

    /**
     * Every setter returns the same builder for chaining, and none validates its argument.
     */
    public static class PlayerConfigBuilder {
        private PlayerInfo player;
        private Object extraData;
        private UIType uiType;
        private int index;
        private PlayerLayoutConfig layoutConfig;
        /**
         * Starts playback as soon as the player enters, unless the caller turns it off.
         */
        private boolean autoPlay = true;
        private boolean preload = false;
        private boolean loop = false;
        private Drawable drawable;
        /**
         * Same 9/16 default as the config field, e.g. 0.5625 × 1080 = 607.5.
         */
        private float aspectRatio = 0.5625F;
        private boolean reportEnabled = false;
        private ElementReportData reportData;
        private boolean userInitiated;
        private boolean continuousPlay;
        private int sceneType;
        private boolean keepScreenOn;
        private float cornerRadius;

        public PlayerConfigBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public PlayerConfigBuilder setUserInitiated(boolean userInitiated) {
            this.userInitiated = userInitiated;
            return this;
        }

        public PlayerConfigBuilder setContinuousPlay(boolean continuousPlay) {
            this.continuousPlay = continuousPlay;
            return this;
        }

        public PlayerConfigBuilder setSceneType(int sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        public PlayerConfigBuilder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        public PlayerConfigBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public PlayerConfigBuilder setPlayer(PlayerInfo player) {
            this.player = player;
            return this;
        }

        public PlayerConfigBuilder setExtraData(Object extraData) {
            this.extraData = extraData;
            return this;
        }

        public PlayerConfigBuilder setUiType(UIType uiType) {
            this.uiType = uiType;
            return this;
        }

        public PlayerConfigBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public PlayerConfigBuilder setLayoutConfig(PlayerLayoutConfig layoutConfig) {
            this.layoutConfig = layoutConfig;
            return this;
        }

        public PlayerConfigBuilder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public PlayerConfigBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }
        
        public PlayerConfigBuilder setReportEnabled(boolean enabled) {
            this.reportEnabled = enabled;
            return this;
        }

        public PlayerConfigBuilder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public PlayerConfigBuilder setReportData(ElementReportData reportData) {
            this.reportData = reportData;
            return this;
        }

        /**
         * Copies only elementData into reportData. A null holder is ignored and leaves any earlier
         * report data in place.
         */
        public PlayerConfigBuilder setItemHolder(ItemHolder itemHolder) {
            if (itemHolder == null) {
                return this;
            }
            return setReportData(itemHolder.elementData);
        }
        
        /**
         * Each call builds a new config from the current state, so one builder can be reused.
         * Every build sets the placeholder on the same PlayerInfo again.
         */
        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
