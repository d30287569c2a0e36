/*
 * Response carrying an error code and a PublishConfigInfo, encoded as a JCE struct with accessors,
 * value equality, shallow cloning and JceDisplayer output. Both fields are required: writeTo puts
 * errCode at tag 0 and publishConfigInfo at tag 1 with no null checks, and readFrom demands both
 * tags. The static cache_publishConfigInfo instance is the type template for tag 1. The wire
 * layout is the same as PublishConfigResponse, which offers toString instead.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 发布拍摄侧可配置信息返回包
 */
public final class PublishConfigInfoResponse extends JceStruct implements Cloneable {

    /**
     * Created in its field initialiser rather than in a static block, and shared by every readFrom
     * call.
     */
    static PublishConfigInfo cache_publishConfigInfo = new PublishConfigInfo();

    // 错误码
    public int errCode = 0;
    // 拍摄侧配置信息
    public PublishConfigInfo publishConfigInfo = null;

    public PublishConfigInfoResponse() {
    }

    public PublishConfigInfoResponse(int errCode, PublishConfigInfo publishConfigInfo) {
        this.errCode = errCode;
        this.publishConfigInfo = publishConfigInfo;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public PublishConfigInfo getPublishConfigInfo() {
        return publishConfigInfo;
    }

    public void setPublishConfigInfo(PublishConfigInfo publishConfigInfo) {
        this.publishConfigInfo = publishConfigInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        PublishConfigInfoResponse t = (PublishConfigInfoResponse) o;
        return (JceUtil.equals(this.errCode, t.errCode) && 
                JceUtil.equals(this.publishConfigInfo, t.publishConfigInfo));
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
        _os.write(this.errCode, 0);
        // There is no null check, so publishConfigInfo must be set before writeTo, matching the
        // required read of tag 1.
        _os.write(this.publishConfigInfo, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.publishConfigInfo = (PublishConfigInfo) _is.read(cache_publishConfigInfo, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.errCode, "errCode");
        _ds.display(this.publishConfigInfo, "publishConfigInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Passes true after errCode and false after the last field, the same pattern as the other
        // displaySimple methods.
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.publishConfigInfo, false);
    }

    public String className() {
        return "qqfire_jce.PublishConfigInfoResponse";
    }

    public String fullClassName() {
        return "com.tencent.firevideo.protocol.qqfire_jce.PublishConfigInfoResponse";
    }
}
