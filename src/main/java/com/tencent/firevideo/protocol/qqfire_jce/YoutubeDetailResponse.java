/*
 * Holds a detail reply: an error code, a video id string, a list of template lines, a
 * selected-item key and a board struct. writeTo encodes tags 0 to 4 in order, and every field
 * except the primitive errCode is skipped when null. readFrom reads the same tags back and
 * requires only tag 0. Two static templates, a one-element TempletLine list and a TelevisionBoard,
 * tell readFrom which types to build for tags 2 and 4.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class YoutubeDetailResponse extends JceStruct
{
    public int errCode = 0;
    public String vid = "";
    public ArrayList<TempletLine> uiData = null;
    /**
     * selectedUiDataKey and vid start as empty strings, so writeTo emits tags 1 and 3 unless a
     * caller sets them to null.
     */
    public String selectedUiDataKey = "";
    public TelevisionBoard tvBoard = null;

    public YoutubeDetailResponse()
    {
    }

    public YoutubeDetailResponse(int errCode)
    {
        this.errCode = errCode;
    }

    public YoutubeDetailResponse(int errCode, String vid)
    {
        this.errCode = errCode;
        this.vid = vid;
    }

    public YoutubeDetailResponse(int errCode, String vid, ArrayList<TempletLine> uiData)
    {
        this.errCode = errCode;
        this.vid = vid;
        this.uiData = uiData;
    }

    public YoutubeDetailResponse(int errCode, String vid, ArrayList<TempletLine> uiData, String selectedUiDataKey)
    {
        this.errCode = errCode;
        this.vid = vid;
        this.uiData = uiData;
        this.selectedUiDataKey = selectedUiDataKey;
    }

    /**
     * This constructor sets all five fields. Shorter overloads drop trailing parameters in tag
     * order, and the dropped fields keep their initializers.
     */
    public YoutubeDetailResponse(int errCode, String vid, ArrayList<TempletLine> uiData, String selectedUiDataKey, TelevisionBoard tvBoard)
    {
        this.errCode = errCode;
        this.vid = vid;
        this.uiData = uiData;
        this.selectedUiDataKey = selectedUiDataKey;
        this.tvBoard = tvBoard;
    }

    @Override
    public void writeTo(JceOutputStream stream)
    {
        // errCode is the only primitive, so it is the only field written on every call.
        stream.write(this.errCode, 0);

        if (null != this.vid)
        {
            stream.write(this.vid, 1);
        }

        if (null != this.uiData)
        {
            stream.write(this.uiData, 2);
        }

        if (null != this.selectedUiDataKey)
        {
            stream.write(this.selectedUiDataKey, 3);
        }

        if (null != this.tvBoard)
        {
            stream.write(this.tvBoard, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream stream)
    {
        // Only tag 0 is required. A reply holding just an error code decodes with the other fields
        // taken from the reads of absent tags.
        this.errCode = stream.read(this.errCode, 0, true);
        this.vid = stream.readString(1, false);
        // The raw cast is unchecked. The element type comes from the single TempletLine sample in
        // cache_uiData.
        this.uiData = (ArrayList)stream.read(cache_uiData, 2, false);
        this.selectedUiDataKey = stream.readString(3, false);
        // cache_tvBoard is used only as the type template for tag 4. The decoded board is assigned
        // to tvBoard.
        this.tvBoard = (TelevisionBoard)stream.read(cache_tvBoard, 4, false);
    }

    @Override
    public String toString()
    {
        return "YoutubeDetailResponse { errCode= " + this.errCode + ",vid= " + this.vid + ",uiData= " + this.uiData + ",selectedUiDataKey= " + this.selectedUiDataKey + ",tvBoard= " + this.tvBoard + " }";
    }

    /**
     * Both templates are static and shared by every instance. The list holds one sample element so
     * the decoder can tell what type to build for each item.
     */
    static ArrayList<TempletLine> cache_uiData;
    static TelevisionBoard cache_tvBoard;

    static
    {
        cache_uiData = new ArrayList();
        TempletLine line = new TempletLine();
        cache_uiData.add(line);
        cache_tvBoard = new TelevisionBoard();
    }
}
