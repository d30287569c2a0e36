/*
 * Holds six board UI values and converts them to and from the JCE tagged binary format. writeTo
 * emits the fields under tags 0 to 5, and readFrom reads the same tags back, so a peer matches
 * fields by tag number rather than by position. Every read is optional. guideItem, the only nested
 * struct, is decoded through the shared cache_guideItem template. Constructors take fields in tag
 * order and leave the rest at 0 or null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BoardUIInfo extends JceStruct {
    static int cache_buttonType;
    /**
     * This instance is shared by all BoardUIInfo objects and is only handed to the decoder as the
     * type template for tag 3.
     */
    static RichTextAction cache_guideItem;
    static int cache_shareDisplayType;
    static int cache_startScene;
    static int cache_switchScene;
    public int buttonType;
    public RichTextAction guideItem;
    public long sceneSwitchTime;
    public int shareDisplayType;
    public int startScene;
    public int switchScene;

    public BoardUIInfo() {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
    }

    /**
     * Each constructor resets all six fields to defaults and then overwrites only the leading ones
     * it receives. For example, new BoardUIInfo(2, 4) ends with sceneSwitchTime 0, guideItem null,
     * and buttonType and shareDisplayType both 0.
     */
    public BoardUIInfo(int startScene) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
    }

    public BoardUIInfo(int startScene, int switchScene) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
        this.switchScene = switchScene;
    }

    public BoardUIInfo(int startScene, int switchScene, long sceneSwitchTime) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
        this.switchScene = switchScene;
        this.sceneSwitchTime = sceneSwitchTime;
    }

    public BoardUIInfo(int startScene, int switchScene, long sceneSwitchTime, RichTextAction guideItem) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
        this.switchScene = switchScene;
        this.sceneSwitchTime = sceneSwitchTime;
        this.guideItem = guideItem;
    }

    public BoardUIInfo(int startScene, int switchScene, long sceneSwitchTime, RichTextAction guideItem, int buttonType) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
        this.switchScene = switchScene;
        this.sceneSwitchTime = sceneSwitchTime;
        this.guideItem = guideItem;
        this.buttonType = buttonType;
    }

    public BoardUIInfo(int startScene, int switchScene, long sceneSwitchTime, RichTextAction guideItem, int buttonType, int shareDisplayType) {
        this.startScene = 0;
        this.switchScene = 0;
        this.sceneSwitchTime = 0;
        this.guideItem = null;
        this.buttonType = 0;
        this.shareDisplayType = 0;
        this.startScene = startScene;
        this.switchScene = switchScene;
        this.sceneSwitchTime = sceneSwitchTime;
        this.guideItem = guideItem;
        this.buttonType = buttonType;
        this.shareDisplayType = shareDisplayType;
    }

    static {
        // It is built once at class load, so readFrom already has a template before the first
        // decode.
        cache_guideItem = new RichTextAction();
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.startScene, 0);
        jceOutputStream.write(this.switchScene, 1);
        jceOutputStream.write(this.sceneSwitchTime, 2);
        // guideItem is the only field that can be null, and when it is null tag 3 is left out
        // entirely. readFrom accepts that absence because the tag is read as optional.
        if (this.guideItem != null) {
            jceOutputStream.write(this.guideItem, 3);
        }
        jceOutputStream.write(this.buttonType, 4);
        jceOutputStream.write(this.shareDisplayType, 5);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current value as the fallback means a missing tag keeps whatever the field
        // held, such as 0 on a fresh instance or a constructor argument on a reused one.
        this.startScene = jceInputStream.read(this.startScene, 0, false);
        this.switchScene = jceInputStream.read(this.switchScene, 1, false);
        this.sceneSwitchTime = jceInputStream.read(this.sceneSwitchTime, 2, false);
        // The decoder's result replaces guideItem outright. The old value is not passed in, so it
        // is not kept when tag 3 is missing.
        this.guideItem = (RichTextAction) jceInputStream.read(cache_guideItem, 3, false);
        this.buttonType = jceInputStream.read(this.buttonType, 4, false);
        this.shareDisplayType = jceInputStream.read(this.shareDisplayType, 5, false);
    }

    public String toString() {
        return "BoardUIInfo { startScene= " + this.startScene + ",switchScene= " + this.switchScene + ",sceneSwitchTime= " + this.sceneSwitchTime + ",guideItem= " + this.guideItem + ",buttonType= " + this.buttonType + ",shareDisplayType= " + this.shareDisplayType + " }";
    }
}
