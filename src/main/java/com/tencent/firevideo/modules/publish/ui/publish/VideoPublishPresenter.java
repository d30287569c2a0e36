package com.tencent.firevideo.modules.publish.ui.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.manager.publish.PublishManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftFriend;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.racetrack.RaceTrackInfo;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.presentation.module.edit.model.EditClipModel;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;
import com.tencent.firevideo.protocol.qqfire_jce.LBSInfo;
import com.tencent.firevideo.protocol.qqfire_jce.YooIds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import tv.fenvavex.videocore.VideoClip;
import tv.fenvavex.videocore.VideoSource;
import tv.fenvavex.videocore.export.VideoExporter;

/**
 * The publish page's presenter: loads the draft named by {@link DraftEditor#KEY_DRAFT_ID}, exports
 * its video once (the product), keeps what the user sets (title, cover range, friends, place,
 * privacy, race track) in the draft, and publishes it through the PublishManager.
 */
public class VideoPublishPresenter implements VideoPublishContract.Presenter {
    private final VideoPublishContract.View view;
    private IDraftItem draft;
    private RaceTrackInfo raceTrackInfo;
    private VideoExporter exporter;

    public VideoPublishPresenter(VideoPublishContract.View view) {
        this.view = view;
    }

    /**
     * The draft loads once the page's loading dialog is attached (a posted step), so that the
     * dialog's dismissal on load finds it.
     */
    @Override
    public void init(Bundle extras) {
        FireApplication.post(() -> load(extras));
    }

    private void load(Bundle extras) {
        String draftId = extras == null ? null : extras.getString(DraftEditor.KEY_DRAFT_ID);
        draft = TextUtils.isEmpty(draftId) ? null : DraftManager.instance().obtainDraft(draftId);
        if (draft == null || draft.template() == null) {
            view.dismissLoading();
            view.showDraftError(draft);
            return;
        }
        draft.draftStage(IDraftManager.STAGE_PRODUCT_EDIT);
        view.onDraftLoaded(draft);
        List<EditClipModel> models = new ArrayList<>();
        for (ITemplateItem item : draft.template().listAllItems()) {
            String path = item.videoClip() == null ? null : item.videoClip().localPath;
            models.add(new EditClipModel(path, 0L, TimeUtils.msToUs(item.durationMs())));
        }
        view.onTemplateLoaded(models, 0f, draft.coverRange());
        view.refreshPage2();
        view.updateExportButtons(draft);
        if (TextUtils.isEmpty(draft.productPath()) || !new File(draft.productPath()).exists()) {
            startExport();
        }
    }

    private void startExport() {
        List<VideoClip> clips = new ArrayList<>();
        for (FrameTrack track : TemplateUtils.buildPlayClips(draft.template())) {
            clips.add(track.getClip());
        }
        File output = new File(draft.draftPath(), "product_" + System.currentTimeMillis() + ".mp4");
        VideoExporter current = new VideoExporter(new VideoSource(clips.toArray(new VideoClip[0]), draft.draftId()),
                output.getPath());
        exporter = current;
        view.onExportStart("0");
        current.start(new VideoExporter.ExportListener() {
            @Override
            public void onProgress(int percent) {
                post(current, () -> view.onExportProgress(percent, 100));
            }

            @Override
            public void onFinished(String outputPath) {
                post(current, () -> {
                    exporter = null;
                    draft.productPath(outputPath);
                    draft.durationMs(draft.template().durationMs());
                    DraftManager.instance().updateDraft(draft);
                    view.onExportSuccess(outputPath);
                });
            }

            @Override
            public void onFailed(String message) {
                post(current, () -> {
                    exporter = null;
                    view.onExportFailed(message);
                });
            }
        });
    }

    private void post(VideoExporter from, Runnable runnable) {
        FireApplication.post(() -> {
            if (exporter == from) {
                runnable.run();
            }
        });
    }

    @Override
    public void refreshDraft(IDraftItem draftItem) {
        IDraftItem saved = DraftManager.instance().obtainDraft(draftItem.draftId());
        if (saved != null && saved != draftItem) {
            draftItem.update(saved);
        }
    }

    @Override
    public void setTitle(String title, boolean save) {
        if (draft != null) {
            draft.title(title);
            if (save) {
                DraftManager.instance().updateDraft(draft);
            }
        }
    }

    /**
     * The time picker's range (microseconds) becomes the draft's cover range (milliseconds).
     */
    @Override
    public void setCoverRange(long start, long duration) {
        if (draft != null) {
            draft.coverRange(new TemplateTimeRange(TimeUtils.usToMs(start), TimeUtils.usToMs(duration)));
        }
    }

    @Override
    public void setPrivacy(boolean privacy) {
        draft.isPrivacy(privacy);
    }

    @Override
    public void setSaveLocal(boolean saveLocal) {
        draft.isSaveLocal(saveLocal);
    }

    @Override
    public LBSInfo getLocation() {
        return draft == null ? null : draft.lbsInfo();
    }

    @Override
    public void setLocation(LBSInfo lbsInfo) {
        draft.lbsInfo(lbsInfo);
        view.showLocation(lbsInfo);
    }

    @Override
    public ArrayList<String> getFriendIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (draft != null && draft.friends() != null) {
            for (DraftFriend friend : draft.friends()) {
                ids.add(friend.userId());
            }
        }
        return ids;
    }

    /**
     * The friends page answers with three lists of the same length: ids, names and avatars.
     */
    @Override
    public void onFriendsSelected(Intent data) {
        ArrayList<String> ids = data == null ? null : data.getStringArrayListExtra("friends_ids");
        ArrayList<String> names = data == null ? null : data.getStringArrayListExtra("friends_names");
        ArrayList<String> icons = data == null ? null : data.getStringArrayListExtra("friends_icons");
        List<DraftFriend> friends = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            friends.add(new DraftFriend(ids.get(i), names == null ? "" : names.get(i), icons == null ? "" : icons.get(i)));
        }
        draft.friends(friends);
        view.showFriendAvatars(friends);
    }

    @Override
    public void clearFriends() {
        draft.friends(new ArrayList<>());
    }

    @Override
    public RaceTrackInfo getRaceTrackInfo() {
        return raceTrackInfo;
    }

    @Override
    public void setRaceTrackInfo(RaceTrackInfo info) {
        raceTrackInfo = info;
    }

    @Override
    public YooIds getYooIds() {
        if (raceTrackInfo == null) {
            return null;
        }
        YooIds ids = new YooIds();
        ids.trackId = raceTrackInfo.getRankCateId();
        ids.optionId = raceTrackInfo.getSubjectId();
        return ids;
    }

    @Override
    public void onPlayerClicked() {
    }

    @Override
    public void retryExport() {
        if (draft != null && exporter == null) {
            startExport();
        }
    }

    @Override
    public void cancelExport() {
        if (exporter != null) {
            VideoExporter current = exporter;
            exporter = null;
            current.cancel();
        }
    }

    @Override
    public void releaseExporter() {
        exporter = null;
    }

    /**
     * Called once the title passed the sensitive-word check: the draft is kept as it stands and
     * published; the page then goes back to where the flow started.
     */
    @Override
    public void publish() {
        DraftManager.instance().updateDraft(draft);
        boolean started = PublishManager.getInstance().publish(draft, getYooIds(), (errCode, errMsg, response) -> {
            if (errCode == 0) {
                view.showToast(ResourceUtils.getResString(R.string.iq));
            } else {
                draft.draftStage(IDraftManager.STAGE_PRODUCT_EDIT);
                DraftManager.instance().updateDraft(draft);
                view.showToast(TextUtils.isEmpty(errMsg) ? ResourceUtils.formatString(R.string.r0, errCode) : errMsg);
            }
        });
        if (started) {
            draft.draftStage(IDraftManager.STAGE_UPLOADING);
            DraftManager.instance().updateDraft(draft);
            view.refreshPage();
        }
    }

    @Override
    public void beforeExit() {
        cancelExport();
    }

    @Override
    public void onReturnToEdit() {
        DraftManager.instance().updateDraft(draft);
    }

    @Override
    public void onSaveToDraft() {
        draft.userSaved(true);
    }

    @Override
    public Observable<Boolean> saveDraft(IDraftItem draftItem) {
        return Observable.fromCallable(() -> DraftManager.instance().updateDraft(draftItem));
    }

    @Override
    public void release() {
        cancelExport();
    }
}
