package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.firevideo.modules.publish.common.TemplateClipHelper;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.publish.VideoPublishActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The template editor's logic: it opens the template handed in (kept as a new draft) or the draft
 * named, fills the template's parts with the videos chosen or recorded for them, and keeps every
 * edit in the draft, telling the screen what changed.
 */
public class TemplatePresenterImpl implements TemplateContract.Presenter {
    private final TemplateContract.View view;
    private final HashMap<String, String> reportParams = new HashMap<>();
    private IDraftItem draft;
    private ITemplate template;
    private int entryMode;
    private boolean newDraft;
    private boolean edited;

    public TemplatePresenterImpl(TemplateContract.View view) {
        this.view = view;
    }

    /**
     * The template comes to the screen once the screen has bound its parts. A draft whose files
     * are gone can't be opened: the screen is told.
     */
    @Override
    public void init(Bundle extras) {
        String draftId = extras == null ? null : extras.getString(DraftEditor.KEY_DRAFT_ID);
        if (draftId != null) {
            draft = DraftManager.instance().obtainDraft(draftId);
            template = draft == null ? null : DraftManager.instance().obtainTemplate(draft);
            view.setEdited(true);
        } else if (extras != null) {
            template = extras.getParcelable(DraftEditor.KEY_TEMPLATE);
            draft = DraftManager.instance().addTemplate(template, IDraftManager.STAGE_TEMPLATE_EDIT);
            newDraft = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (template != null) {
                view.onTemplateLoaded(template);
            } else {
                view.onDraftFound(draft);
            }
        });
    }

    @Override
    public void refresh() {
        if (template != null) {
            view.onTemplateLoaded(template);
        }
    }

    @Override
    public void updateItem(int itemId, ITemplateItem item) {
        edited = true;
        template.updateItem(item);
        syncDraft();
        view.onTemplateChanged(itemId, indexOf(itemId), template);
    }

    /**
     * The part's video is let go; the part is to fill again.
     */
    @Override
    public void clearItem(int itemId) {
        ITemplateItem item = template.obtainItem(itemId);
        if (item != null && item.videoClip() != null) {
            item.videoClip().localPath = "";
            updateItem(itemId, item);
        }
    }

    @Override
    public void updateTemplate(ITemplate template) {
        edited = true;
        this.template = template;
        syncDraft();
    }

    @Override
    public void applyChosenVideo(int itemId, LocalVideo video) {
        if (video != null) {
            applyVideo(itemId, video.path, video.duration);
        }
    }

    /**
     * The recording of the part is its first file.
     */
    @Override
    public void applyRecordedVideos(int itemId, String[] paths) {
        if (paths != null && paths.length > 0) {
            applyVideo(itemId, paths[0], TemplateClipHelper.getVideoDuration(paths[0]));
        }
    }

    /**
     * The part plays the video from its start, for the part's length (or the video's, if shorter).
     */
    private void applyVideo(int itemId, String path, long durationMs) {
        ITemplateItem item = template.obtainItem(itemId);
        if (item == null) {
            return;
        }
        TemplateVideoClip clip = item.videoClip() != null ? item.videoClip() : new TemplateVideoClip();
        clip.localPath = path;
        clip.timeRange = new TemplateTimeRange(0L, Math.min(durationMs, TemplateClipHelper.getItemDuration(item)));
        item.setVideoClip(clip);
        updateItem(itemId, item);
    }

    @Override
    public void putReportParams(HashMap<String, String> params) {
        reportParams.putAll(params);
    }

    @Override
    public void setEntryMode(int entryMode) {
        this.entryMode = entryMode;
    }

    @Override
    public int getEntryMode() {
        return entryMode;
    }

    /**
     * The work is kept in the draft, which the publish page opens.
     */
    @Override
    public void publish() {
        syncDraft();
        Intent intent = new Intent(view.getHostContext(), VideoPublishActivity.class);
        intent.putExtra(DraftEditor.KEY_DRAFT_ID, draft.draftId());
        intent.putExtra("reportParams", reportParams);
        view.getHostContext().startActivity(intent);
    }

    /**
     * The screen closes: the edit stays in the draft unless the draft was dropped; a template
     * opened and left untouched keeps no draft.
     */
    @Override
    public void release() {
        if (draft == null || DraftManager.instance().obtainDraft(draft.draftId()) == null) {
            return;
        }
        if (newDraft && !edited) {
            DraftManager.instance().deleteDraft(draft);
        } else {
            syncDraft();
        }
    }

    private void syncDraft() {
        if (draft != null && template != null) {
            draft.updateTemplate(template);
            DraftManager.instance().updateDraft(draft);
        }
    }

    private int indexOf(int itemId) {
        List<ITemplateItem> items = template.listAllItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).itemId() == itemId) {
                return i;
            }
        }
        return -1;
    }
}
