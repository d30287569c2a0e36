/*
 * A footer state holder for the recycler list. Each goTo call records a Status, then tells an
 * optional IVNRefreshFooterListener with a numeric code: 0 for loading, 1 for gone, 2 for the end.
 * setStatus alone changes the state without notifying.
 */
package com.tencent.videonative.vncomponent.list.refreshfooter;

import android.content.Context;

import com.tencent.videonative.core.list.IVNRefreshFooterListener;
import com.tencent.videonative.vncomponent.base.VNBaseView;
import com.videonative.irecyclerview.IRefreshFooter;

/**
 * 列表刷新加载底部
 */
public class VNRefreshFooter extends VNBaseView implements IRefreshFooter {

    // 内容状态
    public enum Status {
        GONE,   // 隐藏
        LOADING, // 加载中
        THE_END // 到底了
    }

    /**
     * Null until a goTo or setStatus call, so before then isGone is false and getStatus returns
     * null.
     */
    private Status status;
    private IVNRefreshFooterListener listener;

    public VNRefreshFooter(Context context) {
        super(context);
    }

    public void setIVNRefreshFooterListener(IVNRefreshFooterListener listener) {
        this.listener = listener;
    }

    @Override
    public void goToLoading() {
        setStatus(Status.LOADING);
        if (listener != null) {
            listener.onStatusChanged(this, 0);
        }
    }

    @Override
    public void goToGone() {
        setStatus(Status.GONE);
        if (listener != null) {
            listener.onStatusChanged(this, 1);
        }
    }

    @Override
    public void goToTheEnd() {
        setStatus(Status.THE_END);
        if (listener != null) {
            listener.onStatusChanged(this, 2);
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isGone() {
        return status == Status.GONE;
    }

}
