package com.tencent.firevideo.modules.publish.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.common.component.permission.PermissionManager;

import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.common.TemplateClipHelper;
import com.tencent.firevideo.modules.publish.home.download.TemplateDownloadActivity;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.composition.template.TemplateCompositionActivity;
import com.tencent.firevideo.modules.publish.ui.videochoose.ChooseRule;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseActivity;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.firevideo.modules.publish.ui.videorecord.record.VideoRecordActivity;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;

import java.util.ArrayList;

/**
 * Opens the editors of the publishing flow.
 */
public class DraftEditor {
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_TEMPLATE_INFO = "template_info";
    public static final String KEY_DRAFT_ID = "draftId";
    public static final String KEY_CHOOSE_RULE = "chooseRule";
    public static final String KEY_VIDEOS = "videos";
    public static final String KEY_ACTION_URL = "actionUrl";

    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * The template is on the device: its composition editor opens at once.
     */
    public static void open(Context context, ITemplate template) {
        Intent intent = new Intent(context, TemplateCompositionActivity.class);
        intent.putExtra(KEY_TEMPLATE, template);
        start(context, intent);
    }

    /**
     * Only the template's description is known: the download page fetches the template first.
     */
    public static void open(Context context, TemplateInfo templateInfo) {
        Intent intent = new Intent(context, TemplateDownloadActivity.class);
        intent.putExtra(KEY_TEMPLATE_INFO, templateInfo);
        start(context, intent);
    }

    /**
     * A kept draft reopens in its editor: a rhythm or drama template's in the template editor, any
     * other in the free editor.
     */
    public static void openDraft(Context context, IDraftItem draft) {
        int type = draft.templateType();
        boolean template = type == ITemplateConstant.TEMPLATE_TYPE_RHYTHM || type == ITemplateConstant.TEMPLATE_TYPE_DRAMA;
        Intent intent = new Intent(context, template ? TemplateCompositionActivity.class : CompositionActivity.class);
        intent.putExtra(KEY_DRAFT_ID, draft.draftId());
        start(context, intent);
    }

    /**
     * The chosen videos start a new free draft (single for chooseType 1, multiple for 2), which the
     * free editor opens with the videos to add. False when nothing was chosen.
     */
    public static boolean openEditor(Context context, ArrayList<LocalVideo> videos, String actionUrl, int chooseType) {
        if (context == null || videos == null || videos.isEmpty()) {
            return false;
        }
        int freeEditorType = chooseType == IDraftItem.FREE_EDITOR_SINGLE_SHOOT || chooseType == IDraftItem.FREE_EDITOR_MULTI_SHOOT
                ? chooseType : IDraftItem.FREE_EDITOR_TEMPLATE;
        DraftItem draft = new DraftItem(new FreeTemplate(), freeEditorType);
        DraftManager.instance().addDraft(draft);
        Intent intent = new Intent(context, CompositionActivity.class);
        intent.putExtra(KEY_DRAFT_ID, draft.draftId());
        intent.putExtra(KEY_VIDEOS, videos);
        intent.putExtra(KEY_ACTION_URL, actionUrl);
        start(context, intent);
        return true;
    }

    /**
     * Opens the video chooser for a new draft: one video for chooseType 1, up to nine for chooseType
     * 2. The chosen videos go on to the editor (result mode 2, as for the PublisherVideoSelect route),
     * which the choose type picks; every caller starts a free draft (templateType -1).
     */
    public static void openPage(Context context, int templateType, int chooseType) {
        ChooseRule rule = new ChooseRule(chooseType == 1 ? 1 : 9, 3599000000L);
        rule.setChooseType(chooseType);
        rule.setResultMode(2);
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.putExtra(KEY_CHOOSE_RULE, rule);
        start(context, intent);
    }

    /**
     * A free recording into the draft, with no length limit.
     */
    public static RecordRule createRecordRule(DraftItem draftItem) {
        return new RecordRule(draftItem.draftId(), RecordSetting.free(0, 0), null, null);
    }

    /**
     * Opens the record page for a free recording into the draft, at most maxDurationMs long; the
     * page's button back to the chooser shows the video at chooseVideoPath. The page answers the
     * fragment under requestCode.
     */
    public static void recordFree(Fragment fragment, IDraftItem draft, long maxDurationMs, String chooseVideoPath,
                                  int requestCode) {
        RecordSetting setting = RecordSetting.free(0, maxDurationMs);
        setting.setChooseVideoPath(chooseVideoPath);
        Intent intent = new Intent(fragment.getContext(), VideoRecordActivity.class);
        intent.putExtra("recordRule", new RecordRule(draft.draftId(), setting, null, null));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Recording one part of a template: tap to record, exactly the part's length, in the
     * template's ratio. Null when the template has no part itemId.
     */
    public static RecordRule createRecordRule(ITemplate template, int itemId) {
        ITemplateItem item = template == null ? null : template.obtainItem(itemId);
        if (item == null) {
            return null;
        }
        RecordSetting setting = RecordSetting.template(null, TemplateClipHelper.getItemDuration(item),
                template.videoRatio(), null);
        return new RecordRule(null, setting, null, null);
    }

    /**
     * Opens the record page for the template's part itemId; the recording comes back to the
     * fragment under requestCode.
     */
    public static void recordInTemplate(Fragment fragment, ITemplate template, int itemId, int requestCode) {
        startRecord(fragment, createRecordRule(template, itemId), requestCode);
    }

    /**
     * Opens the record page for the template's part itemId, whose recording is clipped to the
     * part's length before it comes back to the fragment under requestCode.
     */
    public static void importInTemplate(Fragment fragment, ITemplate template, int itemId, int requestCode) {
        RecordRule rule = createRecordRule(template, itemId);
        if (rule == null) {
            return;
        }
        ITemplateItem item = template.obtainItem(itemId);
        ClipModel clipModel = new ClipModel();
        clipModel.setItemId(itemId);
        clipModel.setDuration(TimeUtils.msToUs(TemplateClipHelper.getItemDuration(item)));
        clipModel.setMaxDuration(TimeUtils.msToUs(TemplateClipHelper.getMaxDuration(item)));
        clipModel.setVideoRatio(template.videoRatio());
        startRecord(fragment, new RecordRule(null, rule.getSetting(), null, clipModel), requestCode);
    }

    private static void startRecord(Fragment fragment, RecordRule rule, int requestCode) {
        if (rule != null) {
            Intent intent = new Intent(fragment.getContext(), VideoRecordActivity.class);
            intent.putExtra("recordRule", rule);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The editors keep their work on the storage: the task runs once its permission is granted.
     */
    public static void prepare(Activity activity, Runnable task) {
        PermissionManager.getInstance().request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionManager.SimplePermissionListener() {
                    @Override
                    public void onRequestPermissionResult(String permission, boolean isGranted, boolean everDeny) {
                        if (isGranted) {
                            task.run();
                        }
                    }
                });
    }

    /**
     * Reopens a kept draft in its editor.
     */
    public static void open(Context context, IDraftItem draft) {
        openDraft(context, draft);
    }

    /**
     * Recording needs the camera and the microphone: the task runs once both are granted.
     */
    public static void runAfterCheck(Activity activity, Runnable task) {
        final int[] granted = {0};
        PermissionManager.getInstance().requestAll(activity, RECORD_PERMISSIONS, new PermissionManager.SimplePermissionListener() {
            @Override
            public void onRequestPermissionResult(String permission, boolean isGranted, boolean everDeny) {
                if (isGranted && ++granted[0] == RECORD_PERMISSIONS.length) {
                    task.run();
                }
            }
        });
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
