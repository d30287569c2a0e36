package com.tencent.firevideo.common.base.push.bean;

/**
 * 后台下发的推送消息包（命令字 515）
 */
public class PushedResponse extends BasePushMessage {
    private static final long serialVersionUID = 1L;
    private byte flag;
    private int seqId;
    private short msgLength;
    private MsgEntity msgEntity;

    public PushedResponse() {
        command = 515;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setMsgLength(short msgLength) {
        this.msgLength = msgLength;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    @Override
    public String toString() {
        return "STX:" + stx + " length:" + length + " wVersion:" + version + " wCommand:" + command
                + " cFlag:" + flag + " dwSeq:" + seqId + " wMsgLen:" + msgLength + " Msg:" + msgEntity
                + " ETX:" + etx;
    }
}
