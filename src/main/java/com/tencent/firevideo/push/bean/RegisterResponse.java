/*
 * Holds the single result byte of a registration reply, alongside the inherited frame fields. The
 * value is read back through getResult. toString dumps the result byte and the inherited frame
 * fields on one line.
 */
package com.tencent.firevideo.push.bean;

/**
 * 注册后的回复
 * <p>
 */

public class RegisterResponse extends BasePushMessage {
    private static final long serialVersionUID = -8312753394221304900L;

    private byte result; // 结果
    
    public void setResult(byte result) {
        this.result = result;
    }

    public byte getResult() {
        return this.result;
    }

    @Override
    public String toString() {
         StringBuilder sb = new StringBuilder();
         // Labels other than STX have no colon, so values follow straight on, as in " wLength20"
         // or " cResult0".
         sb.append("STX:").append(this.stx).append(" wLength").append(this.length)
         .append(" wVersion").append(this.version).append(" wCommand").append(this.command).append(" cResult").append(this.result);
         return sb.toString();
    }
}
