/*
 * Wraps a single long, the upper limit on video duration that may be published, as a JCE struct
 * with accessors, value equality, cloning and JceDisplayer output. The value travels at tag 0 and
 * is required on read, so any encoded PublishConfigInfo must carry it. display prints the value
 * with its field name, while displaySimple prints the bare value.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 发布拍摄侧可配置信息
 */
public final class PublishConfigInfo extends JceStruct implements Cloneable {

    // 可发布的视频时长上限
    public long maxPublishDuration = 0L;

    public PublishConfigInfo() {
    }

    public PublishConfigInfo(long maxPublishDuration) {
        this.maxPublishDuration = maxPublishDuration;
    }

    public long getMaxPublishDuration() {
        return maxPublishDuration;
    }

    public void setMaxPublishDuration(long maxPublishDuration) {
        this.maxPublishDuration = maxPublishDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        PublishConfigInfo t = (PublishConfigInfo) o;
        return (JceUtil.equals(this.maxPublishDuration, t.maxPublishDuration));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.maxPublishDuration, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Because tag 0 is required, a missing tag is an error instead of falling back to the
        // current value passed in.
        this.maxPublishDuration = _is.read(this.maxPublishDuration, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.maxPublishDuration, "maxPublishDuration");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.maxPublishDuration, false);
    }

    /**
     * Uses the short qqfire_jce prefix, while fullClassName gives the full Java package.
     */
    public String className() {
        return "qqfire_jce.PublishConfigInfo";
    }

    public String fullClassName() {
        return "com.tencent.firevideo.protocol.qqfire_jce.PublishConfigInfo";
    }
}
