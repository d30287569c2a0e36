/*
 * Describes one editable text slot on a sticker as a JCE struct: the text, an optional FontInfo
 * and a maximum length. Only text under tag 0 is required on read. fontInfo is written only when
 * non-null and is decoded through the static FontInfo template, and maxlength is optional on read.
 * StickerInfo holds a list of these under its tag 9.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StickerTextInfo extends JceStruct
{
    public String text = "";
    public FontInfo fontInfo = null;
    public int maxlength = 0;

    public StickerTextInfo()
    {
    }

    public StickerTextInfo(String text)
    {
        this.text = text;
    }

    public StickerTextInfo(String text, FontInfo fontInfo)
    {
        this.text = text;
        this.fontInfo = fontInfo;
    }

    public StickerTextInfo(String text, FontInfo fontInfo, int maxlength)
    {
        this.text = text;
        this.fontInfo = fontInfo;
        this.maxlength = maxlength;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(text, 0);
        if (null != fontInfo) {
            _os.write(fontInfo, 1);
        }
        _os.write(maxlength, 2);
    }

    static FontInfo cache_fontInfo;
    static
    {
        cache_fontInfo = new FontInfo();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.text = _is.readString(0, true);
        this.fontInfo = (FontInfo) _is.read(cache_fontInfo, 1, false);
        // Always written but optional on read; when tag 2 is absent, maxlength keeps its value
        // from before the read, which is 0 on a fresh object.
        this.maxlength = _is.read(maxlength, 2, false);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StickerTextInfo { ");
        sb.append("text= ").append(text);
        sb.append(",fontInfo= ").append(fontInfo);
        sb.append(",maxlength= ").append(maxlength);
        sb.append(" }");
        return sb.toString();
    }
}
