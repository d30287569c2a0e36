/*
 * Encodes a name and value option with a selected flag as a JCE struct. All three tags, 0 to 2,
 * are written without any null check and are required on read. isSelected starts as true, so a
 * newly built option counts as selected until it is set otherwise.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FilterOption extends JceStruct
{
    public String optionName = "";
    public String optionValue = "";
    public boolean isSelected = true;
    public FilterOption()
    {
    }

    public FilterOption(String optionName, String optionValue, boolean isSelected)
    {
        this.optionName = optionName;
        this.optionValue = optionValue;
        this.isSelected = isSelected;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // optionName and optionValue have no null guard, so both must be non-null before encoding.
        jceoutputstream.write(optionName, 0);
        jceoutputstream.write(optionValue, 1);
        jceoutputstream.write(isSelected, 2);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        optionName = jceinputstream.readString(0, true);
        optionValue = jceinputstream.readString(1, true);
        isSelected = jceinputstream.read(isSelected, 2, true);
    }

}
