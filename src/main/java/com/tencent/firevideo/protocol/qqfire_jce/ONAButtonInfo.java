/*
 * Describes a button by its title, title color, background color and an Action, mapped to JCE tags
 * 0 through 3. Only the title is required: writeTo always writes it and readFrom reads it with the
 * required flag set. The other three are written only when non-null and are read as optional. The
 * static cache_action is built once at class load and serves as the decoding template for the
 * Action.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ONAButtonInfo extends JceStruct
{
    static Action cache_action;
    public String title;
    public String titleColor;
    public String bgColor;
    public Action action;
    
    public ONAButtonInfo()
    {
        this.title = "";
        this.titleColor = "";
        this.bgColor = "";
        this.action = null;
    }
    
    public ONAButtonInfo(String title, String titleColor, String bgColor, Action action)
    {
        this.title = "";
        this.titleColor = "";
        this.bgColor = "";
        this.action = null;
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.action = action;
    }
    
    @Override
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(this.title, 0);
        
        if (this.titleColor != null)
        {
            jceoutputstream.write(this.titleColor, 1);
        }
        
        if (this.bgColor != null)
        {
            jceoutputstream.write(this.bgColor, 2);
        }
        
        if (this.action != null)
        {
            jceoutputstream.write(this.action, 3);
        }
        
    }
    
    @Override
    public void readFrom(JceInputStream jceinputstream)
    {
        this.title = jceinputstream.readString(0, true);
        // Tags 1 to 3 are optional, so a stream that has only the title still decodes.
        this.titleColor = jceinputstream.readString(1, false);
        this.bgColor = jceinputstream.readString(2, false);
        this.action = (Action) jceinputstream.read(cache_action, 3, false);
    }


    static {
        cache_action = new Action();
    }
    
}
