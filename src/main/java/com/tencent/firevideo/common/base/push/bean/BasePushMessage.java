package com.tencent.firevideo.common.base.push.bean;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 长连接协议包的公共头：STX(1) 长度(2) 版本(2) 命令字(2) 序列号(8) ... ETX(1)
 */
public class BasePushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Protocol version written into every frame this client sends. */
    public static final short PROTOCOL_VERSION = 1;
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    protected byte stx = 2;
    protected short length;
    protected short version = PROTOCOL_VERSION;
    protected short command;
    protected long sequence;
    protected byte etx = 3;

    public BasePushMessage() {
        sequence = SEQUENCE.incrementAndGet();
    }

    public void setIdentifier(byte identifier) {
        this.stx = identifier;
    }

    public void setLength(short length) {
        this.length = length;
    }

    public short getLength() {
        return length;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    /** The field read after the version; it holds the command. */
    public void setExtLen(short extLen) {
        this.command = extLen;
    }

    public void setEndIdentifier(byte endIdentifier) {
        this.etx = endIdentifier;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public short getCommand() {
        return command;
    }

    public short getVersion() {
        return version;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Frame to send; null for messages that are only received.
     */
    public byte[] toBytes() {
        return null;
    }

    public byte[] encode() {
        return toBytes();
    }

    @Override
    public String toString() {
        return "STX:" + stx + " length:" + length + " version:" + version + " command:" + command
                + " seq:" + sequence + " ETX:" + etx;
    }
}
