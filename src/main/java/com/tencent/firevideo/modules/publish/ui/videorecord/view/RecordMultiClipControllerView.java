/*
 * A LinearLayout with the delete, finish and back-to-choose buttons for segmented recording.
 * Clip-change events from GlobalEventBus decide whether finish is visible and enabled, and which
 * of delete or choose is shown. Clicks go to the ClipActionCallback or the
 * BackChooseClickCallback. The choose button's thumbnail comes either from a given path or from a
 * background MediaStore query that picks the shortest valid video among the 24 most recently
 * modified. The thumbnailLoaded flag allows at most one such query until resetThumbnail clears it.
 * Template mode hides finish and delete, and the setters then leave them alone.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.view;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.firevideo.library.media.extractor.MediaInfoParser;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.model.VideoDurationChecker;
import com.tencent.firevideo.modules.publish.ui.videorecord.RecordReporter;
import com.tencent.firevideo.modules.publish.ui.videorecord.event.RecordClipsChangeEvent;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.MenuState;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.PreviewManager;
import com.tencent.firevideo.modules.publish.ui.videorecord.function.RecordLog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分段拍摄的操作按钮
 */
public class RecordMultiClipControllerView extends LinearLayout {
    private static final String TAG = "RecordMultiClipControll";

    /**
     * Column order matters: queryFirstVideo2 reads index 0 as the file path and index 1 as the
     * duration.
     */
    private static final String[] projection = new String[]{
            MediaStore.Video.Media.DATA, // 0
            MediaStore.Video.Media.DURATION,
    };

    @BindView(R.id.ah4)
    ImageView ivFinish;
    @BindView(R.id.v7)
    ImageView ivImg;
    @BindView(R.id.ah2)
    LinearLayout llDelete;
    @BindView(R.id.ah3)
    LinearLayout llFinish;
    @BindView(R.id.ah5)
    TextView tvFinish;
    @BindView(R.id.ah6)
    LinearLayout llBackChooseBtn;

    /**
     * Set to true before a query starts or an image is applied, so ensureThumbnail starts no
     * second query until resetThumbnail clears it.
     */
    private boolean thumbnailLoaded = false;
    private ClipActionCallback callback;
    private BackChooseClickCallback backChooseCallback;
    /**
     * Decides which callback a finish tap fires; it is only updated when not in template mode, so
     * it stays false there.
     */
    private boolean finishEnabled;
    /**
     * Menu state read at inflate; its scene is used for reporting and its minDurationMs is the
     * threshold that enables finish.
     */
    private MenuState config;
    private boolean templateType;

    public interface ClipActionCallback {
        void onDeleteClicked();

        void onFinishClicked();

        /**
         * Fired when finish is tapped while recorded time has not yet passed the minimum duration.
         */
        void onFinishDisabledClicked();
    }

    public interface BackChooseClickCallback {
        void onBackChooseClicked();
    }

    /**
     * Inflates and binds the children first, because the setters below touch them. templateType is
     * still false here, so finish starts hidden and disabled.
     */
    public RecordMultiClipControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.record_multi_clip_controller, this);
        ButterKnife.bind(this);
        setFinishVisible(false);
        setFinishEnable(false);
    }

    public void setCallback(ClipActionCallback callback) {
        this.callback = callback;
    }

    public void setBackChooseClickCallback(BackChooseClickCallback callback) {
        this.backChooseCallback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        config = PreviewManager.getInstance().getMenuState();
        GlobalEventBus.register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering again on attach re-subscribes a view that was detached (which unregisters
        // it) and then attached again.
        GlobalEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GlobalEventBus.unregister(this);
    }

    @OnClick({R.id.ah2, R.id.ah3, R.id.ah6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ah2:
                // callback is not null-checked, so setCallback must be called before the delete or
                // finish buttons can be tapped.
                callback.onDeleteClicked();
                RecordReporter.reportClipAction(config.scene,
                        UserActionParamBuilder.create().smallPosition("2").actionId(100101));

                break;
            case R.id.ah3:
                if (finishEnabled) {
                    callback.onFinishClicked();
                } else {
                    callback.onFinishDisabledClicked();
                }

                break;
            case R.id.ah6:
                // 点击选择本地视频
                if (backChooseCallback != null) {
                    backChooseCallback.onBackChooseClicked();
                }
                break;
        }
    }

    /**
     * Example with minDurationMs 3000: a duration of 2500 shows finish but dims it, and 3500
     * enables it. Because the test is strictly greater, exactly 3000 stays disabled. Any recorded
     * clip shows delete and hides the choose button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordClipsChange(RecordClipsChangeEvent event) {
        setFinishVisible(event.getDuration() > 0);
        setFinishEnable(event.getDuration()
                > config.minDurationMs);
        setDeleteEnable(!event.isEmpty());
    }

    public void setIsTemplateType(boolean templateType) {
        this.templateType = templateType;
        // Hides both buttons; the template guards in the setters keep them hidden, and passing
        // false later does not make them visible again.
        if (templateType) {
            llFinish.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
        }
    }

    public void setFinishVisible(boolean visible) {
        if (!templateType) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            llFinish.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setFinishEnable(boolean enabled) {
        if (!templateType) {
            finishEnabled = enabled;
            if (finishEnabled) {
                ivFinish.setImageAlpha(255);
            } else {
                // Alpha is on a 0–255 scale, so 88 leaves the icon at roughly a third of full
                // opacity to show it is disabled.
                ivFinish.setImageAlpha(88);
            }

            tvFinish.setSelected(enabled);
        }
    }

    public void setDeleteEnable(boolean enabled) {
        // Choose and delete swap places: choose is visible only while there are no clips. This
        // runs even in template mode.
        llBackChooseBtn.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!templateType) {
            llDelete.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setChooseBtnVideoPath(String videoPath) {
        RecordLog.d(TAG, "setChooseBtnVideoPath() called with: videoPath = [" + videoPath + "]");
        // With no path, the thumbnail falls back to the newest-videos query, which runs only if no
        // thumbnail has been loaded yet.
        if (TextUtils.isEmpty(videoPath)) {
            ensureThumbnail();
        } else {
            setBtnImage(videoPath);
        }

    }

    private void setBtnImage(String videoPath) {
        RecordLog.d(TAG, "setBtnImage() called with: videoPath = [" + videoPath + "]");
        // Marks the thumbnail as loaded, so a later ensureThumbnail does not overwrite it with a
        // query result.
        thumbnailLoaded = true;
        LocalVideo video = new LocalVideo(videoPath, 0, false, "", 0);
        // Glide decodes a video frame at the wrapper's frameTime, center-crops it and rounds the
        // corners by 2dp, showing the placeholder until it loads.
        Glide.with(ivImg)
                .load(video.path)
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.k9)
                        .frame(video.frameTime)
                        .centerCrop()
                        .transforms(new CenterCrop(), new RoundedCorners(
                                        DensityUtils.dipToPx(getContext(), 2.0F))))
                .into(ivImg);
    }

    private void ensureThumbnail() {
        if (!thumbnailLoaded) {
            queryFirstVideo2();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void hideBackChooseButton() {
        llBackChooseBtn.setVisibility(View.GONE);
    }

    /**
     * The flag is set synchronously before the background work, so repeated calls do not start
     * another query. The query runs on the io scheduler, and the chosen path is delivered on the
     * main thread.
     */
    @SuppressLint("CheckResult")
    private void queryFirstVideo2() {
        RecordLog.d(TAG, "queryFirstVideo() called");
        thumbnailLoaded = true;
        Single.create((SingleOnSubscribe<String>) emitter -> {
            RecordLog.d(TAG, "queryFirstVideo() called 1");
            ContentResolver contentResolver = FireApplication.getInstance().getContentResolver();
            ArrayList<LocalVideo> videos = new ArrayList<>();

            // LIMIT and OFFSET are appended to the sort clause, so the provider returns at most
            // the 24 newest rows by modification date.
            final String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC " +
                    String.format(Locale.ENGLISH, " LIMIT %d OFFSET %d", 24, 0);
            Cursor cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
            try {

            if (cursor != null && cursor.moveToFirst()) {
                RecordLog.d(TAG, "queryFirstVideo() called 2");
                // Starts at Integer.MAX_VALUE so the first accepted duration always becomes the
                // minimum.
                long UnitTime = Integer.MAX_VALUE;
                int minTimePosition = 0;
                // i counts only accepted videos, so minTimePosition indexes the videos list, not
                // the cursor rows.
                int i = 0;
                do {
                    RecordLog.d(TAG, "queryFirstVideo() called loop idx = " + i);
                    final String path = cursor.getString(0);
                    final long duration = cursor.getLong(1);
                    File file = new File(path);
                    // Example: rows A (file missing), B 5000ms and C 3000ms. A is skipped, B is
                    // index 0 and C is index 1, so C is emitted. Ties keep the earlier entry
                    // because the comparison is strict.
                    if (file.exists() && VideoDurationChecker.isValid(duration)) {
                        if (duration < UnitTime) {
                            UnitTime = duration;
                            minTimePosition = i;
                        }
                        LocalVideo video = new LocalVideo(path,
                                duration,
                                false,
                                null);
                        MediaInfoParser.parse(path);
                        videos.add(video);
                        i++;
                    } else {
                        Logger.w(TAG, "Invalid video: " + path + " ," + file.exists());
                    }
                } while (cursor.moveToNext());
                RecordLog.d(TAG, "queryFirstVideo() called 3");
                // When no row is accepted, the list is empty and size-1 is -1, so nothing is
                // emitted. thumbnailLoaded stays true, so no new query runs until resetThumbnail.
                if (videos.size() - 1 >= minTimePosition) {
                    RecordLog.d(TAG, "queryFirstVideo() called 4");
                    final LocalVideo localVideo = videos.remove(minTimePosition);
                    emitter.onSuccess(localVideo.path);
                }
            }

            } finally {
                // Closing in finally releases the cursor even when a row read or file check
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(path -> setBtnImage(path), e -> e.printStackTrace());
    }


    public void refreshThumbnail() {
        ensureThumbnail();
    }

    /**
     * The next refreshThumbnail or empty-path call will query MediaStore again.
     */
    public void resetThumbnail() {
        thumbnailLoaded = false;
    }
}
