/*
 * Adapts the shared composition screen to template editing: it uses its own layout, hides the tips
 * view, and connects a TemplateVideosMenu whose button callbacks lead back to the activity's clip
 * chooser, record picker and edit methods. As playback advances, dispatchPlayPosition passes the
 * position to every registered edit callback and then shows or hides an overlay image that marks
 * an editable slot with no local footage yet. Picker and clip fragments are added over
 * android.R.id.content, and their results are written back through templateHolder.
 * updateTemplateItem then sends the changed template to the callbacks, the editor and the player
 * controls, in that order. Several base hooks are left empty or only call super.
 */
package com.tencent.firevideo.modules.publish.ui.composition.templateComposition;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.download.resource.check.ui.ResourceDownloadHelper;
import com.tencent.firevideo.common.component.dialog.DialogHelper;
import com.tencent.firevideo.common.utils.NetworkUtils;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.library.time.TimeUtils;
import com.tencent.firevideo.modules.publish.PublishConfig;
import com.tencent.firevideo.modules.publish.helper.TemplateHelper;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.RhythmTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.sticker.model.StickerInfo;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipModel;
import com.tencent.firevideo.modules.publish.ui.clipsingle.ClipSingleVideoFragment;
import com.tencent.firevideo.modules.publish.ui.clipsingle.SimpleClipFragment;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionConfig;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.modules.publish.ui.composition.picker.BasePicker;
import com.tencent.firevideo.modules.publish.ui.composition.picker.ClipPicker;
import com.tencent.firevideo.modules.publish.ui.composition.picker.ItemRecordPicker;
import com.tencent.firevideo.modules.publish.ui.composition.picker.PickerFragment;
import com.tencent.firevideo.modules.publish.ui.composition.picker.TemplateRecordPicker;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicClipView;

import java.util.List;

import tv.fenvavex.videocore.data.VideoSize;
import tv.fenvavex.videocore.play.IPlayer;

/**
 * 模板创作器Activity
 */
public class TemplateCompositionActivity extends CompositionActivity {

    private static final String TAG = "TemplateCompositionActivity";

    /**
     * Overlay image filled in by the view binding; onTemplateLoaded and onVideoRatioChanged add it
     * to flPlayerContent so it can sit over the player content.
     */
    @BindView(R.id.hr)
    ImageView ivSample;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layoutResID is ignored, so whatever layout the caller passes, this
        // activity's own layout is the one inflated.
        super.setContentView(R.layout.af);
    }

    @Override
    protected void initExtraViews() {

    }

    @Override
    public void inflateMenu() {
        // The videos menu is built before the music clip view; both end up reporting to the same
        // title-bar and menu logic.
        LogUtils.i(TAG, "inflateMenu", new Object[0]);
        inflateVideosMenu();
        inflateMusicClipView();
    }

    @Override
    protected void initTipsView() {
        tipsView.setVisibility(View.GONE);
    }

    @Override
    protected void inflateVideosMenu() {
        super.inflateVideosMenu();
    }

    @Override
    protected void inflateMusicClipView() {
        // The stub has to be inflated before findViewById can find the music clip view inside it;
        // the view then reports visibility changes to visibilityListener.
        stubMusicClipView.inflate();
        musicClipView = (MusicClipView) findViewById(R.id.x6);
        musicClipView.setCallback(this);
        musicClipView.setVisibilityChangedListener(visibilityListener);
    }

    @Override
    protected void updatePlayerLayout(float position) {

    }

    /**
     * A hidden menu (GONE or INVISIBLE) brings the title bar back and clears the editor's
     * selection; a shown menu hides the title bar and makes the videos menu show its current panel
     * again, so the title bar and an open menu never appear together.
     */
    private CompositionMenu.VisibilityChangedListener visibilityListener = (menu, visibility) -> {
        LogUtils.i(TAG, "VisibilityChangedListener menu = %s , visibility = ", menu, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setTitleBarVisibility(View.VISIBLE);
            editor.resetSelection();
        } else {
            setTitleBarVisibility(View.INVISIBLE);
            videosMenu.showCurrentMenu();
        }
    };

    @Override
    protected void setupVideosMenu() {
        // The cast assumes videosMenu is a TemplateVideosMenu; any other menu type would throw
        // ClassCastException here.
        super.setupVideosMenu();
        ((TemplateVideosMenu) videosMenu).setMenuActionListener(menuListener);
        videosMenu.setCompositionCallback(this);
    }

    @Override
    public void onTemplateLoaded(ITemplate item) {
        // After the base class has loaded the template, the sample overlay is put into the player
        // container and the editor gets a new default CompositionConfig.
        super.onTemplateLoaded(item);
        flPlayerContent.addView(ivSample);
        editor.setConfig(new CompositionConfig());
    }

    @Override
    protected void preparePlayer(Surface surface, VideoSize model, long cursorPos, boolean playOnReady) {
        super.preparePlayer(surface, model, cursorPos, playOnReady);
        // The overlay is checked at the cursor position at once, so the sample image matches the
        // starting section before any progress update arrives.
        updateSampleVisibility(cursorPos);
    }

    @Override
    public void onTemplateItemsChanged(ITemplate template, List<ITemplateItem> items) {

    }

    @Override
    public void onVideoRatioChanged(float time) {
        super.onVideoRatioChanged(time);
        // After the base class handles the ratio change, the overlay is added to flPlayerContent
        // again.
        flPlayerContent.addView(ivSample);
    }

    @Override
    public void onCompositionReady() {

    }

    /**
     * Passes only the five menu actions this screen handles on to the activity; every other menu
     * callback stays a no-op inherited from MenuActionAdapter.
     */
    private TemplateVideosMenu.MenuActionAdapter menuListener = new TemplateVideosMenu.MenuActionAdapter() {

        @Override
        public void onAddVideoClick(int itemId) {
            TemplateCompositionActivity.this.showClipChooser(itemId);
        }

        @Override
        public void onEditItemClick(int itemId) {
            TemplateCompositionActivity.this.editItem(itemId);
        }

        @Override
        public void onMusicClick() {
            TemplateCompositionActivity.this.editMusic();
        }

        @Override
        public void onFilterClick() {
            TemplateCompositionActivity.this.editFilter();
        }

        @Override
        public void onReplaceItemClick(int itemId) {
            TemplateCompositionActivity.this.replaceItem(itemId);
        }
    };

    @Override
    @OnTouch(R.id.hc)
    public boolean onContentTouch(MotionEvent e) {
        // Returning false leaves the touch unconsumed, so it keeps going to other handlers.
        return false;
    }

    @Override
    public void setTitleBarVisibility(int visibility) {
        rlTitleBar.setVisibility(visibility);
    }

    @Override
    public void onStickersLoaded(List<StickerInfo> stickerInfoList) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every callback gets the same progress and a player status. If the player is null or reports
     * no status, the last cached status is reused; a fresh status is cached in lastStatus. After
     * the loop the position is stored, the overlay is updated and the timeline cursor moves.
     */
    @Override
    protected void dispatchPlayPosition(long progress) {
        for (CompositionContract.CompositionEditCallback callback : editCallbacks) {
            IPlayer.PlayerStatus currentStatus = player != null && player.getStatus() != null ? player.getStatus() : lastStatus;
            lastStatus = currentStatus;
            callback.onPlayProgress(progress, currentStatus);
        }
        playPosition = progress;
        updateSampleVisibility(playPosition);
        timeline.setPosition(progress);
    }

    /**
     * Finds the template section at the position and uses its index into listAllItems. The overlay
     * is shown only when that item is editable and has either no clip or a clip with an empty
     * local path; for example, a section at index 2 whose editable item has a null clip shows it.
     * If no section covers the position or the item list is empty, visibility is left unchanged.
     */
    private void updateSampleVisibility(long position) {
        if (templateHolder.sectionAt(position) != null && !ResourceUtils.isEmpty(template.listAllItems())) {
            int index = templateHolder.sectionAt(position).index;
            ITemplateItem item = template.listAllItems().get(index);
            if (item.editable() && (item.videoClip() == null || TextUtils.isEmpty(item.videoClip().localPath))) {
                ivSample.setBackgroundResource(R.drawable.m_);
                ivSample.setVisibility(View.VISIBLE);
            } else {
                ivSample.setVisibility(View.GONE);
            }

        }
    }

    /**
     * With no network, a dialog is shown and nothing else happens. Otherwise the download helper
     * is created on first use and then reused, and the record fragment is shown only through
     * checkAndRun.
     */
    private void requestRecord(int item) {
        if (!NetworkUtils.isNetworkAvailable()) {
            DialogHelper.showDialog((Activity) getContext(), getString(R.string.h_), "", null, null);
            return;
        }

        if (downloadHelper == null) {
            downloadHelper = new ResourceDownloadHelper(this);
        }
        downloadHelper.checkAndRun(() -> showRecordFragment(item));
    }

    /**
     * Picks TemplateRecordPicker when the template-level check passes, else ItemRecordPicker when
     * the item alone can be recorded; if neither applies, it returns without adding a fragment.
     */
    private void showRecordFragment(int itemId) {
        PickerFragment tag = new PickerFragment();
        ITemplateItem item = template.obtainItem(itemId);
        LogUtils.i(TAG, "onItemRecordClick templateItem(%s)", item);
        BasePicker recordHelper;
        if (TemplateHelper.isRecordable(template, item)) {
            recordHelper = new TemplateRecordPicker(this, tag);
        } else if (TemplateHelper.canRecord(item)) {
            recordHelper = new ItemRecordPicker(this, tag);
        } else {
            return;
        }
        recordHelper.setup(template, itemId);
        // A non-null result writes that item's duration into the shared durationHolder before the
        // result is stored in templateHolder; a null result changes nothing.
        recordHelper.setOnResultListener(result -> {
            if (result != null) {
                long itemDuration = templateHolder.durationOf(result.itemId());
                durationHolder.duration = itemDuration;
                LogUtils.i(TAG, "onActivityResult data(%s),itemDuration(%s)", result.itemId(), itemDuration);
                templateHolder.setItem(result.itemId(), result);
            }

        });
        tag.setPicker(recordHelper);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, tag).commit();
    }

    private void showClipChooser(int itemId) {
        PickerFragment tag = new PickerFragment();
        ClipPicker helper = new ClipPicker(this, tag);
        helper.setup(templateHolder.getItems(), itemId);
        // If the user chose to record, control passes to requestRecord, so the network and
        // resource checks still run. Otherwise a picked clip is stored the same way as a recorded
        // one, and a null result clears the current selection.
        helper.setOnResultListener((result, recordable) -> {
            if (recordable) {
                requestRecord(itemId);
            } else {
                if (result != null) {
                    long itemDuration = templateHolder.durationOf(result.itemId());
                    durationHolder.duration = itemDuration;
                    LogUtils.i(TAG, "onActivityResult data(%s),itemDuration(%s)", result.itemId(), itemDuration);
                    templateHolder.setItem(result.itemId(), result);
                } else { //选择无素材
                    templateHolder.clearSelection();
                }
            }
        });
        tag.setPicker(helper);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, tag).commit();
    }


    @Override
    protected void confirmDeleteItem(int itemId) {
        // The item is deleted only after the dialog is confirmed, and the player control view is
        // then refreshed to reflect the removal.
        DialogHelper.showDialog(this, "是否要删除该段视频？", "", "", new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                templateHolder.deleteItem(itemId);
                LogUtils.i(TAG, "deleteTemplateItem - " + itemId);
                playerControlView.refresh();
            }
        });
    }

    @Override
    protected void editItem(int itemId) {
        super.editItem(itemId);
    }

    @Override
    protected void editMusic() {
        super.editMusic();
    }

    @Override
    protected void editFilter() {
        super.editFilter();
    }

    @Override
    protected void replaceItem(int itemId) {
        super.replaceItem(itemId);
    }

    @Override
    protected void openClipEditor(ITemplateItem templateItem) {
        // Only editable items open the clip editor; non-editable items do nothing.
        if (templateItem.editable()) {
            TemplateVideoClip videoClip = templateItem.videoClip();
            template.updateItem(templateItem);

            ClipModel videoModel = new ClipModel(templateItem.videoClip().localPath);
            videoModel.setItemId(templateItem.itemId());
            long videoDurationMs = videoClip.timeRange.duration;
            // The clip length is the clip's time range, capped at PublishConfig.maxClipDuration,
            // then converted from milliseconds to seconds.
            videoModel.setClipDuration(TimeUtils.msToSec(videoDurationMs > PublishConfig.maxClipDuration ? PublishConfig.maxClipDuration : videoDurationMs));
            videoModel.setStartTime(TimeUtils.msToSec(videoClip.timeRange.start()));
            // Duration editing is turned off for rhythm templates and allowed for all others.
            videoModel.setDurationEditable(!(template instanceof RhythmTemplate));
            // The clip's own filter takes precedence; the template-wide filter is the fallback,
            // and with neither, no filter id is set.
            if (templateItem.videoClip() != null && templateItem.videoClip().videoFilter() != null) {
                videoModel.setFilterId(templateItem.videoClip().videoFilter().id());
            } else if (template.videoFilter() != null) {
                videoModel.setFilterId(template.videoFilter().id());
            }
            videoModel.setVideoDuration(templateItem.sourceDurationMs() * 1000L);
            videoModel.setMaxDuration(TimeUtils.floatToMs(0.5f));
            // The clip duration is then limited to the max duration set on the line before, and
            // the smaller of the two values is kept.
            videoModel.setClipDuration(Math.min(videoModel.getClipDuration(), videoModel.getMaxDuration()));
            videoModel.setVideoRatio(template.videoRatio());
            videoModel.setRotation(videoClip.rotation);
            Bundle bundle = new Bundle();
            bundle.putParcelable("clipModel", videoModel);
            bundle.putString("from", "composition");
            // Template type 0 gets SimpleClipFragment; every other type gets
            // ClipSingleVideoFragment.
            if (template.type() == 0) {
                clipFragment = new SimpleClipFragment();
            } else {
                clipFragment = new ClipSingleVideoFragment();
            }
            clipFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.u, R.anim.v).add(android.R.id.content, clipFragment).commit();
            // commit() only schedules the transaction, so the listener set right after it is
            // already in place before the fragment is attached.
            clipFragment.setClipResultListener(clipResultListener);
        }
    }

    /**
     * Each edit callback gets the item update and then a null selection. Next the editor takes the
     * template and selects the updated item, and the player controls get the new sections. When
     * the item has a video index (not -1), the player seeks to the item's duration value, the
     * section is highlighted only while the videos menu is shown, and the progress label shows
     * that time against the template's total duration.
     */
    @Override
    public void updateTemplateItem(ITemplate template, int sectionIndex) {
        LogUtils.i(TAG, "updateTemplate template = %s , itemId = %s ", template, sectionIndex);
        long itemDuration = templateHolder.durationOf(sectionIndex);
        for (CompositionContract.CompositionEditCallback callback : editCallbacks) {
            if (callback instanceof TemplateVideosMenu) {
                LogUtils.i(TAG, " CompositionEditCallback.onTemplateItemUpdate start - " + callback);
            }
            callback.onTemplateItemUpdate(sectionIndex, template);
            LogUtils.i(TAG, " CompositionEditCallback.onTemplateItemUpdate finish - " + callback);
            callback.onSelectionChanged(null);
        }
        editor.setTemplate(template);
        editor.selectItem(template.obtainItem(sectionIndex));
        playerControlView.setSections(editor.getSections());
        playerControlView.refresh();
        int videoIndex = template.obtainItemVideoIndex(sectionIndex);
        if (videoIndex != -1) {
            player.seekTo(itemDuration);
            if (videosMenu.isShown()) {
                playerControlView.selectSection(videoIndex);
            }
            playerControlView.setProgress(TimeUtils.formatTime(itemDuration), template.durationMs());
        }

    }
}
