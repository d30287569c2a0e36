package com.tencent.firevideo.modules.publish.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.firevideo.modules.publish.scene.draft.DraftFriend;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.ui.racetrack.RaceTrackInfo;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The publish page (VideoPublishActivity) and its presenter.
 */
public interface VideoPublishContract {

    interface View {
        Context getViewContext();

        void showLoading(String loadingText);

        void dismissLoading();

        void showToast(String toast);

        void onDraftLoaded(IDraftItem draft);

        void showDraftError(IDraftItem draftItem);

        void onTemplateLoaded(List<EditClipModel> editClipModels, float rotation, TemplateTimeRange templateTimeRange);

        void refreshPage();

        void refreshPage2();

        void showLocation(LBSInfo lbsInfo);

        void showFriendAvatars(List<DraftFriend> list);

        void onRaceTrackSelected(RaceTrackInfo info);

        void updateExportButtons(IDraftItem draftItem);

        void onExportStart(String percent);

        void onExportProgress(int progress, int max);

        void onExportSuccess(String productPath);

        void onExportFailed(String msg);
    }

    interface Presenter {
        void init(Bundle extras);

        void refreshDraft(IDraftItem draftItem);

        void setTitle(String title, boolean save);

        void setCoverRange(long start, long duration);

        void setPrivacy(boolean privacy);

        void setSaveLocal(boolean saveLocal);

        LBSInfo getLocation();

        void setLocation(LBSInfo lbsInfo);

        ArrayList<String> getFriendIds();

        void onFriendsSelected(Intent data);

        void clearFriends();

        RaceTrackInfo getRaceTrackInfo();

        void setRaceTrackInfo(RaceTrackInfo info);

        YooIds getYooIds();

        void onPlayerClicked();

        void retryExport();

        void cancelExport();

        void releaseExporter();

        void publish();

        void beforeExit();

        void onReturnToEdit();

        void onSaveToDraft();

        Observable<Boolean> saveDraft(IDraftItem draftItem);

        void release();
    }
}
