/*
 * Sends a page's collected user operations to the server when the page stops being current or is
 * released. It tracks the current page through a weak reference and asks UserOpManager for the
 * page's recent ops. It passes them to UserOpRequester together with the page's data key and
 * scene, and only does so when there is at least one op.
 */
package com.tencent.firevideo.common.global.debug3;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.LastUserOp;
import com.tencent.qqlive.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RealtimeReporter {

    /**
     * Weak, so a page is not kept alive here. If the page is collected, currentPage() returns null
     * and the next setCurrentPage flushes nothing.
     */
    private WeakReference<ReportablePage> currentPageRef;

    private UserOpRequester requester;

    private RealtimeReporter() {
        requester = new UserOpRequester();
    }

    /**
     * 设置当前页面，并上报之前页面的操作
     */
    public void setCurrentPage(@NonNull ReportablePage page) {
        // Identity comparison, so re-setting the same page object neither flushes nor replaces it.
        if (page == currentPage()) {
            // 同一个Page不处理第二次
            return;
        }

        // 有一个新的Page来临，就上报之前的那个
        flushPage(currentPage());
        // Replaced only after the previous page has been flushed, so its ops go out under its own
        // data key and scene.
        currentPageRef = new WeakReference<>(page);
    }

    public void releasePage(@NonNull ReportablePage page) {
        // Forgets the page only if it is the current one. Any released page is still flushed.
        if (page == currentPage()) {
            currentPageRef = null;
        }
        flushPage(page);
        // Dropping the page's buckets after sending keeps the same page ops from being sent again.
        // Global search ops stay in the default bucket.
        UserOpManager.getInstance().clearContext(page.getPageId());
    }

    private ReportablePage currentPage() {
        return currentPageRef == null ? null : currentPageRef.get();
    }

    private void flushPage(ReportablePage page) {
        if (page == null) {
            return;
        }

        String pageId = page.getPageId();

        // An empty id is only logged, and only in debug mode. The flush continues with that id.
        if (TextUtils.isEmpty(pageId) && DebugConfig.isDebugEnabled()) {
            Log.d("RcmdPageMgr", "realtimeReport: empty page id! page = " + page);
        }

        // The list holds the global search ops plus this page's ops from the last 30 minutes.
        ArrayList<LastUserOp> ops = UserOpManager.getInstance().takeReportOps(pageId);
        if (MiscUtils.isEmpty(ops)) {
            return;
        }

        // Skipped when the list is empty, so a page with no recent ops sends no request.
        requester.sendReport(ops, page.getDataKey(), page.getOpScene());
    }

    public static RealtimeReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Created lazily on the first getInstance call by class initialization of this holder.
         */
        static final RealtimeReporter INSTANCE = new RealtimeReporter();
    }
}
