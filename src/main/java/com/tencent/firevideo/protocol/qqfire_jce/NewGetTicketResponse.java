/*
 * Holds the reply to a ticket request: an integer error code, an error message, the ticket string
 * and its expiry time as a long, each bound to a fixed JCE tag from 0 to 3. writeTo and readFrom
 * use the same tag for each field, so a peer decoding this struct sees the same layout. Only the
 * error code is required when reading; the other three may be absent.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class NewGetTicketResponse extends JceStruct {
    public int errCode;
    public String strErrMsg;
    public String ticket;
    public long ticketExpireTime;

    public NewGetTicketResponse() {
        this.errCode = 0;
        this.strErrMsg = "";
        this.ticket = "";
        this.ticketExpireTime = 0;
    }

    /**
     * Each partial constructor first resets every field to its default and then overwrites the
     * leading ones, so NewGetTicketResponse(7, "bad") keeps ticket as the empty string and
     * ticketExpireTime at 0.
     */
    public NewGetTicketResponse(int errCode) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.ticket = "";
        this.ticketExpireTime = 0;
        this.errCode = errCode;
    }

    public NewGetTicketResponse(int errCode, String strErrMsg) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.ticket = "";
        this.ticketExpireTime = 0;
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
    }

    public NewGetTicketResponse(int errCode, String strErrMsg, String ticket) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.ticket = "";
        this.ticketExpireTime = 0;
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.ticket = ticket;
    }

    public NewGetTicketResponse(int errCode, String strErrMsg, String ticket, long ticketExpireTime) {
        this.errCode = 0;
        this.strErrMsg = "";
        this.ticket = "";
        this.ticketExpireTime = 0;
        this.errCode = errCode;
        this.strErrMsg = strErrMsg;
        this.ticket = ticket;
        this.ticketExpireTime = ticketExpireTime;
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        // Null strings are skipped rather than written, so the reader sees tag 1 or 2 as absent.
        if (this.strErrMsg != null) {
            jceOutputStream.write(this.strErrMsg, 1);
        }
        if (this.ticket != null) {
            jceOutputStream.write(this.ticket, 2);
        }
        jceOutputStream.write(this.ticketExpireTime, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.strErrMsg = jceInputStream.readString(1, false);
        this.ticket = jceInputStream.readString(2, false);
        // The current value is passed as the fallback, so a stream without tag 3 keeps
        // ticketExpireTime as it was, which is 0 on a fresh instance.
        this.ticketExpireTime = jceInputStream.read(this.ticketExpireTime, 3, false);
    }

    public String toString() {
        return "NewGetTicketResponse { errCode= " + this.errCode + "," + "strErrMsg= " + this.strErrMsg + "," + "ticket= " + this.ticket + "," + "ticketExpireTime= " + this.ticketExpireTime + " }";
    }
}
