/*
 * Carries the reply to a bullet-comment fetch as a JceStruct on tags 0 to 6, with the comments
 * themselves held on tag 2 as an ArrayList of DMComment. writeTo skips the list and strSessionKey
 * when they are null. readFrom requires errCode and dwNextTimeDur. It decodes the list by handing
 * the stream a static one-element sample list, from which the stream learns that each element is a
 * DMComment. Each element has its own tag layout, defined by DMComment.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 拉取弹幕评论回包
 */
public final class DMCommentListResponse extends JceStruct {
    //返回码
    public int errCode = 0;

    //下次请求时间间隔
    public int dwNextTimeDur = 0;

    //弹幕列表
    public ArrayList<DMComment> commentList = null;

    //最后弹幕发言时间
    public long ddwLastStamp = 0L;

    //弹幕轮询间隔
    public int dwLoopInterval = 0;

    //是否还有后续数据
    public int bContinued = 0;

    /**
     * Wire tag 6, left out of the output when null.
     */
    public String strSessionKey = "";

    /**
     * commentList stays null, so writeTo omits tag 2 unless a list is set later.
     */
    public DMCommentListResponse() {
    }

    public DMCommentListResponse(int errCode) {
        this.errCode = errCode;
    }

    public DMCommentListResponse(int errCode, int dwNextTimeDur) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
    }

    /**
     * The list is stored by reference, so changes the caller makes afterward show up when this
     * object is written.
     */
    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
    }

    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList, long ddwLastStamp) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
        this.ddwLastStamp = ddwLastStamp;
    }

    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList, long ddwLastStamp, int dwLoopInterval) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
        this.ddwLastStamp = ddwLastStamp;
        this.dwLoopInterval = dwLoopInterval;
    }

    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList, long ddwLastStamp, int dwLoopInterval, int bContinued) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
        this.ddwLastStamp = ddwLastStamp;
        this.dwLoopInterval = dwLoopInterval;
        this.bContinued = bContinued;
    }

    public DMCommentListResponse(int errCode, int dwNextTimeDur, ArrayList<DMComment> commentList, long ddwLastStamp, int dwLoopInterval, int bContinued, String strSessionKey) {
        this.errCode = errCode;
        this.dwNextTimeDur = dwNextTimeDur;
        this.commentList = commentList;
        this.ddwLastStamp = ddwLastStamp;
        this.dwLoopInterval = dwLoopInterval;
        this.bContinued = bContinued;
        this.strSessionKey = strSessionKey;
    }

    /**
     * Writes tags 0 to 6 in ascending order. These tag numbers must match the ones in readFrom.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.errCode, 0);
        _os.write(this.dwNextTimeDur, 1);
        // Only a null list is skipped. An empty list is still written under tag 2.
        if (null != this.commentList) {
            _os.write(this.commentList, 2);
        }
        _os.write(this.ddwLastStamp, 3);
        _os.write(this.dwLoopInterval, 4);
        _os.write(this.bContinued, 5);
        if (null != this.strSessionKey) {
            _os.write(this.strSessionKey, 6);
        }
    }

    /**
     * A shared sample list, used only as a type template for reading the list field. Its single
     * default DMComment tells the stream which struct to build for each element. It is filled
     * once, in the static block below.
     */
    static ArrayList<DMComment> cache_commentList;

    static {
        cache_commentList = new ArrayList<DMComment>();
        cache_commentList.add(new DMComment());
    }

    /**
     * errCode and dwNextTimeDur on tags 0 and 1 are read with the required flag true. Every later
     * tag is optional.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.errCode = _is.read(this.errCode, 0, true);
        this.dwNextTimeDur = _is.read(this.dwNextTimeDur, 1, true);
        // The cast is unchecked because read returns the decoded list as a plain Object shaped
        // like the sample.
        this.commentList = (ArrayList<DMComment>) _is.read(cache_commentList, 2, false);
        this.ddwLastStamp = _is.read(this.ddwLastStamp, 3, false);
        this.dwLoopInterval = _is.read(this.dwLoopInterval, 4, false);
        this.bContinued = _is.read(this.bContinued, 5, false);
        this.strSessionKey = _is.readString(6, false);
    }

    /**
     * Prints the fields in tag order. commentList goes through ArrayList.toString, which calls
     * DMComment.toString on each element, and a null list prints as null.
     */
    @Override
    public String toString() {
        StringBuilder _sb = new StringBuilder();
        _sb.append("DMCommentListResponse { ");
        _sb.append("errCode= ");
        _sb.append(this.errCode);
        _sb.append(",");
        _sb.append("dwNextTimeDur= ");
        _sb.append(this.dwNextTimeDur);
        _sb.append(",");
        _sb.append("commentList= ");
        _sb.append(this.commentList);
        _sb.append(",");
        _sb.append("ddwLastStamp= ");
        _sb.append(this.ddwLastStamp);
        _sb.append(",");
        _sb.append("dwLoopInterval= ");
        _sb.append(this.dwLoopInterval);
        _sb.append(",");
        _sb.append("bContinued= ");
        _sb.append(this.bContinued);
        _sb.append(",");
        _sb.append("strSessionKey= ");
        _sb.append(this.strSessionKey);
        _sb.append(" }");
        return _sb.toString();
    }
}
