/*
 * Calls a page receives: scroll offsets, an ActorInfo with a title, an error code, and tab-load
 * and change signals. It also exposes the hosting Activity; PersonalFragment implements it.
 */
package com.tencent.firevideo.modules.personal.contract;

import android.app.Activity;

import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;

/**
 * 由presenter控制的个人页视图
 */
public interface PersonalView extends Reportable.ReportHost {

    void updateOffset(int offset, int full);

    void showUserInfo(ActorInfo info, String title);

    void showErrorState(int errorCode);

    void loadTabs();

    void notifyChanged();

    Activity getHostActivity();
}
