package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

/**
 * One watermark of a video as the play info gives it: where it is drawn, its size and alpha, and
 * the image (its url and md5).
 */
public class TVKLogo {
    private int id;
    private int x;
    private int y;
    private int width;
    private int height;
    private int alpha;
    private String md5;
    private String logoUrl;
    private String logoHttpsUrl;
    private boolean isShow;

    public void setId(int id) {
        this.id = id;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setLogoHttpsUrl(String logoHttpsUrl) {
        this.logoHttpsUrl = logoHttpsUrl;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
