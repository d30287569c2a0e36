/*
 * JCE header embedded by RequestCommand on tag 0. The command id and sequence number are always
 * written and are required on read. QUA, guid, user agent, login tokens, log report, extra
 * accounts and flags follow on tags 2 to 8, and all of these are optional on read.
 */
package com.tencent.videonative.route.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RequestHead extends JceStruct {
    /**
     * These DEFAULT_* objects are samples for the reader; each tells it which struct or list
     * element type to decode for its tag.
     */
    static QUA DEFAULT_QUA = new QUA();
    static ArrayList<LoginToken> DEFAULT_TOKENS = new ArrayList<LoginToken>();
    static LogReport DEFAULT_LOG = new LogReport();
    static ArrayList<ExtentAccount> DEFAULT_ACCOUNTS = new ArrayList<ExtentAccount>();

    public int cmdId = 0;

    public int seq = 0;

    public QUA qua = null;

    public String guid = "";

    public String userAgent = "";

    public ArrayList<LoginToken> tokens = null;

    public LogReport logReport = null;

    public ArrayList<ExtentAccount> accounts = null;

    public int flags = 0;

    static {
        // Each sample list gets one element, so the reader has an entry from which to take the
        // list's element type.
        LoginToken tmp = new LoginToken();
        DEFAULT_TOKENS.add(tmp);

        ExtentAccount tmp1 = new ExtentAccount();
        DEFAULT_ACCOUNTS.add(tmp1);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(cmdId, 0);
        _os.write(seq, 1);
        if (null != qua) {
            _os.write(qua, 2);
        }
        if (null != guid) {
            _os.write(guid, 3);
        }
        if (null != userAgent) {
            _os.write(userAgent, 4);
        }
        if (null != tokens) {
            _os.write(tokens, 5);
        }
        if (null != logReport) {
            _os.write(logReport, 6);
        }
        if (null != accounts) {
            _os.write(accounts, 7);
        }
        // flags is always written but read as optional, so an absent tag 8 keeps the current
        // value.
        _os.write(flags, 8);
    }

    public void readFrom(JceInputStream _is) {
        cmdId = _is.read(cmdId, 0, true);
        seq = _is.read(seq, 1, true);
        qua = (QUA) _is.read(DEFAULT_QUA, 2, false);
        guid = _is.readString(3, false);
        userAgent = _is.readString(4, false);
        tokens = (ArrayList<LoginToken>) _is.read(DEFAULT_TOKENS, 5, false);
        logReport = (LogReport) _is.read(DEFAULT_LOG, 6, false);
        accounts = (ArrayList<ExtentAccount>) _is.read(DEFAULT_ACCOUNTS, 7, false);
        flags = _is.read(flags, 8, false);
    }
}
