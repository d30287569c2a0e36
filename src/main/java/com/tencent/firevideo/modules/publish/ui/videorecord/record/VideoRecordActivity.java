/*
 * Hosts the recording flow: it loads the recording libraries, takes a RecordRule from the intent
 * or builds one around a fresh draft, and shows VideoRecordFragment in container R.id.gv. A
 * finished recording goes one of two ways. If the rule carries a ClipModel, a clip fragment is
 * laid over the hidden recorder. Otherwise the clips are written into the draft, which is then
 * opened for editing. currentFragment tracks which fragment is showing, and back presses are
 * routed through it. Exits normally go through closeRecordFlow, which lets the recorder fragment
 * close the page when it exists.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.BaseActivity;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.device.OemUtils;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.modules.publish.manager.DraftDirManager;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSimpleFragment;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseActivity;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordLibraryLoader;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordRule;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSession;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordSetting;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;

/**
 * 录制总页面
 * 包括录制、草稿箱编辑等
 */
public class VideoRecordActivity extends CommonActivity {

    static {
        // Runs once, when the class is first initialised, so the libraries are loaded before any
        // instance is created.
        RecordLibraryLoader.load();
    }

    /**
     * Set only when the intent carried a rule; it stays null for a new draft, which sends
     * onNextStep down the choose-or-compose path.
     */
    private RecordSetting recordTemplateRule;
    /**
     * Either the recorder or a clip fragment; onBackPressed picks its handling by this field's
     * type.
     */
    private Fragment currentFragment;
    /**
     * Created once and then only hidden and shown again, so recording state survives a trip to the
     * clip screen.
     */
    private VideoRecordFragment recordFragment;
    /**
     * Never null once onCreate returns, because a rule is built from a new draft when the intent
     * has none.
     */
    private RecordRule recordRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Three trace spans start here, before any window or layout work, so each is measured from
        // the very start of creation.
        RecordLog.beginTrace("VideoRecordActivity.onCreate() to preview UI");
        RecordLog.beginTrace("VideoRecordActivity.onCreate() to preview");
        RecordLog.beginTrace("页面创建到上屏耗时");
        // Full-screen mode is applied only on screens without a notch or cutout, and it is set
        // before super.onCreate runs.
        if (!isNotchScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.b1);

        recordRule = getIntent().getParcelableExtra("recordRule");
        if (recordRule != null) {
            recordTemplateRule = recordRule.getSetting();
        } else {
            // With no incoming rule, an empty FreeTemplate draft is created and registered with
            // DraftManager, and the rule is derived from it, so later draft lookups by id can find
            // it.
            DraftItem draftItem = new DraftItem(new FreeTemplate(), 1);
            DraftManager.instance().addDraft(draftItem);
            recordRule = DraftEditor.createRecordRule(draftItem);
        }
        switchToRecord();
    }

    private boolean isNotchScreen() {
        return OemUtils.hasNotchOrCutout(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * On the first call this creates the recorder with the rule as an argument and wires its
     * callbacks. Later calls, made after a clip is cancelled, show the hidden recorder again and
     * call onReshow. Because commitNowAllowingStateLoss commits synchronously, the fragment is
     * attached before setUserVisibleHint runs.
     */
    private void switchToRecord() {
        Logger.log("VideoRecordActivity", "switchToRecord - ");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (recordFragment == null) {
            recordFragment = new VideoRecordFragment();

            Bundle bundle = new Bundle();
            bundle.putParcelable("recordRule", recordRule);
            recordFragment.setArguments(bundle);
            // Confirming the clips leads to onVideoRecorded, the back-to-choose action leads to
            // onNextStep, and closing the page finishes the activity directly.
            recordFragment.setClipsConfirmListener(this::onVideoRecorded);
            recordFragment.setBackChooseListener(this::onNextStep);
            recordFragment.setPageCloseListener(this::closeActivity);
            transaction.add(R.id.gv, recordFragment).commitNowAllowingStateLoss();
        } else {
            transaction.show(recordFragment).commitNowAllowingStateLoss();
            recordFragment.onReshow();
        }
        recordFragment.setUserVisibleHint(true);
        currentFragment = recordFragment;
    }

    /**
     * The clip fragment gets the model together with every extra of the activity's intent. It is
     * added on top of the recorder, which is hidden rather than removed so switchToRecord can show
     * it again.
     */
    private void switchToClip(ClipModel clipModel) {
        clipModel.setFromRecord(true);

        Bundle bundle = new Bundle();
        bundle.putParcelable("clipModel", clipModel);
        bundle.putAll(getIntent().getExtras());
        ClipFragment clipFragment;
        // An advanced clip uses ClipFragment; any other clip uses ClipSimpleFragment, which can
        // still be handled as a ClipFragment.
        if (clipModel.isAdvancedClip()) {
            clipFragment = new ClipFragment();
        } else {
            clipFragment = new ClipSimpleFragment();
        }

        clipFragment.setArguments(bundle);
        clipFragment.setExportListener(this::onClipResult);
        getSupportFragmentManager().
                beginTransaction().
                add(R.id.gv, clipFragment).hide(recordFragment).
                commitNowAllowingStateLoss();
        currentFragment = clipFragment;
    }

    /**
     * Returns the clipped model and the draft id to the caller as RESULT_OK, then closes the flow.
     */
    private void finishWithClip(ClipModel clipModel) {
        Intent intent = new Intent();
        intent.putExtra("videoModel", clipModel);
        intent.putExtra("draftId", recordRule.getDraftId());
        setResult(Activity.RESULT_OK, intent);
        closeRecordFlow();
    }

    @Override
    public void onBackPressed() {
        //拦截返回事件，由页面自己处理
        if (currentFragment instanceof VideoRecordFragment) {
            ((VideoRecordFragment) currentFragment).onBack();
        } else if (currentFragment instanceof ClipFragment) {
            ((ClipFragment) currentFragment).showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Reached from the recorder's confirm callback. Duration is multiplied by 1000 before it is
     * stored as both video and clip length, so 15 becomes 15000. The output path is a draft
     * directory named after the current time in milliseconds.
     */
    public void onVideoRecorded(String[] videoPaths, long duration) {
        if (recordRule != null) {
            ClipModel clipModel = recordRule.getClipModel();
            if (clipModel != null) {
                clipModel.setVideoPaths(videoPaths);
                clipModel.setRecorded(true);
                clipModel.setOutputPath(DraftDirManager.getDraftDir("" + System.currentTimeMillis()));
                clipModel.setVideoDuration(duration * 1000);
                clipModel.setClipDuration(duration * 1000);
                switchToClip(clipModel);
            } else {
                // With no ClipModel in the rule, the recorded files go straight into the draft
                // instead of through the clip screen.
                updateDraftAndEdit(videoPaths);
            }
        }
    }

    /**
     * The editor opens and the flow closes only when the draft was updated; otherwise the user
     * stays on the recording page.
     */
    private void updateDraftAndEdit(String[] videoPaths) {
        IDraftItem draft = DraftManager.instance().obtainDraft(recordRule.getDraftId());
        if (updateDraftItem(draft, videoPaths)) {
            DraftEditor.openDraft(this, draft);
            closeRecordFlow();
        }
    }

    /**
     * Builds a new FreeTemplate with one item per readable clip and replaces the draft's template
     * with it. The loop stops at the first path that is empty, missing or reports a non-positive
     * height, keeping the clips before it and dropping all later ones. Returns false when the
     * draft is null or no clip survived.
     */
    private boolean updateDraftItem(IDraftItem draft, String[] videoPaths) {
        if (draft != null) {
            FreeTemplate freeTemplate = new FreeTemplate();
            float ratio = 0;
            for (String videoPath : videoPaths) {
                FreeTemplateItem templateItem = new FreeTemplateItem();
                TemplateVideoClip videoClip = new TemplateVideoClip();
                if (!TextUtils.isEmpty(videoPath) && FileUtil.fileExists(videoPath)) {
                    MediaInfoParser mediaInfo = MediaInfoParser.parse(videoPath);
                    int width;
                    int height;
                    // rotated video: swap width and height
                    if (Math.abs(mediaInfo.getRotation()) == 1) {
                        width = mediaInfo.getSize().height;
                        height = mediaInfo.getSize().width;
                    } else {
                        width = mediaInfo.getSize().width;
                        height = mediaInfo.getSize().height;
                    }
                    // A zero or negative height would make the ratio division meaningless, so such
                    // a clip ends the loop.
                    if (height > 0) {
                        if (ratio == 0) {
                            ratio = width * 1f / height;
                        }
                        // For a 1080x1920 clip this gives 1080 / 1920 = 0.5625.
                        videoClip.ratio = width * 1f / height;

                        videoClip.timeRange = new TemplateTimeRange();
                        // The parser's duration is divided by 1000, so 15000000 becomes 15000.
                        videoClip.timeRange.duration = mediaInfo.getDuration() / 1000L;
                        videoClip.localPath = videoPath;
                        templateItem.setVideoClip(videoClip);
                        freeTemplate.addItem(templateItem);
                    } else {
                        RecordLog.error("VideoRecordActivity", "updateDraftItem error ",
                                new Exception("video size is incorrect,height is:" + height));
                        break;
                    }
                } else {
                    break;
                }
            }
            // If even the first path failed, the template is empty and the draft is left
            // unchanged.
            if (freeTemplate.obtainItemsSize() == 0) {
                RecordLog.warn("VideoRecordActivity", "updateDraftItem: 没可用片段！！");
                return false;
            }
            draft.updateTemplate(freeTemplate);
            return true;
        }

        return false;
    }

    /**
     * Finishes directly, bypassing closePage2 on the recorder.
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Called from the recorder's back-to-choose callback: a template setting exports the template,
     * and anything else returns to choosing or composing.
     */
    private void onNextStep() {
        if (recordTemplateRule != null && recordTemplateRule.isTemplate()) {
            finishAndExportTemplate();
        } else {
            returnToChooseOrCompose();
        }
    }

    /**
     * Both activity lookups run before closeRecordFlow. If a chooser activity is open, nothing
     * else is opened. If only a composition activity is open, it is asked to add a video. If
     * neither is open, a page is opened with arguments -1 and 2.
     */
    private void returnToChooseOrCompose() {
        final Activity chooseActivity = ActivityListManager.getActivityForClassName(
                VideoChooseActivity.class.getName());
        final CompositionActivity compositionActivity = (CompositionActivity) ActivityListManager.getActivityForClassName(
                CompositionActivity.class.getName());

        closeRecordFlow();
        if (chooseActivity == null && compositionActivity != null) {
            compositionActivity.onAddVideoClicked();
        } else if (chooseActivity == null) {
            DraftEditor.openPage(this, -1, 2);
        }
    }


    /**
     * Opens the page with arguments -1 and 1 and tells the session that recording finished before
     * the flow closes.
     */
    private void finishAndExportTemplate() {
        DraftEditor.openPage(this, -1, 1);
        RecordSession.getInstance().onRecordFinished();
        closeRecordFlow();
    }


    /**
     * Lets the recorder fragment close the page when it exists, and finishes the activity directly
     * only when it was never created.
     */
    private void closeRecordFlow() {
        if (recordFragment != null) {
            recordFragment.closePage2();
        } else {
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Below API 23 the status bar is transparent; otherwise it is black on notch screens and
        // the inherited colour on other screens.
        if (Build.VERSION.SDK_INT < 23) {
            return Color.TRANSPARENT;
        } else {
            return isNotchScreen() ? Color.BLACK : super.getStatusBarColor();
        }

    }

    protected boolean needFitStatusBar() {
        return false;
    }

    /**
     * A null model means the clip was cancelled: the clip fragment is removed and the hidden
     * recorder is shown again. A non-null model notifies the session and is returned to the
     * caller.
     */
    private void onClipResult(ClipFragment clipFragment, ClipModel clipModel) {
        if (clipModel != null) {
            RecordSession.getInstance().onClipFinished();
            finishWithClip(clipModel);
        } else {
            getSupportFragmentManager().beginTransaction().
                    remove(clipFragment).commitNowAllowingStateLoss(
            );
            switchToRecord();
        }
    }
}
