/*
 * Encodes one int, targetType, as required JCE tag 0. A new object starts at 0, and readFrom
 * fails, rather than keeping that value, if the tag is missing.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONACustomItem extends JceStruct
{
    public int targetType;
    
    public ONACustomItem()
    {
        this.targetType = 0;
    }
    
    public ONACustomItem(int targetType)
    {
        this.targetType = 0;
        this.targetType = targetType;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.targetType, 0);
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.targetType = jceinputstream.read(this.targetType, 0, true);
    }

}
