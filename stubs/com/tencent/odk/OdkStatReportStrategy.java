// Stand-in for the analytics (MTA/ODK) SDK's report strategies (the stand-in records locally whatever is chosen).
package com.tencent.odk;

public enum OdkStatReportStrategy {
    INSTANT,
    ONLY_WIFI,
    BATCH,
    APP_LAUNCH,
    DEVELOPER,
    PERIOD
}
