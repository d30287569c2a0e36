package com.tencent.firevideo.modules.publish.ui.videorecord;

import android.text.TextUtils;

import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The draft a record page records into: the clip files it wrote are kept when the page finishes,
 * deleted with the draft when the user discards them, and an untouched new draft is dropped when
 * the page is left without recording.
 */
public class RecordDraftManager {
    private static final RecordDraftManager INSTANCE = new RecordDraftManager();

    private String draftId;
    private final List<String> clipPaths = new ArrayList<>();

    public static RecordDraftManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String draftId) {
        this.draftId = draftId;
        clipPaths.clear();
    }

    public synchronized void addClip(String path) {
        clipPaths.add(path);
    }

    public synchronized void removeClip(String path) {
        clipPaths.remove(path);
        deleteFile(path);
    }

    /** The page was left with nothing recorded: its new draft has nothing in it and goes. */
    public synchronized void onQuitEmpty() {
        IDraftItem draft = obtainDraft();
        if (draft != null && (draft.template() == null || draft.template().obtainItemsSize() == 0)) {
            DraftManager.instance().deleteDraft(draft);
        }
    }

    /** The user gave up the recorded clips: the files and the draft go. */
    public synchronized void onDiscard() {
        for (String path : clipPaths) {
            deleteFile(path);
        }
        clipPaths.clear();
        IDraftItem draft = obtainDraft();
        if (draft != null) {
            DraftManager.instance().deleteDraft(draft);
        }
    }

    /** Writes the draft back as it stands, so the draft box shows it. */
    public synchronized void finishDraft() {
        IDraftItem draft = obtainDraft();
        if (draft != null) {
            DraftManager.instance().updateDraft(draft);
        }
    }

    public synchronized void release() {
        draftId = null;
        clipPaths.clear();
    }

    private IDraftItem obtainDraft() {
        return TextUtils.isEmpty(draftId) ? null : DraftManager.instance().obtainDraft(draftId);
    }

    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
