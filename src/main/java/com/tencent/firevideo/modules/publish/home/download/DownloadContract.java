package com.tencent.firevideo.modules.publish.home.download;

import android.app.Activity;
import android.content.Intent;

/** The template download page and the presenter that fetches the template for it. */
public interface DownloadContract {

    interface DownloadView {
        void onLoading();

        void showProgress(int progress);

        void onFailure();

        void showError(int errorCode);

        void onUnavailable();

        void finish();
    }

    interface DownloadPresenter {
        void parseIntent(Intent intent);

        void startDownload();

        void cancel();

        void setFinished(boolean finished);

        /** Opens a copy of the template already on the device; false when there is none. */
        boolean tryRecover(Activity activity);

        void release();
    }
}
