/*
 * Bundles what is published: a Draft, a TNTComposition and a TNTTemplet, each an optional struct.
 * writeTo emits them at tags 0, 1 and 2 only when non-null. readFrom reads each tag as optional,
 * using one static template instance per type, all created together in the static block. Any
 * subset of the three may be present, including none, which encodes to no fields.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PublishInfo extends JceStruct {

    /**
     * One template per tag, shared by all readFrom calls to give the reader each struct type.
     */
    static Draft cache_draft;
    static TNTComposition cache_composition;
    static TNTTemplet cache_templet;

    static { 
        cache_draft = new Draft();
        cache_composition = new TNTComposition();
        cache_templet = new TNTTemplet();
    }

    // 草稿
    public Draft draft = null;
    public TNTComposition composition = null;
    // 模板信息
    public TNTTemplet templet = null;

    public PublishInfo() {
    }

    public PublishInfo(Draft draft) {
        this.draft = draft;
    }

    public PublishInfo(Draft draft, TNTComposition composition) {
        this.draft = draft;
        this.composition = composition;
    }

    public PublishInfo(Draft draft, TNTComposition composition, TNTTemplet templet) {
        this.draft = draft;
        this.composition = composition;
        this.templet = templet;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != draft) {
            _os.write(draft, 0);
        }
        if (null != composition) {
            _os.write(composition, 1);
        }
        if (null != templet) {
            _os.write(templet, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each tag is decoded on its own, so a missing draft does not stop the composition or
        // templet from being read.
        this.draft = (Draft) _is.read(cache_draft, 0, false);
        this.composition = (TNTComposition) _is.read(cache_composition, 1, false);
        this.templet = (TNTTemplet) _is.read(cache_templet, 2, false);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("PublishInfo { ");
        ret.append("draft= ");
        ret.append(draft);
        ret.append(",composition= ");
        ret.append(composition);
        ret.append(",templet= ");
        ret.append(templet);
        ret.append(" }");
        return ret.toString();
    }
}
