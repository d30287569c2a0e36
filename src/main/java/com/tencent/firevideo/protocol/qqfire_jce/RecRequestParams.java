/*
 * Holds the parameters of a recommendation request and converts them to and from the JCE tagged
 * binary form. writeTo emits each field under a fixed tag from 0 to 7 and skips the three
 * reference fields when they are null. readFrom reads the same tags back and treats every one as
 * optional. The static list cache_userOpts gives the decoder the element type of the tag 2 list.
 * Each constructor fills a longer leading run of fields in declaration order and leaves the rest
 * at their defaults.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RecRequestParams extends JceStruct {
    public int loadTypeForRec = 0;
    /**
     * Reference fields default to empty strings, except userOpts, which stays null until assigned
     * or decoded, so by default it is left out of writeTo output.
     */
    public String reportContext = "";
    public ArrayList<LastUserOp> userOpts = null;
    public String newUserInfo = "";
    public int devicePermissionState = 0;
    public int refreshMode = 0;
    public int appLaunchNumber = 0;
    public boolean isSchemeHike = false;

    /**
     * Leaves every field at its declared default, ready to be filled by readFrom.
     */
    public RecRequestParams() {
    }

    public RecRequestParams(int loadTypeForRec) {
        this.loadTypeForRec = loadTypeForRec;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts, String newUserInfo) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
        this.newUserInfo = newUserInfo;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts, String newUserInfo, int devicePermissionState) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
        this.newUserInfo = newUserInfo;
        this.devicePermissionState = devicePermissionState;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts, String newUserInfo, int devicePermissionState, int refreshMode) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
        this.newUserInfo = newUserInfo;
        this.devicePermissionState = devicePermissionState;
        this.refreshMode = refreshMode;
    }

    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts, String newUserInfo, int devicePermissionState, int refreshMode, int appLaunchNumber) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
        this.newUserInfo = newUserInfo;
        this.devicePermissionState = devicePermissionState;
        this.refreshMode = refreshMode;
        this.appLaunchNumber = appLaunchNumber;
    }

    /**
     * Sets all eight fields; each shorter constructor sets a leading subset in this same order.
     */
    public RecRequestParams(int loadTypeForRec, String reportContext, ArrayList<LastUserOp> userOpts, String newUserInfo, int devicePermissionState, int refreshMode, int appLaunchNumber, boolean isSchemeHike) {
        this.loadTypeForRec = loadTypeForRec;
        this.reportContext = reportContext;
        this.userOpts = userOpts;
        this.newUserInfo = newUserInfo;
        this.devicePermissionState = devicePermissionState;
        this.refreshMode = refreshMode;
        this.appLaunchNumber = appLaunchNumber;
        this.isSchemeHike = isSchemeHike;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag numbers here must stay in step with readFrom and with the peer that decodes them;
        // the ints and the boolean are always written, even when zero or false.
        jceOutputStream.write(this.loadTypeForRec, 0);
        String reportContext = this.reportContext;
        // Null strings and lists are skipped, so their tags are absent from the output and the
        // reader takes its optional-field path for them.
        if (reportContext != null) {
            jceOutputStream.write(reportContext, 1);
        }
        ArrayList<LastUserOp> userOpts = this.userOpts;
        if (userOpts != null) {
            jceOutputStream.write(userOpts, 2);
        }
        String newUserInfo = this.newUserInfo;
        if (newUserInfo != null) {
            jceOutputStream.write(newUserInfo, 3);
        }
        jceOutputStream.write(this.devicePermissionState, 4);
        jceOutputStream.write(this.refreshMode, 5);
        jceOutputStream.write(this.appLaunchNumber, 6);
        jceOutputStream.write(this.isSchemeHike, 7);
    }

    /**
     * Type template for decoding tag 2: its single LastUserOp element tells the reader what
     * element type to build, and it is shared by every instance rather than holding decoded data.
     */
    static ArrayList<LastUserOp> cache_userOpts = new ArrayList<>();

    static {
        cache_userOpts.add(new LastUserOp());
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each primitive read passes the current field value as the fallback, so an absent tag
        // leaves that field unchanged; the false flag marks every tag optional.
        this.loadTypeForRec = jceInputStream.read(this.loadTypeForRec, 0, false);
        // An absent string tag yields null here, which replaces the empty-string default.
        this.reportContext = jceInputStream.readString(1, false);
        // The decoder builds its own list and uses cache_userOpts only to learn the element type.
        this.userOpts = (ArrayList) jceInputStream.read(cache_userOpts, 2, false);
        this.newUserInfo = jceInputStream.readString(3, false);
        this.devicePermissionState = jceInputStream.read(this.devicePermissionState, 4, false);
        this.refreshMode = jceInputStream.read(this.refreshMode, 5, false);
        this.appLaunchNumber = jceInputStream.read(this.appLaunchNumber, 6, false);
        this.isSchemeHike = jceInputStream.read(this.isSchemeHike, 7, false);
    }

    @Override // java.lang.Object
    public String toString() {
        // Concatenates every field in declaration order, printing null references as null.
        return "RecRequestParams { loadTypeForRec= " + this.loadTypeForRec + ",reportContext= " + this.reportContext + ",userOpts= " + this.userOpts + ",newUserInfo= " + this.newUserInfo + ",devicePermissionState= " + this.devicePermissionState + ",refreshMode= " + this.refreshMode + ",appLaunchNumber= " + this.appLaunchNumber + ",isSchemeHike= " + this.isSchemeHike + " }";
    }
}
