/*
 * Asks for the sticker catalogue as a one-field JCE struct: materialType goes out as tag 0 and
 * readFrom expects the same tag back; toString prints it for logs.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class StickerListRequest extends JceStruct
{
    public int materialType = 0;

    public StickerListRequest()
    {
    }

    public StickerListRequest(int materialType)
    {
        this.materialType = materialType;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(materialType, 0);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // A stream missing tag 0 fails to decode because the field is required.
        this.materialType = _is.read(materialType, 0, true);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StickerListRequest { ");
        sb.append("materialType= ").append(materialType);
        sb.append(" }");
        return sb.toString();
    }
}
