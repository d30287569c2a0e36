/*
 * Carries a notice for a track detail view: a title, content text, an Action, a modal dialog and a
 * background image URL, encoded in JCE form under tags 0 to 4. Every field is optional on both
 * sides: writeTo omits null fields, and readFrom marks no tag as required. Static Action and
 * CommonDialogInfo samples tell the decoder which struct types tags 2 and 3 hold.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TrackDetailNotice extends JceStruct {
    public String noticeTitle = "";
    public String noticeContent = "";
    public Action action = null;
    public CommonDialogInfo modalDialog = null;
    public String bgUrl = "";

    /**
     * The constructors fill leading fields in order. Strings that are not passed stay "", and
     * action and modalDialog stay null.
     */
    public TrackDetailNotice() {
    }

    public TrackDetailNotice(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public TrackDetailNotice(String noticeTitle, String noticeContent) {
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
    }

    public TrackDetailNotice(String noticeTitle, String noticeContent, Action action) {
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.action = action;
    }

    public TrackDetailNotice(String noticeTitle, String noticeContent, Action action, CommonDialogInfo modalDialog) {
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.action = action;
        this.modalDialog = modalDialog;
    }

    public TrackDetailNotice(String noticeTitle, String noticeContent, Action action, CommonDialogInfo modalDialog, String bgUrl) {
        this.noticeTitle = noticeTitle;
        this.noticeContent = noticeContent;
        this.action = action;
        this.modalDialog = modalDialog;
        this.bgUrl = bgUrl;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The title at tag 0 is also null-checked, so a notice with a null title is still written,
        // just without tag 0.
        if (this.noticeTitle != null) {
            _os.write(this.noticeTitle, 0);
        }
        if (this.noticeContent != null) {
            _os.write(this.noticeContent, 1);
        }
        if (this.action != null) {
            _os.write(this.action, 2);
        }
        if (this.modalDialog != null) {
            _os.write(this.modalDialog, 3);
        }
        if (this.bgUrl != null) {
            _os.write(this.bgUrl, 4);
        }
    }

    /**
     * Both samples are created once when the class loads and are shared by every readFrom call.
     */
    static Action cache_action = new Action();
    static CommonDialogInfo cache_modalDialog = new CommonDialogInfo();

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as optional here, consistent with writeTo, which may leave it out.
        this.noticeTitle = _is.readString(0, false);
        this.noticeContent = _is.readString(1, false);
        this.action = (Action) _is.read(cache_action, 2, false);
        this.modalDialog = (CommonDialogInfo) _is.read(cache_modalDialog, 3, false);
        this.bgUrl = _is.readString(4, false);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints all five fields, with null references shown as null and no comma after bgUrl.
        sb.append(new StringBuilder().append("TrackDetailNotice { noticeTitle= ").append(this.noticeTitle).append(",").toString()).append(new StringBuilder().append("noticeContent= ").append(this.noticeContent).append(",").toString()).append(new StringBuilder().append("action= ").append(this.action).append(",").toString()).append(new StringBuilder().append("modalDialog= ").append(this.modalDialog).append(",").toString()).append(new StringBuilder().append("bgUrl= ").append(this.bgUrl).toString()).append(" }");
        return sb.toString();
    }
}
