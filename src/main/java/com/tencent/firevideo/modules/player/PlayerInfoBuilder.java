/*
 * Collects PlayerInfo fields through chained setters that each return the builder. build() then
 * hands itself to PlayerInfo's constructor, which reads the fields directly. Fields with no setter
 * method here keep null or 0 unless code in this package assigns them.
 */
package com.tencent.firevideo.modules.player;

import android.support.v4.util.ArrayMap;

import com.tencent.firevideo.protocol.qqfire_jce.Poster;

/**
 * PlayerInfo的构造器，用于PlayerInfo的构造
 */
public final class PlayerInfoBuilder {

    /**
     * Package-private so PlayerInfo's constructor can read them without getters.
     */
    String title;
    String subtitle;
    String imageUrl;
    String shareUrl;
    int type;
    String fallbackTitle;
    PlayerInfo.PlayerExtra extra;
    String introduction; // 简介
    String summary; // 短简介
    Poster posterImage;
    Poster backgroundPoster;
    String tag;
    String category;
    String pageTitle;
    String channelName;
    String source;
    String origin;
    /**
     * Created with the builder and never replaced, so every PlayerInfo built from this builder
     * receives this same map instance.
     */
    ArrayMap<String, Object> extras = new ArrayMap<>();

    public PlayerInfoBuilder title(String title) {
        this.title = title;
        return this;
    }

    public PlayerInfoBuilder extra(PlayerInfo.PlayerExtra extra) {
        this.extra = extra;
        return this;
    }

    public PlayerInfoBuilder shareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public PlayerInfoBuilder imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * The value 1 makes the built PlayerInfo report isVertical() as true.
     */
    public PlayerInfoBuilder type(int type) {
        this.type = type;
        return this;
    }

    public PlayerInfoBuilder introduction(String introduction) {
        this.introduction = introduction;
        return this;
    }


    public PlayerInfoBuilder category(String category) {
        this.category = category;
        return this;
    }

    public PlayerInfoBuilder posterImage(Poster posterImage) {
        this.posterImage = posterImage;
        return this;
    }

    public PlayerInfoBuilder backgroundPoster(Poster backgroundPoster) {
        this.backgroundPoster = backgroundPoster;
        return this;
    }

    public PlayerInfoBuilder tag(String tag) {
        this.tag = tag;
        return this;
    }

    public PlayerInfoBuilder pageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        return this;
    }

    public PlayerInfoBuilder channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    /**
     * ArrayMap.put replaces an earlier value for the same key, so the last call wins.
     */
    public PlayerInfoBuilder putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    /**
     * Each call creates a new PlayerInfo. All instances from one builder share its extras map and
     * its extra object.
     */
    public PlayerInfo build() {
        return new PlayerInfo(this);
    }

}
