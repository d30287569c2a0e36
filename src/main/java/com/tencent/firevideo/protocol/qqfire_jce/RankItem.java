/*
 * One entry in a rank list: a title, position text, mark labels, a changeOrder number and an
 * optional Action. Only the title (tag 0) is required on read. Position, labels and action are
 * written only when non-null, and changeOrder is always written but read as optional. Static
 * prototypes give the reader the MarkLabel element type and the Action type.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RankItem extends JceStruct
{
    static ArrayList<MarkLabel> cache_markLabelList;
    static Action cache_action;
    public String title = "";

    public String position = "";

    public ArrayList<MarkLabel> markLabelList = null;

    /**
     * Plain int with default 0. When tag 3 is missing, readFrom keeps the current value because it
     * passes that value as the fallback.
     */
    public int changeOrder = 0;
    public Action action = null;

    public RankItem()
    {
    }

    public RankItem(String title, String position, ArrayList<MarkLabel> markLabelList, int changeOrder, Action action)
    {
        this.title = title;
        this.position = position;
        this.markLabelList = markLabelList;
        this.changeOrder = changeOrder;
        this.action = action;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.title, 0);
        if (this.position != null) {
            _os.write(this.position, 1);
        }
        if (this.markLabelList != null) {
            _os.write(this.markLabelList, 2);
        }
        _os.write(this.changeOrder, 3);
        if (this.action != null) {
            _os.write(this.action, 4);
        }
    }

    static
    {
        // One MarkLabel element acts as the template for the entries of tag 2.
        cache_markLabelList = new ArrayList();
        MarkLabel label = new MarkLabel();
        cache_markLabelList.add(label);
        cache_action = new Action();
    }

    public void readFrom(JceInputStream _is)
    {
        // title is the only required tag in this struct.
        this.title = _is.readString(0, true);
        this.position = _is.readString(1, false);
        this.markLabelList = ((ArrayList)_is.read(cache_markLabelList, 2, false));
        this.changeOrder = _is.read(this.changeOrder, 3, false);
        this.action = ((Action)_is.read(cache_action, 4, false));
    }
}
