/*
 * Describes one entry of an icon grid as a JCE struct: a text label, an id, a data key and page
 * report data. Every field is optional. writeTo skips any that are null, and readFrom accepts a
 * stream missing any of tags 0 to 3, so even an empty stream decodes. The two static caches give
 * the reader templates for the nested IconTagText and PageReportData types.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SubIconGridItem extends JceStruct
{
    public IconTagText text = null;

    public String id = "";

    public String dataKey = "";

    public PageReportData pageData = null;

    public SubIconGridItem()
    {
    }

    public SubIconGridItem(IconTagText text)
    {
        this.text = text;
    }

    public SubIconGridItem(IconTagText text, String id)
    {
        this.text = text;
        this.id = id;
    }

    public SubIconGridItem(IconTagText text, String id, String dataKey)
    {
        this.text = text;
        this.id = id;
        this.dataKey = dataKey;
    }

    public SubIconGridItem(IconTagText text, String id, String dataKey, PageReportData pageData)
    {
        this.text = text;
        this.id = id;
        this.dataKey = dataKey;
        this.pageData = pageData;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // The null guards let callers leave any field unset. The strings default to "", so id and
        // dataKey are written unless a caller sets them to null.
        if (null != text) {
            _os.write(text, 0);
        }
        if (null != id) {
            _os.write(id, 1);
        }
        if (null != dataKey) {
            _os.write(dataKey, 2);
        }
        if (null != pageData) {
            _os.write(pageData, 3);
        }
    }

    /**
     * Template instances used only as type hints for tags 0 and 3.
     */
    static IconTagText cache_text;
    static
    {
        cache_text = new IconTagText();
    }

    static PageReportData cache_pageData;
    static
    {
        cache_pageData = new PageReportData();
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.text = (IconTagText) _is.read(cache_text, 0, false);
        this.id = _is.readString(1, false);
        this.dataKey = _is.readString(2, false);
        this.pageData = (PageReportData) _is.read(cache_pageData, 3, false);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("SubIconGridItem { ");
        sb.append("text= ").append(text);
        sb.append(",id= ").append(id);
        sb.append(",dataKey= ").append(dataKey);
        sb.append(",pageData= ").append(pageData);
        sb.append(" }");
        return sb.toString();
    }
}
