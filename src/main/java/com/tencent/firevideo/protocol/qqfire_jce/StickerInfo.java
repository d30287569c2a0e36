/*
 * Describes a single sticker as a JCE struct: identity, category, thumbnail, size and position,
 * looping and drag flags, optional text slots, material data, type, mode, scale timing and an
 * optional Action. writeTo emits sixteen fields under tags 0 to 15 in ascending order, and
 * readFrom reads them back under the same tags, using the static cache objects as templates for
 * nested types. Tags 0 to 8, 10 and 11 are required on read, so a stream may omit only tags 9 and
 * 12 to 15 and still decode. StickerCategory keeps a list of these.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StickerInfo extends JceStruct
{
    static int cache_mode;
    static int cache_type;

    public String stickerId = "";
    public String name = "";
    public int categoryId = 0;
    public String thumbnailUrl = "";
    public float width = (float) 0.0;
    public float positionX = (float) 0.0;
    public float positionY = (float) 0.0;
    /**
     * loop and draggable start as true, unlike the zero or empty defaults of the other fields.
     * Constructors that stop before the loop or draggable argument leave them true, so a sticker
     * built from seven or fewer arguments both loops and can be dragged.
     */
    public boolean loop = true;
    public boolean draggable = true;
    /**
     * Null until set or decoded; tag 9 is optional and writeTo skips it while it is null.
     */
    public ArrayList<StickerTextInfo> textList = null;
    /**
     * writeTo emits tag 10 with no null check and readFrom requires it, so a round trip depends on
     * this field being set.
     */
    public MaterialInfo materialInfo = null;
    /**
     * type is required on read under tag 11, while mode under tag 12 is optional. A stream without
     * tag 12 leaves mode at its value from before the read, which is 0 on a fresh object.
     */
    public int type = 0;
    public int mode = 0;
    /**
     * scaleStart and scaleDuration (tags 13 and 14) are optional on read and, like mode, keep
     * their current values when absent.
     */
    public float scaleStart = (float)0.0;

    public float scaleDuration = (float)0.0;

    public Action action = null;

    /**
     * Telescoping constructors: each overload sets the first n fields in declaration order and
     * leaves the rest at their initializers. For example, the four-argument form leaves width,
     * positionX and positionY at 0, loop and draggable true, and textList, materialInfo and action
     * null.
     */
    public StickerInfo()
    {
    }

    public StickerInfo(String stickerId)
    {
        this.stickerId = stickerId;
    }

    public StickerInfo(String stickerId, String name)
    {
        this.stickerId = stickerId;
        this.name = name;
    }

    public StickerInfo(String stickerId, String name, int categoryId)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo, int type)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
        this.type = type;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo, int type, int mode)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
        this.type = type;
        this.mode = mode;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo, int type, int mode, float scaleStart)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
        this.type = type;
        this.mode = mode;
        this.scaleStart = scaleStart;
    }

    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo, int type, int mode, float scaleStart, float scaleDuration)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
        this.type = type;
        this.mode = mode;
        this.scaleStart = scaleStart;
        this.scaleDuration = scaleDuration;
    }

    /**
     * Sets every field; it is the only overload that supplies action.
     */
    public StickerInfo(String stickerId, String name, int categoryId, String thumbnailUrl, float width, float positionX, float positionY, boolean loop, boolean draggable, ArrayList<StickerTextInfo> textList, MaterialInfo materialInfo, int type, int mode, float scaleStart, float scaleDuration, Action action)
    {
        this.stickerId = stickerId;
        this.name = name;
        this.categoryId = categoryId;
        this.thumbnailUrl = thumbnailUrl;
        this.width = width;
        this.positionX = positionX;
        this.positionY = positionY;
        this.loop = loop;
        this.draggable = draggable;
        this.textList = textList;
        this.materialInfo = materialInfo;
        this.type = type;
        this.mode = mode;
        this.scaleStart = scaleStart;
        this.scaleDuration = scaleDuration;
        this.action = action;
    }

    /**
     * Writes fields in ascending tag order, matching readFrom. Tags 9 and 15 are the only ones
     * skipped when null; every other field is written unconditionally.
     */
    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(stickerId, 0);
        _os.write(name, 1);
        _os.write(categoryId, 2);
        _os.write(thumbnailUrl, 3);
        _os.write(width, 4);
        _os.write(positionX, 5);
        _os.write(positionY, 6);
        _os.write(loop, 7);
        _os.write(draggable, 8);
        if (null != textList) {
            _os.write(textList, 9);
        }
        _os.write(materialInfo, 10);
        _os.write(type, 11);
        _os.write(mode, 12);
        _os.write(scaleStart, 13);
        _os.write(scaleDuration, 14);
        if (null != action) {
            _os.write(action, 15);
        }
    }

    /**
     * Template list for tag 9: its one blank StickerTextInfo tells the reader which element type
     * to build for each decoded entry.
     */
    static ArrayList<StickerTextInfo> cache_textList = new ArrayList<StickerTextInfo>();
    static
    {
        StickerTextInfo var_textList = new StickerTextInfo();
        cache_textList.add(var_textList);
    }

    /**
     * Template instances for tags 10 and 15; readFrom passes them so the reader knows to build a
     * MaterialInfo and an Action.
     */
    static MaterialInfo cache_materialInfo;
    static
    {
        cache_materialInfo = new MaterialInfo();
    }

    static Action cache_action;
    static
    {
        cache_action = new Action();
    }

    /**
     * Reads tags 0 to 15 in the order writeTo emits them. Each primitive read passes the current
     * field value, which selects the type and, for optional tags, is the value kept when the tag
     * is missing. If a required tag is absent the decode aborts, and the fields assigned before it
     * stay overwritten.
     */
    @Override
    public void readFrom(JceInputStream _is)
    {
        this.stickerId = _is.readString(0, true);
        this.name = _is.readString(1, true);
        this.categoryId = _is.read(categoryId, 2, true);
        this.thumbnailUrl = _is.readString(3, true);
        this.width = _is.read(width, 4, true);
        this.positionX = _is.read(positionX, 5, true);
        this.positionY = _is.read(positionY, 6, true);
        this.loop = _is.read(loop, 7, true);
        this.draggable = _is.read(draggable, 8, true);
        // Optional list: the result of the read replaces textList whether or not tag 9 was
        // present.
        this.textList = (ArrayList<StickerTextInfo>) _is.read(cache_textList, 9, false);
        // Required even though materialInfo defaults to null; the cached template decides which
        // type is built.
        this.materialInfo = (MaterialInfo) _is.read(cache_materialInfo, 10, true);
        this.type = _is.read(type, 11, true);
        // mode through scaleDuration pass their current values, so decoding into a reused object
        // keeps the old values for any of tags 12 to 14 that are missing; a fresh object keeps 0.
        this.mode = _is.read(mode, 12, false);
        this.scaleStart = _is.read(scaleStart, 13, false);
        this.scaleDuration = _is.read(scaleDuration, 14, false);
        this.action = (Action) _is.read(cache_action, 15, false);
    }

    /**
     * Lists every field in declaration order. Null references such as textList or action print as
     * "null", and nested structs use their own toString.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StickerInfo { ");
        sb.append("stickerId= ").append(stickerId);
        sb.append(",name= ").append(name);
        sb.append(",categoryId= ").append(categoryId);
        sb.append(",thumbnailUrl= ").append(thumbnailUrl);
        sb.append(",width= ").append(width);
        sb.append(",positionX= ").append(positionX);
        sb.append(",positionY= ").append(positionY);
        sb.append(",loop= ").append(loop);
        sb.append(",draggable= ").append(draggable);
        sb.append(",textList= ").append(textList);
        sb.append(",materialInfo= ").append(materialInfo);
        sb.append(",type= ").append(type);
        sb.append(",mode= ").append(mode);
        sb.append(",scaleStart= ").append(scaleStart);
        sb.append(",scaleDuration= ").append(scaleDuration);
        sb.append(",action= ").append(action);
        sb.append(" }");
        return sb.toString();
    }
}
