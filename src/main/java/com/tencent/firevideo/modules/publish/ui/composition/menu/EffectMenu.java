/*
 * A sliding menu panel for adding video effects by pressing and holding one of seven effect
 * buttons while the composition plays, then adjusting, deleting, committing or discarding them on
 * a time picker. A press starts an effect in PlayerFilterManager and a release finishes and
 * commits it. The manager's change callbacks redraw the picker's effect areas and drive the shared
 * flags selectedEffect, locked and scrollEnabled. Dragging the picker's region moves the selected
 * effect's time span, and every commit hands the resulting track to OnTrackSelectedListener.
 * setPlayerFilterManager must be called before effects are pressed, templates arrive or show runs,
 * because the manager is used without null checks; setController supplies the player and template
 * through playerCallback.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.effects.figure.EffectFigure;
import com.tencent.firevideo.effects.figure.FigureTrack;
import com.tencent.firevideo.effects.figure.TimeSpan;
import com.tencent.firevideo.effects.filter.BaseEffectFilter;
import com.tencent.firevideo.effects.filter.FlashWhiteFilter;
import com.tencent.firevideo.effects.filter.GhostFilter;
import com.tencent.firevideo.effects.filter.IllusionFilter;
import com.tencent.firevideo.effects.filter.InterferenceFilter;
import com.tencent.firevideo.effects.filter.OverlapFilter;
import com.tencent.firevideo.effects.filter.RgbFilter;
import com.tencent.firevideo.effects.filter.RhythmFilter;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.component.dialog.CommonDialogs;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.DebugLog;
import com.tencent.firevideo.library.view.timepicker.ChooseModel;
import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.library.view.timepicker.TimePickerEffectLayout;
import com.tencent.firevideo.modules.publish.effect.EffectAdapter;
import com.tencent.firevideo.modules.publish.effect.EffectIdMapper;
import com.tencent.firevideo.modules.publish.effect.EffectItem;
import com.tencent.firevideo.modules.publish.effect.EffectRecyclerView;
import com.tencent.firevideo.modules.publish.effect.PlayerFilterManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateEffectTrack;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionPlayer;
import com.tencent.firevideo.modules.publish.ui.view.EffectTimePicker;
import com.tencent.firevideo.modules.publish.util.TimeLineItemBuilder;
import com.tencent.firevideo.presentation.module.edit.SimpleChosenTimeChangedListener;
import com.tencent.firevideo.presentation.module.edit.TimePickerCallbacks;
import com.tencent.firevideo.presentation.module.edit.model.TimeLineItem;
import com.tencent.qqlive.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;

/**
 * Its own time-picker callbacks are empty; the working time handling lives in timeChangeListener,
 * which replaces this instance as the picker's listener once a choose model is created.
 */
public class EffectMenu extends RelativeLayout implements View.OnClickListener, CompositionMenu, EffectTimePicker.UpdateChooseModelListener, TimePickerCallbacks.OnChosenTimeChangedListener {
    protected CompositionMenu.OnVisibilityChangedListener visibilityListener;
    /**
     * Set by setController; hide and show use it to switch the other editing controls on and off.
     */
    CompositionContract.Controller controller;
    private EffectAdapter adapter;
    /**
     * Bound fields are package-private so that EffectMenu_ViewBinding can assign them during
     * ButterKnife.bind in initView.
     */
    @BindView(R.id.xj)
    TextView cancelTv;
    /**
     * Receives the manager's effect track after each commit and after each committed time drag.
     */
    private OnTrackSelectedListener selectedListener;
    @BindView(R.id.xn)
    TextView deleteTv;
    /**
     * Dereferenced without null checks throughout, so it must be installed through
     * setPlayerFilterManager first.
     */
    private PlayerFilterManager playerFilterManager;
    @BindView(R.id.xl)
    EffectRecyclerView effectRecyclerView;
    /**
     * The effect area currently highlighted in the picker; its trackId keys time updates and
     * removal, and null makes delete a no-op.
     */
    private TimePickerEffectLayout.EffectArea selectedEffect;
    @BindView(R.id.xo)
    TextView finishTv;
    /**
     * Null until onPlayerCreated; while null, effect presses are ignored.
     */
    private CompositionPlayer player;
    /**
     * Kept so that showTimePicker can rebuild timeline items from it.
     */
    private ITemplate template;
    @BindView(R.id.kr)
    EffectTimePicker timePicker;
    /**
     * Read on every scroll check by the layout manager, so the effect list cannot scroll sideways
     * while a button is held.
     */
    private boolean scrollEnabled = true;
    /**
     * 特效处理中，按钮操作无效
     */
    private boolean locked = false;

    public EffectMenu(Context context) {
        this(context, null);
    }

    public EffectMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before loadEffects, because loadEffects fills the adapter that initView
     * creates.
     */
    public EffectMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        loadEffects();
    }

    private void initView(Context context) {
        // Children are inflated into this view before binding, since bind looks the bound ids up
        // among them.
        View.inflate(context, R.layout.es, this);
        ButterKnife.bind(this);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        finishTv.setOnClickListener(this);
        // 初始化删除按钮状态
        setDeleteEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecyclerView.setLayoutManager(layoutManager);
        // Press starts an effect and release finishes it; the time picker is frozen for the whole
        // hold.
        effectRecyclerView.setOnItemTouchListener(new EffectRecyclerView.EffectTouchListener() {
            @Override
            public void onEffectPressed(EffectItem effectItem) {
                // Picker play and touch are disabled before the early return below, so they stay
                // off until release turns them back on.
                timePicker.setPlayEnabled(false);
                timePicker.setTouchEnabled(false);
                // 距离结尾不到50ms,则忽略该操作
                if (player == null || Math.abs(player.getDuration() - player.getPosition()) < 50 * 1000) {
                    return;
                }
                playerFilterManager.startEffect(effectItem.getEffectClass());
                scrollEnabled = false;
                setDeleteEnabled(false);
                // Snapshots the new figure as the selection with its start time only; duration is
                // not set on this area here.
                final EffectFigure currentSelectedFigure = playerFilterManager.getCurrentFigure();
                if (currentSelectedFigure != null) {
                    selectedEffect = new TimePickerEffectLayout.EffectArea(
                            EffectIdMapper.getId(currentSelectedFigure.getClass()),
                            currentSelectedFigure.getTimeSpan().getStart(),
                            Color.parseColor(adapter.getColor(EffectIdMapper.getId(currentSelectedFigure.getClass()))),
                            currentSelectedFigure.getId());
                }
                // Only the first press creates the picker's choose model; later presses leave it
                // unchanged.
                initTimePicker();
            }

            @Override
            public void onEffectReleased(EffectItem effectItem) {
                timePicker.setPlayEnabled(true);
                timePicker.setTouchEnabled(true);
                scrollEnabled = true;
                // No current figure means no effect was started, for example after the early
                // return above, so there is nothing to finish and the lock is released.
                if (playerFilterManager.getCurrentFigure() == null) {
                    locked = false;
                    setDeleteEnabled(false);
                    return;
                }
                // After finishEffect completes, the effect is committed and the listener notified;
                // post queues the button and picker updates on the view's main-thread handler.
                playerFilterManager.finishEffect(() -> {
                    onEffectConfirmed();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setDeleteEnabled(true);
                            locked = false;
                            if (selectedEffect != null) {
                                // Reveals the region over the span just recorded, without
                                // auto-scrolling.
                                showTimePicker(selectedEffect.startTime, selectedEffect.duration, false);
                            }
                        }
                    });
                });
            }

            @Override
            public void onPressCancelled() {

            }
        });
        adapter = new EffectAdapter();
        effectRecyclerView.setAdapter(adapter);
        timePicker.setOnChosenTimeChangedListener(this);
        timePicker.setUpdateChooseModelListener(this);
    }

    /**
     * Gives the picker a zero-length, hidden choose model so that later updates have one to
     * modify; minDuration 100 * 1000 is 100 ms in the same microsecond units.
     */
    private void initTimePicker() {
        if (null == timePicker) {
            return;
        }

        if (timePicker.getChoosedModel() != null) {
            return;
        }

        ChooseModel chooseModel = new ChooseModel();
        chooseModel.startTime = 0L;
        chooseModel.duration = 0L;
        chooseModel.minDuration = 100 * 1000;
        timePicker.setAutoScroll(false, false);
        timePicker.setChoosedModel(chooseModel);
        timePicker.setOnChosenTimeChangedListener(timeChangeListener);
        timePicker.setChosenRegionVisible(false);
    }

    /**
     * Only toggles alpha between 1.0 and 0.3.
     */
    private void setDeleteEnabled(boolean enabled) {
        if (enabled) {
            deleteTv.setAlpha(1.0f);
        } else {
            deleteTv.setAlpha(0.3f);
        }
    }

    /**
     * Builds the fixed list of seven effects in display order; each id comes from EffectIdMapper,
     * and showEffects later uses that id to look up the colour through adapter.getColor. Each
     * pressed background is the text colour's RGB with a 99 alpha byte in front.
     */
    private void loadEffects() {
        List<EffectItem> effectItemList = new ArrayList<>();
        effectItemList.add(createEffectItem(EffectIdMapper.getId(FlashWhiteFilter.class), FlashWhiteFilter.class, "闪白", "#0068FF", "#990068FF", "shan_bai.pag", R.drawable.p2));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(OverlapFilter.class), OverlapFilter.class, "重叠", "#2FD71F", "#992FD71F", "chong_die.pag", R.drawable.j5));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(RgbFilter.class), RgbFilter.class, "RGB", "#D93BF7", "#99D93BF7", "rgb.pag", R.drawable.ow));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(IllusionFilter.class), IllusionFilter.class, "幻觉", "#F8D601", "#99F8D601", "huan_jue.pag", R.drawable.kv));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(RhythmFilter.class), RhythmFilter.class, "律动", "#F73B3B", "#99F73B3B", "lv_dong.pag", R.drawable.le));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(GhostFilter.class), GhostFilter.class, "残影", "#00FFEC", "#9900FFEC", "can_ying.pag", R.drawable.j4));
        effectItemList.add(createEffectItem(EffectIdMapper.getId(InterferenceFilter.class), InterferenceFilter.class, "干扰", "#FF653B", "#99FF653B", "gan_rao.pag", R.drawable.ji));
        adapter.setItems(effectItemList);
    }

    private EffectItem createEffectItem(String id, Class<? extends BaseEffectFilter> cls, String name, String textColor, String pressedBgColor, String file, int res) {
        EffectItem item = new EffectItem();
        item.setId(id);
        item.setEffectClass(cls);
        item.setName(name);
        item.setTextColor(textColor);
        item.setPressedBgColor(pressedBgColor);
        item.setPagFile(file);
        item.setIconRes(res);
        return item;
    }

    public void setSelectedListener(OnTrackSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setVisibilityChangedListener(CompositionMenu.OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Called by the picker when the user selects an effect area or clears the selection; null
     * clears the selection and hides the region.
     */
    @Override
    public void onEffectSelected(TimePickerEffectLayout.EffectArea effect, boolean autoScroll) {
        if (effect == null) {
            selectedEffect = null;
            setDeleteEnabled(false);
            resetTimePicker();
        } else {
            this.selectedEffect = effect;
            setDeleteEnabled(true);
            showTimePicker(effect.startTime, effect.duration, autoScroll);
        }

    }

    private void resetTimePicker() {
        if (timePicker != null) {
            timePicker.setChosenRegionVisible(false);
        }
    }

    /**
     * On first use, builds a choose model and detaches the listener while setting items and model,
     * so that setup does not reach timeChangeListener; the region is not made visible on this
     * path. Later calls update the existing model and reveal the region 100 ms afterwards.
     */
    private void showTimePicker(long chosedStartTime, long chosedDuration, boolean autoScroll) {
        List<TimeLineItem> timeLineItemList = TimeLineItemBuilder.build(template, false);
        if (timePicker.getChoosedModel() == null) {
            ChooseModel choosedModel = new ChooseModel();
            choosedModel.startTime = chosedStartTime;
            choosedModel.duration = chosedDuration;
            choosedModel.minDuration = 100 * 1000;
            timePicker.setOnChosenTimeChangedListener(null);
            timePicker.setTimeLineItems(timeLineItemList);
            timePicker.setAutoScroll(false, false);
            timePicker.setChoosedModel(choosedModel);
            timePicker.setOnChosenTimeChangedListener(timeChangeListener);
        } else {
            ChooseModel choosedModel = timePicker.getChoosedModel();
            choosedModel.startTime = chosedStartTime;
            choosedModel.duration = chosedDuration;
            timePicker.updateChoosedModel(choosedModel, autoScroll);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    timePicker.setChosenRegionVisible(true);
                }
            }, 100);
        }
    }

    /**
     * Works in two steps: a scroll caches the new range and redraws the selected effect, then the
     * end of the touch commits that range to the manager.
     */
    private TimePickerCallbacks.OnChosenTimeChangedListener timeChangeListener = new SimpleChosenTimeChangedListener() {

        // 缓存特效区域
        TimeRange range = null;

        @Override
        public void onScrollToAnotherItem(List<TimeLineItem> list, TimeLineItem chooseModel, boolean needRegionSelected) {
            // Only scrolls that select a region move the effect.
            if (!needRegionSelected) {
                return;
            }
            if (selectedEffect == null) {
                return;
            }
            long startTime = chooseModel.getStartTime();
            long duration = chooseModel.getDuration();
            range = new TimeRange(startTime, duration);
            // This changes only the picker's drawing; the manager is updated in
            // onTouchStateChanged.
            timePicker.updateEffect(selectedEffect, range);
            timePicker.reloadEffects();
        }

        @Override
        public void onTouchStateChanged(boolean scrollToPrev) {
            if (selectedEffect == null) {
                return;
            }
            // Commits only when scrollToPrev is false, a range is cached, the picker's chosen
            // duration is nonzero and no effect is being processed; selectedEffect is then updated
            // to match the manager.
            if (!scrollToPrev && range != null && timePicker.getChosenDuration() != 0 && !locked) {
                long selectedEffectStartTime = range.start();
                long selectedEffectDuration = range.duration();
                playerFilterManager.updateEffectTime(selectedEffect.trackId, new TimeSpan(selectedEffectStartTime, selectedEffectDuration));
                selectedEffect.duration = selectedEffectDuration;
                selectedEffect.startTime = selectedEffectStartTime;
                range = null;
                if (selectedListener != null) {
                    selectedListener.onTrackChanged(playerFilterManager.getEffectTrack());
                }
            }
        }
    };

    /**
     * The effect track is replaced at once, and a null template clears it. Timeline items are
     * built on a worker thread and posted back; an empty or null result leaves the picker's items
     * unchanged.
     */
    private void setTemplate(ITemplate template) {
        this.template = template;
        playerFilterManager.setEffectTrack(template == null ? null : template.getVideoEffectTrack());
        if (template == null) {
            return;
        }
        ThreadManager.getInstance().execute(() -> {
            List<TimeLineItem> itemList = TimeLineItemBuilder.build(template, false);
            if (itemList != null && itemList.size() > 0) {
                post(() -> setTimePickerItems(itemList));
            }
        });
    }

    private void setTimePickerItems(List<TimeLineItem> items) {
        if (timePicker != null) {
            timePicker.setTimeLineItems(items);
        }
    }

    /**
     * Registered by setController; every template-change variant ends in setTemplate.
     */
    private CompositionContract.TemplateCallback playerCallback = new CompositionContract.SimpleTemplateCallback() {
        @Override
        public void onPlayerCreated(Surface surface, IPlayer player, FrameLayout coverContainer) {
            // The cast throws ClassCastException unless the controller's player is a
            // CompositionPlayer.
            EffectMenu.this.player = (CompositionPlayer) player;
            playerFilterManager.setPlayer(EffectMenu.this.player);
            timePicker.setPlayer(EffectMenu.this.player);
            timePicker.reselectCurrent();
            EffectMenu.this.player.setPlayerListener(new IPlayer.PlayerListener() {
                @Override
                public void onStatusChanged(IPlayer.PlayerStatus playerStatus) {

                }

                @Override
                public void onProgressChanged(long l) {
                    // Every progress tick is forwarded to the manager.
                    EffectMenu.this.onProgressUpdate();
                }
            });
        }

        @Override
        public void onTemplateChanged(ITemplate template) {
            super.onTemplateChanged(template);
            setTemplate(template);
        }

        @Override
        public void onTemplateItemChanged(int position, ITemplate template) {
            super.onTemplateItemChanged(position, template);
            setTemplate(template);
        }

        @Override
        public void onTrackChanged(TemplateEffectTrack effectTrack) {
            // Only the manager's track is replaced; the template and timeline stay as they are.
            playerFilterManager.setEffectTrack(effectTrack);
        }

        @Override
        public void onTemplateItemsChanged(List<ITemplateItem> items, ITemplate template) {
            super.onTemplateItemsChanged(items, template);
            setTemplate(template);
        }

        @Override
        public void onClipRangeChanged(int relativeStartClip, int relativeEndClip, ITemplate template) {
            super.onClipRangeChanged(relativeStartClip, relativeEndClip, template);
            setTemplate(template);
        }
    };

    /**
     * Rebuilds every effect area from the track's figures, colouring each one by its mapped id; a
     * null track leaves the picker unchanged.
     */
    private void showEffects(FigureTrack track) {
        if (track == null) {
            return;
        }
        List<TimePickerEffectLayout.EffectArea> effectAreas = new ArrayList<>();
        for (EffectFigure figure : track.getFigures()) {
            TimePickerEffectLayout.EffectArea effectArea = new TimePickerEffectLayout.EffectArea(EffectIdMapper.getId(figure.getClass()), figure.getTimeSpan().getStart(),
                    Color.parseColor(adapter.getColor(EffectIdMapper.getId(figure.getClass()))), figure.getId());
            effectArea.duration = figure.getTimeSpan().getDuration();
            effectAreas.add(effectArea);
        }
        timePicker.setEffects(effectAreas);
        timePicker.reloadEffects();
    }

    private TimePickerEffectLayout.EffectArea getCurrentSelectedEffect() {
        return timePicker.getCurrentSelectedEffect();
    }

    /**
     * Commits before notifying, so the listener receives the track that includes the new effect.
     */
    private void onEffectConfirmed() {
        playerFilterManager.commitEffect();
        if (selectedListener != null) {
            selectedListener.onTrackChanged(playerFilterManager.getEffectTrack());
        }
    }

    private void onProgressUpdate() {
        playerFilterManager.onPlayProgress();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.xj) {
            onCancelClick();
        } else if (id == R.id.xn) {
            onDeleteClick();
        } else if (id == R.id.xo) {
            onFinishClick();
        }
    }

    /**
     * While locked, cancel does nothing; when there are unsaved changes, discarding waits for the
     * user to confirm.
     */
    private void onCancelClick() {
        if (locked) {
            return;
        }
        if (hasChanges()) {
            showDiscardDialog();
        } else {
            discardEffect();
        }
    }

    private boolean hasChanges() {
        return playerFilterManager.hasChanges();
    }

    private void showDiscardDialog() {
        // Casts the context to Activity, so the menu must be inflated with an Activity context.
        CommonDialogs.showConfirmDialog((Activity) getContext(), null, ResourceUtils.getString(R.string.ft), "确定", "取消",
                new CommonDialogs.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        discardEffect();
                    }
                });
    }

    private void discardEffect() {
        playerFilterManager.discardChanges();
        hide();
    }

    private void onDeleteClick() {
        if (locked) {
            return;
        }
        // 删除当前选中特效
        if (selectedEffect != null) {
            playerFilterManager.removeEffect(selectedEffect.trackId);
            selectedEffect = null;
        }
    }

    /**
     * Saves and hides, then reports the finish action.
     */
    private void onFinishClick() {
        if (locked) {
            return;
        }
        playerFilterManager.saveChanges();
        timePicker.setChosenRegionVisible(false);
        hide();
        ActionReporter.reportUserAction(UserActionParamBuilder.create()
                .area("9")
                .bigPosition("1")
                .type(1)
                .actionId(100101));
    }

    public void setPlayerFilterManager(PlayerFilterManager playerFilterManager) {
        // Fails fast because every other path uses the manager unchecked.
        if (playerFilterManager == null) {
            throw new NullPointerException("playerFilterManager is null");
        }
        this.playerFilterManager = playerFilterManager;
        // Change-type callbacks drive the lock, the delete button and the picker's effect areas.
        this.playerFilterManager.setOnEffectChangedListener((track, changeType) -> {
            DebugLog.info("EffectMenu", "onEffectChanged,changedType:" + changeType);
            // 即将更新特效
            if (changeType == 1) {
                // Hides the region and locks the buttons while the effect is being updated.
                timePicker.setChosenRegionVisible(false);
                locked = true;
                setDeleteEnabled(false);
            } else if (changeType == 3) { // 特效更新完毕
                // Redraws all areas and rebuilds the selection with its full span; the lock stays
                // set until onEffectReleased clears it.
                showEffects(track);
                final EffectFigure currentSelectedFigure = playerFilterManager.getCurrentFigure();
                if (currentSelectedFigure != null) {
                    selectedEffect = new TimePickerEffectLayout.EffectArea(EffectIdMapper.getId(currentSelectedFigure.getClass()),
                            currentSelectedFigure.getTimeSpan().getStart(),
                            Color.parseColor(adapter.getColor(EffectIdMapper.getId(currentSelectedFigure.getClass()))),
                            currentSelectedFigure.getId()
                    );
                    selectedEffect.duration = currentSelectedFigure.getTimeSpan().getDuration();
                }
                setDeleteEnabled(false);
                locked = true;
            } else if (changeType == 4) {
                showEffects(track);
                setDeleteEnabled(true);
            } else if (changeType == 2) {// 删除特效
                // Acts only when an effect is selected, then clears both the selection and the
                // region.
                if (selectedEffect != null) {
                    showEffects(track);
                    setDeleteEnabled(false);
                    resetTimePicker();
                    selectedEffect = null;
                }
            } else if (changeType == 5) { // 保存成功
                // The lock is not changed here.
                showEffects(track);
                timePicker.setChosenRegionVisible(false);
                selectedEffect = null;
            } else {
                DebugLog.d("EffectMenu", "no match this effect changed type:" + changeType);
            }

        });
    }

    @Override
    public void setVisibility(int visibility) {
        // The old visibility is read before super, so the listener fires only on an actual change.
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    @Override
    public void hide() {
        // Re-enables the other editors and clears the selection before the hide animation; the
        // listener receives the visibility from before the animation.
        notifyEnabled(true);
        selectedEffect = null;
        setDeleteEnabled(false);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityAnimationStart(this, getVisibility());
        }
        ViewAnimator.animateHide(this, 200);
    }

    @Override
    public void show() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityAnimationStart(this, getVisibility());
        }
        // Editing begins before the picker reselects, and the other editors are disabled last.
        playerFilterManager.beginEditing();
        timePicker.reselectCurrent();
        this.bringToFront();
        ViewAnimator.animateShow(this, 200);
        notifyEnabled(false);
    }

    private void notifyEnabled(boolean enabled) {
        if (controller != null) {
            controller.setEditEnabled(enabled);
        }
    }

    public void setController(CompositionContract.Controller controller) {
        this.controller = controller;
        // controller must be non-null; registering playerCallback is what delivers the player and
        // the templates.
        controller.addTemplateCallback(playerCallback);
    }

    /**
     * The remaining picker callbacks are deliberately left as no-ops.
     */
    @Override
    public void onChooseChanged(TimePickerChoose selectedModel, boolean isScrolling) {

    }

    @Override
    public void onChosenTimeChanged(long channelId) {
    }

    @Override
    public void onScrollToAnotherItem(List<TimeLineItem> speedModels, TimeLineItem chosedModel, boolean regionOnly) {

    }

    @Override
    public void onTouchStateChanged(boolean scrollToPre) {

    }

    @Override
    public void onScrollStateChanged(boolean isScrolling) {

    }

    /**
     * Implemented by the owner of the menu to receive the effect track after each change.
     */
    public interface OnTrackSelectedListener {
        void onTrackChanged(TemplateEffectTrack effectTrack);
    }
}
