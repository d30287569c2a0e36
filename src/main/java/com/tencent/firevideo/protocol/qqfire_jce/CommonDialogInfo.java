/*
 * Describes a dialog as five text fields (content, title, left, right, reportParam) and two Action
 * values, and converts it to and from a JCE stream using tags 0 to 6. Only content is required
 * when decoding; every other field is optional on both sides. The overloaded constructors take
 * growing prefixes of the same field order, and each one first resets all seven fields to their
 * defaults. The two static Action objects act as decoding templates in readFrom and are shared
 * across instances.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CommonDialogInfo extends JceStruct {
    /**
     * Template instances are passed to the stream reader so that it knows which struct type to
     * build for tags 4 and 5. The constructors never assign them to fields.
     */
    static Action cache_leftAction;
    static Action cache_negativeAction;
    public String content;
    public String left;
    public Action leftAction;
    public Action negativeAction;
    public String reportParam;
    public String right;
    public String title;

    static {
        cache_leftAction = new Action();
        cache_negativeAction = new Action();
    }

    /**
     * Every string starts empty rather than null, so writeTo emits it. Both actions start null and
     * are therefore left out of the stream.
     */
    public CommonDialogInfo() {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
    }

    /**
     * This overload and the longer ones repeat the full default block before assigning their
     * arguments, and the assignments replace only the leading fields named in the signature. For
     * example, CommonDialogInfo("a", "b") yields content a and title b, leaves left, right and
     * reportParam empty, and leaves both actions null.
     */
    public CommonDialogInfo(String content) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
    }

    public CommonDialogInfo(String content, String title) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
    }

    public CommonDialogInfo(String content, String title, String left) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
        this.left = left;
    }

    public CommonDialogInfo(String content, String title, String left, String right) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
        this.left = left;
        this.right = right;
    }

    public CommonDialogInfo(String content, String title, String left, String right, Action leftAction) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
        this.left = left;
        this.right = right;
        this.leftAction = leftAction;
    }

    public CommonDialogInfo(String content, String title, String left, String right, Action leftAction, Action negativeAction) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
        this.left = left;
        this.right = right;
        this.leftAction = leftAction;
        this.negativeAction = negativeAction;
    }

    public CommonDialogInfo(String content, String title, String left, String right, Action leftAction, Action negativeAction, String reportParam) {
        this.content = "";
        this.title = "";
        this.left = "";
        this.right = "";
        this.leftAction = null;
        this.negativeAction = null;
        this.reportParam = "";
        this.content = content;
        this.title = title;
        this.left = left;
        this.right = right;
        this.leftAction = leftAction;
        this.negativeAction = negativeAction;
        this.reportParam = reportParam;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Content is written without a null check, which matches the required flag it gets in
        // readFrom. The guarded writes below leave a tag out entirely when its field is null.
        jceOutputStream.write(this.content, 0);
        if (this.title != null) {
            jceOutputStream.write(this.title, 1);
        }
        if (this.left != null) {
            jceOutputStream.write(this.left, 2);
        }
        if (this.right != null) {
            jceOutputStream.write(this.right, 3);
        }
        if (this.leftAction != null) {
            jceOutputStream.write(this.leftAction, 4);
        }
        if (this.negativeAction != null) {
            jceOutputStream.write(this.negativeAction, 5);
        }
        if (this.reportParam != null) {
            jceOutputStream.write(this.reportParam, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The tag numbers and types here must mirror writeTo. A mismatch makes the reader pick up
        // the wrong field or miss it.
        this.content = jceInputStream.readString(0, true);
        this.title = jceInputStream.readString(1, false);
        this.left = jceInputStream.readString(2, false);
        this.right = jceInputStream.readString(3, false);
        // The cast is needed because read returns the template's general struct type rather than
        // Action.
        this.leftAction = (Action) jceInputStream.read(cache_leftAction, 4, false);
        this.negativeAction = (Action) jceInputStream.read(cache_negativeAction, 5, false);
        this.reportParam = jceInputStream.readString(6, false);
    }

    @Override
    public String toString() {
        // The actions are concatenated through their own toString, so nested values appear inline,
        // and a null field prints as null.
        return "CommonDialogInfo { content= " + this.content + ",title= " + this.title + ",left= " + this.left + ",right= " + this.right + ",leftAction= " + this.leftAction + ",negativeAction= " + this.negativeAction + ",reportParam= " + this.reportParam + " }";
    }
}
