package com.tencent.firevideo.modules.publish.ui.mvp;

import android.content.Context;

/**
 * What a presenter of the publish screens may ask of its view: a context and the loading dialog.
 */
public interface MvpView {
    Context getContext();

    void showLoading(String msg);

    void hideLoading();
}
