/*
 * Describes one app by package name, service component and scheme, activity component and scheme,
 * action and category, and converts it to and from the JCE tagged format. Tags 0 and 1 are
 * required in both directions. Tags 2 to 6 are optional and are omitted from output when null.
 */
package com.tencent.firevideo.protocol.qqfire_jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AssistAppInfo extends JceStruct {
    public String action = "";
    public String activityComponent = "";
    public String activityScheme = "";
    public String appPackageName = "";
    public String category = "";
    public String serviceComponent = "";
    public String serviceScheme = "";

    public AssistAppInfo() {
    }

    /**
     * Arguments follow tag order 0 to 6, which differs from the field declaration order. Because
     * every argument is a String, the compiler cannot catch a swapped position.
     */
    public AssistAppInfo(String appPackageName, String serviceComponent, String serviceScheme, String activityComponent, String activityScheme, String action, String category) {
        this.appPackageName = appPackageName;
        this.serviceComponent = serviceComponent;
        this.serviceScheme = serviceScheme;
        this.activityComponent = activityComponent;
        this.activityScheme = activityScheme;
        this.action = action;
        this.category = category;
    }

    /**
     * appPackageName and serviceComponent are written unconditionally because readFrom requires
     * them. The other five strings are copied to locals and written only when non-null, so setting
     * one of them to null drops its tag.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.appPackageName, 0);
        jceOutputStream.write(this.serviceComponent, 1);
        String scheme = this.serviceScheme;
        if (scheme != null) {
            jceOutputStream.write(scheme, 2);
        }
        String component = this.activityComponent;
        if (component != null) {
            jceOutputStream.write(component, 3);
        }
        String activity = this.activityScheme;
        if (activity != null) {
            jceOutputStream.write(activity, 4);
        }
        String intentAction = this.action;
        if (intentAction != null) {
            jceOutputStream.write(intentAction, 5);
        }
        String intentCategory = this.category;
        if (intentCategory != null) {
            jceOutputStream.write(intentCategory, 6);
        }
    }

    /**
     * A stream missing tag 0 or tag 1 fails to decode, whereas a missing tag from 2 to 6 is
     * tolerated.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.appPackageName = jceInputStream.readString(0, true);
        this.serviceComponent = jceInputStream.readString(1, true);
        this.serviceScheme = jceInputStream.readString(2, false);
        this.activityComponent = jceInputStream.readString(3, false);
        this.activityScheme = jceInputStream.readString(4, false);
        this.action = jceInputStream.readString(5, false);
        this.category = jceInputStream.readString(6, false);
    }
}
