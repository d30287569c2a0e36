/*
 * Opens the activity's page once the base class reports that the page instance is ready, and
 * implements the page attach and detach callbacks as no-ops.
 */
package com.tencent.videonative;

import com.tencent.videonative.core.page.AppPage;
import com.tencent.videonative.page.PageAttachListener;
import com.tencent.videonative.page.VNBaseActivity;
import com.tencent.videonative.vnutil.tool.LogUtil;

public class VNActivity extends VNBaseActivity implements PageAttachListener {
    @Override
    protected void onPageReady(PageInstance pageInstance) {
        // Tests the inherited field rather than the argument, and openPage also works from that
        // field.
        if (this.pageInstance != null) {
            openPage();
        }
    }

    private void openPage() {
        if (LogUtil.logLevel <= 2) LogUtil.verbose("VNActivity", "openPage: start");
        // Passes this activity, which implements PageAttachListener, together with the inherited
        // pageInfo.
        pageInstance.open(pageInfo, this);
    }


    @Override
    public void onPageAttached(AppPage page, int e) {

    }

    @Override
    public void onPageDetached(AppPage page, int e) {

    }
}
