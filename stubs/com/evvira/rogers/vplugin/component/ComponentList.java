// Stand-in for the plugin framework's (com.evvira.rogers) list of a plugin's components, read from its apk.
package com.evvira.rogers.vplugin.component;

import android.content.pm.PackageInfo;

public class ComponentList {
    private final PackageInfo packageInfo;

    public ComponentList(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
