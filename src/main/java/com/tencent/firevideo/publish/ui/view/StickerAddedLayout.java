/*
 * Shows the stickers already added to a video in a horizontal list and, for the selected one, a
 * time picker laid over the video clips that sets that sticker's start and duration.
 * setTimerPickerData must run first, because it sums the clip durations into totalDuration, and
 * every picker range is clamped to that total. showStickers fills the list and takes a snapshot of
 * each sticker. After that, each drag on the picker writes the new start and duration into the
 * selected sticker and flags it as modified. cancel puts the snapshot values back, and removes a
 * sticker that was chosen in select mode. Each change is reported to the host through Message
 * objects sent to the Handler from setHandler.
 */
package com.tencent.firevideo.publish.ui.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.dialog.DialogUtils;
import com.tencent.firevideo.library.util.DensityUtils;
import com.tencent.firevideo.library.view.timepicker.JumpSupportTimePicker;
import com.tencent.firevideo.library.view.timepicker.TimePickerModel;
import com.tencent.firevideo.presentation.module.edit.EditListener;
import com.tencent.firevideo.presentation.module.edit.model.ClipWrapper;
import com.tencent.firevideo.publish.adapter.StickerAdapter;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerBackup;
import com.tencent.firevideo.publish.manager.PublishDataManager;
import com.tencent.firevideo.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.publish.ui.composition.menu.StickerMenu;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TxPAGView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.libpag.PAGFile;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * Implements EditListener.Callback so the picker reports its chosen-time changes here, and
 * StickerAdapter.Listener so the list reports selections and a full clear.
 */
public class StickerAddedLayout extends LinearLayout implements EditListener.Callback, StickerAdapter.Listener {

    @BindView(R.id.zm)
    TextView mCancle;
    @BindView(R.id.zn)
    TextView mConfirm;
    @BindView(R.id.zq)
    RecyclerView mStickerAddedRV;
    @BindView(R.id.zo)
    View mNoStickerLayout;
    @BindView(R.id.zp)
    TxPAGView mEmptyPag;
    @BindView(R.id.zr)
    JumpSupportTimePicker mTimePicker;

    private StickerAdapter adapter;

    /**
     * Computed once when the class loads and given as the width of every picker model this class
     * builds.
     */
    private static final long defaultWidth = DensityUtils.dp2px(600.0f);

    /**
     * Stays null until setTimerPickerData or updatePickerRange first builds it;
     * onChosenTimeChanged keeps it in step with the picker so later clamping starts from what the
     * user last chose.
     */
    private TimePickerModel pickerRange = null;  // 每个贴纸 在timePicker中的位置  pickerRange
    private List<ClipWrapper> timelineItems;  // timePicker的数据源  timePicker-data
    /**
     * Sum of all clip durations, in the same unit as sticker times; it stays 0 until
     * setTimerPickerData runs, and every range is clamped to it.
     */
    private long totalDuration;

    private StickerMenu stickerMenu;
    private List<Sticker> stickers;
    private Handler handler;

    /**
     * Holds "sticker_added_list" or "sticker_select_list"; cancel's confirm branch and
     * showStickers' selection setup depend on it.
     */
    private String listMode;
    /**
     * Set only in "sticker_select_list" mode; on cancel this sticker is taken out of the list
     * instead of being restored.
     */
    private Sticker chosenSticker;
    /**
     * The sticker that picker drags write into and that deleteSelected removes.
     */
    private Sticker selectedSticker;
    /**
     * backupStickers only appends here; reset and the added-list cancel path call clearBackups
     * first, so they get a fresh baseline.
     */
    private List<StickerBackup> stickerBackups = new ArrayList<>();

    private boolean hasChanges = false;

    public StickerAddedLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public StickerAddedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerAddedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this. The list starts out not selectable, and this view registers
     * itself as the picker's chosen-time listener.
     */
    private void initView() {
        inflate(getContext(), R.layout.h_, this);
        ButterKnife.bind(this);
        mStickerAddedRV.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new StickerAdapter(getContext());
        mStickerAddedRV.setAdapter(adapter);
        adapter.setSelectable(false);
        adapter.setListener(this);
        mTimePicker.setOnChosenTimeChangedListener(this);// picker监听 并观察数据源-timeline的变化
    }

    public void setStickerMenu(StickerMenu stickerMenu) {
        this.stickerMenu = stickerMenu;
    }

    //关联：表情面板的handler
    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    /**
     * The argument must not be null, because the summing loop iterates it directly. Thumbnail
     * managers of the previous clip list are released before they are replaced.
     */
    public void setTimerPickerData(List<ClipWrapper> timelineItems) {
        if (this.timelineItems != null) { // 不为空，说明之前加载的物料，需要释放
            for (ClipWrapper clipWrapper : this.timelineItems) {
                if (clipWrapper.thumbnailManager != null) {
                    clipWrapper.thumbnailManager.release();
                }
            }
        }

        this.timelineItems = timelineItems;
        totalDuration = 0;
        for (ClipWrapper timelineItem : this.timelineItems) {
            totalDuration += timelineItem.getDuration();
        }

        // 当已经显示出来picker的时候,并且用户在picker上选中区域的时候,需要做特殊处理 如果picker的选中区域没有超过总的时长,就不做调整
        if (mTimePicker != null && pickerRange != null) {
            // Worked example: clips of 3,000,000 and 2,000,000 give a total of 5,000,000. A range
            // at start 4,500,000 with duration 1,000,000 keeps its start and has its duration cut
            // to 500,000.
            if (pickerRange.start > totalDuration) {
                pickerRange.start = totalDuration;
            }

            if (pickerRange.start + pickerRange.duration > totalDuration) {
                pickerRange.duration = totalDuration - pickerRange.start;  //picker的duration做适当调整
            }

            // The listener is detached while the clips are swapped and the picker seeks. Any
            // change the picker reports in that window then never reaches onChosenTimeChanged,
            // which would mark the selected sticker as modified.
            mTimePicker.setOnChosenTimeChangedListener(null);
            mTimePicker.updateClips(timelineItems);
            mTimePicker.seekTo(pickerRange.start);
            mTimePicker.setOnChosenTimeChangedListener(this);

        } else if (mTimePicker != null){
            // 第一次初始化,赋默认值
            pickerRange = new TimePickerModel();
            pickerRange.start = 0;
            // The default range is start 0 with duration 1. With a total of 0 the clamp below cuts
            // the duration to 0.
            pickerRange.duration = 1;
            if (pickerRange.start > totalDuration) {
                pickerRange.start = totalDuration;
            }

            if (pickerRange.start + pickerRange.duration > totalDuration) {
                pickerRange.duration = totalDuration - pickerRange.start;
            }

            pickerRange.width = defaultWidth;

            // set pickerRange-初始数据源and不显示scroll-line
            mTimePicker.setChosenModels(new ArrayList<TimePickerModel>() {{
                add(pickerRange);
            }});
            mTimePicker.setScrollLineShown(false, false);
            mTimePicker.setClips(timelineItems);
        }
    }

    /**
     * In "sticker_select_list" mode chosenSticker must not be null, because it is flagged as
     * modified at once. For other modes outside the two named ones the list is made not selectable
     * and selectedSticker keeps its old value.
     */
    public void showStickers(List<Sticker> stickers, String listMode, Sticker chosenSticker) {
        this.stickers = stickers;
        this.listMode = listMode;

        if (TextUtils.equals("sticker_added_list", this.listMode)) {
            this.selectedSticker = chosenSticker;
            this.chosenSticker = null;
            adapter.setSelectable(true);
        } else if (TextUtils.equals("sticker_select_list", this.listMode)) {
            this.chosenSticker = chosenSticker;  // 还原某一个贴纸
            this.selectedSticker = chosenSticker;

            // Flagging the sticker up front makes hasEditedSticker true, so cancel asks for
            // confirmation and then removes this sticker through applyBackups.
            this.chosenSticker.setModified(true);
            adapter.setSelectable(true);
        } else {
            adapter.setSelectable(false);
        }
        // The snapshot is taken after the mode setup, so it holds the values as they stand when
        // the panel opens.
        backupStickers();

        // 隐藏或者显示picker
        if (stickers == null || stickers.size() <= 0) {
            mNoStickerLayout.setVisibility(View.VISIBLE);
            updateEmptyView(true);
            mStickerAddedRV.setVisibility(View.GONE);
            // 隐藏时间选择区域
            mTimePicker.setVisibility(GONE);
        } else {
            mNoStickerLayout.setVisibility(View.GONE);
            updateEmptyView(false);
            mStickerAddedRV.setVisibility(View.VISIBLE);
            updatePickerOnLayout();
            adapter.setData(stickers, selectedSticker);  // 数据交给adapter进行管理
        }
    }

    // 更新贴纸缺省图
    private void updateEmptyView(boolean showEmpty) {
        if (showEmpty) {
            PAGFile pagFile = PagUtils.loadPagFile("message_empty.pag", true);
            PagUtils.playPag(mEmptyPag, pagFile);
        } else {
            PagUtils.stopPag(mEmptyPag);
        }
    }

    // 将已经添加的贴纸缓存起来
    private void backupStickers() {
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                Sticker sticker = stickers.get(i);
                if (sticker != null) {
                    StickerBackup stickerBackup = new StickerBackup(sticker);
                    stickerBackups.add(stickerBackup);
                }
            }
        }
    }


    /**
     * Makes the current sticker values the new baseline, so a later cancel restores to them. It
     * clears the backups and modified flags first, then clears the list's selection, and
     * re-snapshots last. chosenSticker and selectedSticker are cleared only after the host has
     * been messaged.
     */
    public void reset() {
        clearBackups();
        clearSelection();
        adapter.setSelectable(false);
        adapter.setData(stickers, null);
        backupStickers();
        sendUpdateMessage();

        chosenSticker = null;
        selectedSticker = null;
    }

    /**
     * Sends what = 4; with no handler set, this does nothing.
     */
    private void sendUpdateMessage() {
        if (handler != null) {
            Message updateMessage = handler.obtainMessage();
            updateMessage.what = 4;
            handler.sendMessage(updateMessage);
        }
    }

    /**
     * Unlike backupStickers, this has no null check, so the list must hold no null entries.
     */
    private void clearSelection() {
        if (stickers != null) {
            for (int i=0; i<stickers.size(); i++) {
                Sticker sticker = stickers.get(i);
                sticker.setModified(false);
            }
        }
    }

    public void setConfirmVisible(boolean visible) {
        mConfirm.setVisibility(visible ? View.VISIBLE : GONE);
    }

    private void clearBackups() {
        if (stickerBackups.size() > 0) {
            stickerBackups.clear();
        }
    }

    // 显示time_picker
    public void setTimePickerShown(boolean isShown) {
        if (isShown) {
            if (mTimePicker != null && mTimePicker.getVisibility() == GONE) {
                showTimePicker();
            }
        } else {
            hideTimePicker();
        }
    }

    /**
     * Two 240 ms animations run side by side: the list's top margin moves from 52dp to 8dp and the
     * picker's top margin from 146dp to 61dp. Both views must sit in a RelativeLayout, because
     * their layout params are cast to RelativeLayout.LayoutParams.
     */
    private void showTimePicker() {
        ValueAnimator animator = ValueAnimator.ofInt(ViewUtils.dip2px(52.0f), ViewUtils.dip2px(8.0f));
        animator.setDuration(240);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStickerAddedRV.getLayoutParams();
                int top = (int) animation.getAnimatedValue();
                layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
                mStickerAddedRV.setLayoutParams(layoutParams);
            }
        });

        ValueAnimator animator2 = ValueAnimator.ofInt(ViewUtils.dip2px(146.0f), ViewUtils.dip2px(61.0f));
        animator2.setDuration(240);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimePicker.getLayoutParams();
                int top = (int) animation.getAnimatedValue();
                layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
                mTimePicker.setLayoutParams(layoutParams);
            }
        });
        animator.start();
        mTimePicker.setVisibility(VISIBLE);
        animator2.start();
    }

    /**
     * Only the list's margin is reset, with no animation. The picker's margin is left as it was,
     * since the next showTimePicker animates it from 146dp again.
     */
    private void hideTimePicker() {
        mTimePicker.setVisibility(GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStickerAddedRV.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, ViewUtils.dip2px(52.0f), layoutParams.rightMargin, layoutParams.bottomMargin);
        mStickerAddedRV.setLayoutParams(layoutParams);
    }

    public void setPlayer(IPlayer iPlayer) {
        mTimePicker.setPlayer(iPlayer);
    }

    public void resumePlay() {
        if (mTimePicker != null) {
            mTimePicker.resumePlay();
        }
    }

    /**
     * 弹出删除贴纸的确认对话框
     */
    public void confirmDelete(final CompositionContract.ViewActionHandler viewActionHandler) {
        DialogUtils.showConfirmDialog((Activity) getContext(), null, "确定删除该贴纸", "确定",
                "取消", new DialogUtils.OnDialogListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
                if (viewActionHandler != null) {
                    viewActionHandler.onDataChanged(PublishDataManager.getInstance().getCurrentData());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    //删除某一个贴纸
    public void deleteSelected() {
        if (adapter != null) {
            //更新回调贴纸界面
            notifyRemoved(selectedSticker);
            //删除缓存区
            removeBackup(selectedSticker != null ? selectedSticker.getId() : -1);
            //删除列表区
            adapter.removeSelected();
            selectedSticker = adapter.getSelected();
            updatePickerRange();  // 更新picker的位置
            notifySelected(selectedSticker);
        }
    }

    //通知回调贴纸界面来更新贴纸
    private void notifySelected(Sticker sticker) {
        if (adapter.getItemCount() > 0 && handler != null) {
            Message c = new Message();
            c.what = 0;
            c.obj = sticker;
            handler.sendMessage(c);
        }
    }

    //通知回调贴纸界面来删除贴纸
    private void notifyRemoved(Sticker sticker) {
        // Sends what = 3 with the removed sticker as obj.
        if (handler != null) {
            Message updateMsg = new Message();
            updateMsg.what = 3;
            updateMsg.obj = sticker;
            handler.sendMessage(updateMsg);
        }
    }

    /**
     * -1 means no sticker, so nothing is removed. Every backup with a matching id is dropped, not
     * only the first.
     */
    private void removeBackup(long stickerId) {
        if (stickerId != -1) {
            Iterator<StickerBackup> iterator = stickerBackups.iterator();
            while (iterator.hasNext()) {
                StickerBackup backup = iterator.next();
                if (backup != null && stickerId == backup.getStickerId()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * When stickers were edited, the confirm path restores them. In "sticker_added_list" mode the
     * panel stays open with a fresh snapshot and the picker hidden; in any other mode the whole
     * panel is hidden and the menu reset. When nothing was edited, only the selection is cleared
     * and what = 4 is sent.
     */
    @OnClick({R.id.zm})
    public void cancel() {
        if (hasEditedSticker()) {
            DialogUtils.showConfirmDialog((Activity) getContext(), null, "确定放弃本次操作？", "确定",
                    "取消", new DialogUtils.OnDialogListener() {
                        @Override
                        public void onConfirm() {
                            applyBackups();

                            if (TextUtils.equals(listMode, "sticker_added_list")) {
                                // applyBackups has already put the snapshot values back, so
                                // re-snapshotting here keeps the baseline equal to what is now
                                // shown.
                                clearBackups();
                                backupStickers();
                                setTimePickerShown(false);
                                setConfirmVisible(true);
                                clearSelection();
                                adapter.clearSelection();
                                stickerMenu.resetTypeSelection();
                                stickerMenu.setAddedBtnColor(Color.WHITE);
                            } else {
                                setVisibility(View.GONE);
                                stickerMenu.clearSelectLayout();
                                stickerMenu.notifyMenuVisibility(true);
                                stickerMenu.setAddedBtnColor(0xFF696969);

                                stickerMenu.resetStickerState();
                            }
                            selectedSticker = null;
                            stickerMenu.animateDeleteConfirm(false);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        } else {
            this.adapter.clearSelection();
            this.stickerMenu.clearSelectLayout();
            this.stickerMenu.animateDeleteConfirm(false);
            this.selectedSticker = null;
            sendUpdateMessage();
        }
    }

    /**
     * Returns true at the first non-null sticker flagged as modified, and false for a null or
     * empty list.
     */
    private boolean hasEditedSticker() {
        boolean hasEdit = false;
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                Sticker sticker = stickers.get(i);
                if (sticker != null && sticker.isModified()) {
                    return true;
                }
            }
        }

        return hasEdit;
    }

    /**
     * Example: sticker id 7 was backed up at start 1,000,000 and duration 2,000,000 and then
     * dragged to 3,000,000 and 500,000; it gets 1,000,000 and 2,000,000 back. Only modified
     * stickers with a matching id are touched, and a match that is chosenSticker is removed
     * instead, so stickers must be a mutable list. Modified flags are not cleared here, and what =
     * 6 is sent even when nothing matched.
     */
    private void applyBackups() {
        for (int i = 0; i < stickerBackups.size(); i++) {
            StickerBackup stickerBackup = stickerBackups.get(i);
            if (stickerBackup != null && stickers != null) {
                Iterator<Sticker> iterator = stickers.iterator();
                while (iterator.hasNext()) {
                    Sticker sticker = iterator.next();
                    if (sticker != null && sticker.isModified() && sticker.getId() != -1 && stickerBackup.getStickerId() == sticker.getId()) {
                        if (chosenSticker != null && sticker.getId() != -1 && sticker.getId() == chosenSticker.getId()) {
                            notifyRemoved(chosenSticker);
                            iterator.remove();
                            continue;
                        } else {
                            sticker.setStartTime(stickerBackup.getStartTime());
                            sticker.setDuration(stickerBackup.getDuration());
                        }
                    }
                }
            }
        }

        if (handler != null) {
            Message message = handler.obtainMessage(6);
            message.what = 6;
            handler.sendMessage(message);
        }
    }

    /**
     * Selecting the view according to the stickerId
     */
    public void selectSticker(Sticker sticker) {
        if (stickers != null && sticker != null && sticker.getId() != -1) {
            for (int i=0; i<stickers.size(); i++) {
                Sticker sticker0 = stickers.get(i);
                if (sticker0 != null && sticker.getId() == sticker0.getId() && adapter != null) {
                    adapter.setSelectedPosition(i);
                    selectedSticker = sticker0;
                    break;
                }
            }
        }

        if (selectedSticker != null) {
            setTimePickerShown(true);
            updatePickerRange();
            setConfirmVisible(false);
            stickerMenu.animateDeleteConfirm(true);
        }
    }

    @Override
    public void onStickerSelected(Sticker sticker, boolean isTimeChange) {
        selectedSticker = sticker;
        updatePickerRange();
        if (isTimeChange) {
            listMode = "sticker_added_list";
            setTimePickerShown(true);
            setConfirmVisible(false);
            stickerMenu.animateDeleteConfirm(isTimeChange);
        }

        notifyChanged(sticker);
    }

    private void notifyChanged(Sticker sticker) {
        if (handler != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = sticker;
            handler.sendMessage(message);
        }
    }

    /**
     * 置空 贴纸
     */
    @Override
    public void onStickersCleared() {
        stickers.clear();
        selectedSticker = null;
        chosenSticker = null;

        if (stickerBackups != null) {
            stickerBackups.clear();
        }

        setVisibility(View.GONE);
        stickerMenu.notifyMenuVisibility(true);
        stickerMenu.setAddedBtnColor(0xFF696969);  // 置灰
        stickerMenu.resetTypeSelection();  // 重置 选中区域, default
        stickerMenu.resetStickerState();
        stickerMenu.clearSelection();
        stickerMenu.animateDeleteConfirm(false);
    }

    @Override
    public void onSortOrderChanged(boolean asc) {

    }

    @Override
    public void onCurrentClipChanged(List<ClipWrapper> timelineItems, ClipWrapper currentItemWrapper, boolean shouldPlay) {

    }

    @Override
    public void onTimeChanged(long absoluteTime) {

    }

    /**
     * Acts only when fromSelf is false. It copies the picker's chosen start and duration into the
     * selected sticker and flags it as modified, so cancel will offer to undo the change.
     */
    @Override
    public void onChosenTimeChanged(boolean fromSelf) {
        if (!fromSelf) {
            if (selectedSticker != null) {
                selectedSticker.setModified(true);
                selectedSticker.setStartTime(mTimePicker.getChosenStart());
                selectedSticker.setDuration(mTimePicker.getChosenDuration());
            }

            if (pickerRange != null) {
                pickerRange.start = mTimePicker.getChosenStart();  // 更新开始时间-贴纸
                pickerRange.duration = mTimePicker.getChosenDuration();  // 更新时长-贴纸
            }
        }
    }

    @Override
    public void onScrollFinished(boolean auto) {

    }

    /**
     *  picker缺省的情况下 /开始选中贴纸时 调用  延迟调用
     */
    private void updatePickerOnLayout() {
        if (mTimePicker != null) {
            // 为了拿到timePicker的实际宽度,需要观察
            if (mTimePicker.getWidth() == 0) {
                mTimePicker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (right - left > 0) {
                            mTimePicker.removeOnLayoutChangeListener(this);
                            updatePickerRange();
                        }
                    }
                });
            } else {
                updatePickerRange();
            }
        }
    }

    //显示某一个贴纸item时，更新位置-》（初始化&& adapter加载item时触发）
    private void updatePickerRange() {
        if (mTimePicker != null && mTimePicker.getWidth() != 0 && this.selectedSticker != null) {
            pickerRange = new TimePickerModel();
            pickerRange.start = selectedSticker.getStartTime();  // 贴纸的开始时间

            // Example: total 10,000,000, sticker start 9,000,000, duration 0 and material duration
            // 1,500,000. The 2,000,000 floor gives 2,000,000, which is written into the sticker.
            // The clamp below then cuts only the picker range to 1,000,000, while the sticker
            // keeps 2,000,000.
            if (selectedSticker.getDuration() == 0L) {
                // 贴纸本身的duration为0时，使用素材时长，最少 2s
                long defDuration = selectedSticker.getMaterialDuration() >= 2000000 ? selectedSticker.getMaterialDuration() : 2000000;
                pickerRange.duration = defDuration;
                selectedSticker.setDuration(pickerRange.duration);
            } else {
                pickerRange.duration = selectedSticker.getDuration(); // 贴纸自身的duration
            }

            //确保选中区域贴纸结束时间
            if (pickerRange.start > totalDuration) {
                pickerRange.start = totalDuration;
            }

            if (pickerRange.start + pickerRange.duration > totalDuration) {
                pickerRange.duration = totalDuration - pickerRange.start;  //picker 末尾  贴纸的duration
            }

            pickerRange.width = defaultWidth;

            // The listener is detached while the new model is loaded and the picker seeks. Loading
            // the range therefore does not come back as a user edit through onChosenTimeChanged.
            mTimePicker.setOnChosenTimeChangedListener(null);  // 先取消监听
            mTimePicker.setChosenModel(pickerRange);   // 加载一个贴纸
            mTimePicker.seekTo(pickerRange.start);
            mTimePicker.setOnChosenTimeChangedListener(this);
        }
    }
}
