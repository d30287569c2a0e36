/*
 * Describes one sticker category exchanged as a JCE struct: an id and name, image URLs, the
 * stickers it holds and an optional Action. writeTo and readFrom share tags 0 to 5. Id, name and
 * the sticker list are required on read. thumbnailUrl, iconUrl and action are optional and are
 * written only when non-null. The static cache objects give readFrom templates for the nested list
 * and struct types, and StickerListResponse holds a list of these categories.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class StickerCategory extends JceStruct
{
    public int categoryId = 0;
    public String categoryName = "";

    public String thumbnailUrl = "";

    public ArrayList<StickerInfo> stickerList = null;

    public String iconUrl = "";

    public Action action = null;

    public StickerCategory()
    {
    }

    public StickerCategory(int categoryId)
    {
        this.categoryId = categoryId;
    }

    public StickerCategory(int categoryId, String categoryName)
    {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public StickerCategory(int categoryId, String categoryName, String thumbnailUrl)
    {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.thumbnailUrl = thumbnailUrl;
    }

    public StickerCategory(int categoryId, String categoryName, String thumbnailUrl, ArrayList<StickerInfo> stickerList)
    {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.thumbnailUrl = thumbnailUrl;
        this.stickerList = stickerList;
    }

    public StickerCategory(int categoryId, String categoryName, String thumbnailUrl, ArrayList<StickerInfo> stickerList, String iconUrl)
    {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.thumbnailUrl = thumbnailUrl;
        this.stickerList = stickerList;
        this.iconUrl = iconUrl;
    }

    public StickerCategory(int categoryId, String categoryName, String thumbnailUrl, ArrayList<StickerInfo> stickerList, String iconUrl, Action action)
    {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.thumbnailUrl = thumbnailUrl;
        this.stickerList = stickerList;
        this.iconUrl = iconUrl;
        this.action = action;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(categoryId, 0);
        _os.write(categoryName, 1);
        // Optional tag 2: skipping it when null keeps a null string away from the stream, and
        // readFrom accepts its absence.
        if (null != thumbnailUrl) {
            _os.write(thumbnailUrl, 2);
        }
        // Written with no null check, unlike the optional fields; readFrom treats tag 3 as
        // required, so a stream without it fails to decode.
        _os.write(stickerList, 3);
        if (null != iconUrl) {
            _os.write(iconUrl, 4);
        }
        if (null != action) {
            _os.write(action, 5);
        }
    }

    /**
     * Shared template for decoding tag 3: its single blank StickerInfo tells the reader which
     * element type to build. It is input to readFrom, not a holder of decoded data.
     */
    static ArrayList<StickerInfo> cache_stickerList = new ArrayList<StickerInfo>();
    static
    {
        StickerInfo var_stickerList = new StickerInfo();
        cache_stickerList.add(var_stickerList);
    }

    /**
     * Template instance whose type tells readFrom to decode tag 5 as an Action.
     */
    static Action cache_action;
    static
    {
        cache_action = new Action();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.categoryId = _is.read(categoryId, 0, true);
        this.categoryName = _is.readString(1, true);
        // Optional: a stream without tag 2 still decodes, and the field then takes whatever
        // readString returns for a missing tag rather than keeping its prior value.
        this.thumbnailUrl = _is.readString(2, false);
        this.stickerList = (ArrayList<StickerInfo>) _is.read(cache_stickerList, 3, true);
        this.iconUrl = _is.readString(4, false);
        this.action = (Action) _is.read(cache_action, 5, false);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StickerCategory { ");
        sb.append("categoryId= ").append(categoryId);
        sb.append(",categoryName= ").append(categoryName);
        sb.append(",thumbnailUrl= ").append(thumbnailUrl);
        sb.append(",stickerList= ").append(stickerList);
        sb.append(",iconUrl= ").append(iconUrl);
        sb.append(",action= ").append(action);
        sb.append(" }");
        return sb.toString();
    }
}
