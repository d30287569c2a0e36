/*
 * Describes one filter entry as a JCE struct with tags 0 through 6. writeTo emits each field under
 * its tag, and readFrom reads the fields back under the same tags, so both methods and any peer
 * encoder must agree on that numbering. On read, only tag 0, filterId, is required. The nested
 * materialInfo is decoded through a shared static template. Each constructor fills a prefix of the
 * fields in tag order and leaves the rest at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FilterInfo extends JceStruct
{
    public String filterId = "";
    public String name = "";
    public int type = 0;
    public String thumbnailUrl = "";
    public MaterialInfo materialInfo = null;
    public String filterVersion = "";
    public float intensity = 0F;


    public FilterInfo()
    {
    }

    public FilterInfo(String filterId)
    {
        this.filterId = filterId;
    }

    public FilterInfo(String filterId, String name)
    {
        this.filterId = filterId;
        this.name = name;
    }

    public FilterInfo(String filterId, String name, int type)
    {
        this.filterId = filterId;
        this.name = name;
        this.type = type;
    }

    public FilterInfo(String filterId, String name, int type, String thumbnailUrl)
    {
        this.filterId = filterId;
        this.name = name;
        this.type = type;
        this.thumbnailUrl = thumbnailUrl;
    }

    public FilterInfo(String filterId, String name, int type, String thumbnailUrl, MaterialInfo materialInfo)
    {
        this.filterId = filterId;
        this.name = name;
        this.type = type;
        this.thumbnailUrl = thumbnailUrl;
        this.materialInfo = materialInfo;
    }

    public FilterInfo(String filterId, String name, int type, String thumbnailUrl, MaterialInfo materialInfo, String filterVersion)
    {
        this.filterId = filterId;
        this.name = name;
        this.type = type;
        this.thumbnailUrl = thumbnailUrl;
        this.materialInfo = materialInfo;
        this.filterVersion = filterVersion;
    }

    public FilterInfo(String filterId, String name, int type, String thumbnailUrl, MaterialInfo materialInfo, String filterVersion, float intensity)
    {
        this.filterId = filterId;
        this.name = name;
        this.type = type;
        this.thumbnailUrl = thumbnailUrl;
        this.materialInfo = materialInfo;
        this.filterVersion = filterVersion;
        this.intensity = intensity;
    }

    /**
     * A null name, thumbnailUrl, materialInfo or filterVersion is left out of the stream instead
     * of being written. filterId, type and intensity are written every time, and filterId has no
     * null check here, so it has to be set before encoding.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(filterId, 0);
        if (name != null)
        {
            jceoutputstream.write(name, 1);
        }
        jceoutputstream.write(type, 2);
        if (thumbnailUrl != null)
        {
            jceoutputstream.write(thumbnailUrl, 3);
        }
        if (materialInfo != null)
        {
            jceoutputstream.write(materialInfo, 4);
        }
        if (filterVersion != null)
        {
            jceoutputstream.write(filterVersion, 5);
        }
        jceoutputstream.write(intensity, 6);
    }

    static int cache_type;
    /**
     * Static prototype shared by every FilterInfo; it tells the struct read at tag 4 to build a
     * MaterialInfo.
     */
    static MaterialInfo cache_materialInfo = new MaterialInfo();

    /**
     * For an absent optional tag, the string fields come back null rather than their empty-string
     * defaults. type and intensity keep whatever the object already held, because the current
     * value is passed in as the fallback. For example, a fresh object read from a stream without
     * tag 6 keeps intensity at 0.0.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        filterId = jceinputstream.readString(0, true);
        name = jceinputstream.readString(1, false);
        type = jceinputstream.read(type, 2, false);
        thumbnailUrl = jceinputstream.readString(3, false);
        materialInfo = (MaterialInfo)jceinputstream.read(cache_materialInfo, 4, false);
        filterVersion = jceinputstream.readString(5, false);
        intensity = jceinputstream.read(intensity, 6, false);
    }

    /**
     * Null fields print as the text null through string concatenation, and materialInfo prints
     * through its own toString.
     */
    public String toString()
    {
        return "FilterInfo { filterId= " + filterId + "," +
               "name= " + name + "," +
               "type= " + Integer.toString(type) + "," +
               "thumbnailUrl= " + thumbnailUrl + "," +
               "materialInfo= " + materialInfo + "," +
               "filterVersion= " + filterVersion + "," +
               "intensity= " + Float.toString(intensity) + " }";
    }
}
