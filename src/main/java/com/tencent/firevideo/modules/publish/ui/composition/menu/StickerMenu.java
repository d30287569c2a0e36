/*
 * Runs the sticker menu of the composition editor: the user picks stickers in a select panel, then
 * edits the added ones over the playing video. setMenuState moves between three states (hidden,
 * picker, added list) and sets which panel shows, whether the bottom delete/confirm bar is up, and
 * whether the editor's player binding is enabled. The StickerManager singleton holds the sticker
 * list, and each change to it is mirrored into one StickerContainer overlay that is placed beside
 * the player's view and given the current player. Player and template events arrive through the
 * listener that setEditCallback registers, so setEditCallback and onPlayerCreated must run before
 * the edit paths that use the player or editCallback.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.util.TemplateMapper;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.sticker.StickerReporter;
import com.tencent.firevideo.modules.publish.sticker.StickerTextActivity;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.model.StickerManager;
import com.tencent.firevideo.modules.publish.sticker.view.StickerContainer;
import com.tencent.firevideo.modules.publish.sticker.category.StickerSelectLayout;
import com.tencent.firevideo.modules.publish.sticker.edit.StickerAddedLayout;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.player.PlayerHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;
import tv.fenvavex.videocore.play.IPlayer;

/**
 * Acts as listener for the overlay, both panels and the loop-range picker, so every sticker event
 * from them passes through this class.
 */
public class StickerMenu extends RelativeLayout
        implements StickerContainer.StickerContainerListener, StickerSelectLayout.StickerLayoutListener,
        StickerAddedLayout.LayoutListener, CompositionMenu, StickerAddedLayout.LoopPlayListener {

    private static final String TAG = "StickerMenu";

    /**
     * NONE is the hidden menu, SELECT shows the sticker picker, and ADDED shows the list of added
     * stickers with the bottom bar; menuState is written only by setMenuState.
     */
    private static final int MENU_STATE_NONE = 0;
    private static final int MENU_STATE_SELECT = 1;
    private static final int MENU_STATE_ADDED = 2;

    @BindView(R.id.af9)
    TextView mAdded;
    @BindView(R.id.af_)
    StickerSelectLayout mStickerSelectLayout;
    @BindView(R.id.afa)
    StickerAddedLayout mStickerAddedLayout;
    @BindView(R.id.afb)
    View mDeleteConfirmLayout;

    CompositionContract.PlayerBinding editCallback;
    private CompositionMenu.MenuVisibilityListener visibilityListener;
    private int menuState = MENU_STATE_NONE;
    StickerContainer stickerContainer;
    private IPlayer player;
    private long playbackTime;
    /**
     * Raised when a loaded template carries stickers; the next attachStickerContainer call pushes
     * them into the overlay once and then clears it.
     */
    private boolean hasPendingStickers = false;

    public StickerMenu(Context context) {
        super(context);
        initView();
    }

    public StickerMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.ld, this);
        ButterKnife.bind(this, view);
        // Consumes every touch, so taps on the menu's empty area do not reach the views beneath
        // it.
        setOnTouchListener((v, event) -> true);

        mStickerSelectLayout.setLayoutListener(this);
        mStickerAddedLayout.setLayoutListener(this);
        mStickerAddedLayout.setStickerLoopPlayListener(this);

        // A new view has no parent; the overlay is placed in the hierarchy by
        // attachStickerContainer or by onContainerAttached.
        stickerContainer = new StickerContainer(getContext());

    }

    public void setPlayerWrapper(PlayerHelper helper) {
        // Hands this menu's single overlay instance to the player helper.
        helper.setStickerContainer(stickerContainer);
    }

    /**
     * Last template received from the player callbacks; attachStickerContainer reads it to load
     * pending stickers.
     */
    private ITemplate template;
    public ITemplate getTemplate() {
        return template;
    }


    @Override
    public void show() {
        showSelectPanel();
    }

    @Override
    public void hide() {
        // Leaving the state first re-enables the player binding and hides the bottom bar; the
        // listener gets getVisibility() as it is before the fade-out starts.
        setMenuState(MENU_STATE_NONE);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, this.getVisibility());
        }
        ViewAnimator.fadeOut(this, 200L);
    }


    /**
     * The font info goes to the overlay first; in the added state the list is rebuilt while
     * keeping the sticker being edited as the current one.
     */
    public void onStickerChanged(FontInfo fontInfo) {
        getStickerContainer().setFontInfo(fontInfo);
        List<Sticker> stickers = StickerManager.getInstance().getStickers();
        if (menuState == MENU_STATE_ADDED) {
            Sticker currentEditSticker = mStickerAddedLayout.getCurrentEditSticker();
            mStickerAddedLayout.setStickers(stickers, currentEditSticker);
        }
    }

    public void showSelectPanel() {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, this.getVisibility());
        }
        // Brought to front so the menu draws above its siblings. The selection is reset before the
        // state switch, and the manager is committed only after SELECT is set, where
        // updateAddedButton reads the sticker count.
        bringToFront();
        ViewAnimator.fadeIn(this, 200L);
        StickerManager.getInstance().resetSelection();
        setMenuState(MENU_STATE_SELECT);
        StickerManager.getInstance().commit();
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Notifies only on a real change, so repeated calls with the same value stay silent.
     */
    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(this, visibility);
        }
    }

    /**
     * The binding is kept for setCallbackEnabled and onStickersChanged, and playerListener is
     * registered on it so progress, player and template events reach this menu.
     */
    public void setEditCallback(CompositionContract.PlayerBinding editCallback) {
        this.editCallback = editCallback;
        editCallback.addListener(playerListener);
    }

    private CompositionContract.CompositionEditCallback playerListener = new CompositionContract.EditorPlayerListenerAdapter() {

        // Caches the position and forwards it with the player status to the overlay.
        @Override
        public void onProgress(long position, IPlayer.PlayerStatus state) {
            playbackTime = position;
            getStickerContainer().updatePlayProgress(playbackTime, state);
        }

        // The player is stored before attaching, so later getStickerContainer calls re-apply this
        // same player to the overlay.
        @Override
        public void onPlayerCreated(Surface surface, IPlayer player, FrameLayout container) {
            StickerMenu.this.player = player;
            attachStickerContainer(container, player);
            mStickerAddedLayout.setPlayer(player);
        }

        // Template change, selection and item edits all go through applyTemplate, so stickers are
        // re-trimmed to the new length each time.
        @Override
        public void onTemplateChanged(int position, ITemplate template) {
            applyTemplate(template);
        }

        @Override
        public void onTemplateSelected(int liveIndex, int tabIndex, ITemplate template) {
            applyTemplate(template);
        }

        @Override
        public void onTemplateItemsChanged(List<ITemplateItem> items, ITemplate template) {
            applyTemplate(template);
        }

        // The flag is raised before applyTemplate because trimming may call getStickerContainer,
        // whose attach then loads the template's stickers; they are also set on the overlay
        // directly afterwards.
        @Override
        public void onTemplateLoaded(ITemplate template) {
            if (template != null && template.getStickers() != null && template.getStickers().size() > 0) {
                hasPendingStickers = true;
            }
            applyTemplate(template);
            if (stickerContainer != null && template != null) {
                stickerContainer.setStickers(template.getStickers());
            }
        }

        // Stores and trims on the calling thread, then maps the template to timer-picker entries
        // on an IO thread and hands them to the added layout on the main thread; a mapping error
        // only prints its stack trace.
        @SuppressLint("CheckResult")
        private void applyTemplate(ITemplate template) {
            StickerMenu.this.template = template;
            trimStickersToTemplate(StickerMenu.this.template);
            Observable.just(template)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map((Function<ITemplate, List>) TemplateMapper::toTimerItems)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> mStickerAddedLayout.setTimerPickerData(list),
                            (Consumer<Throwable>) Throwable::printStackTrace);
        }

        // The overlay is created in initView, so this check passes once construction has finished.
        @Override
        public void onContainerAttached(ViewGroup container) {
            if (stickerContainer != null) stickerContainer.attachTo(container);
        }

        // Resets the added list and releases the picker.
        @Override
        public void onReset() {
            mStickerAddedLayout.reset();
            mStickerSelectLayout.release();
        }

    };

    /**
     * Asks first only when needsCancelConfirm finds a picked or editable sticker; otherwise
     * stickers are discarded and the menu closes at once.
     */
    @OnClick
    public void onMenuCancelClick() {
        if (needsCancelConfirm()) {
            showCancelConfirm();
        } else {
            discardAndHide();
        }
    }

    /**
     * Opens the added list only from the picker and only when at least one sticker exists; the
     * list starts with no sticker preselected.
     */
    @OnClick
    public void onStickerAddedListClick() {
        List<Sticker> stickers = StickerManager.getInstance().getStickers();
        if (menuState == MENU_STATE_SELECT && stickers.size() > 0) {
            setMenuState(MENU_STATE_ADDED);
            mStickerAddedLayout.setStickers(stickers, null);
            StickerReporter.reportStickerList(stickers);
        }
    }

    /**
     * Ends editing with confirmChanges false, notifies the editor, and goes back to the picker.
     */
    @OnClick
    public void onBottomAddClick() {
        finishEditing(false);
        setMenuState(MENU_STATE_SELECT);
        StickerReporter.report("3", "1", null);
    }

    /**
     * Deleting the last sticker empties the list, and exitIfEmpty then closes the menu, so that
     * case asks for confirmation first. Both paths report, remove the sticker from the overlay,
     * then run onStickerRemoved.
     */
    @OnClick
    public void onBottomDeleteClick() {
        boolean lastSticker = StickerManager.getInstance().isLastSticker();
        if (lastSticker) {
            DialogUtils.showConfirmDialog((Activity) getContext(), null, "真的要删除并退出吗？",
                    ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                        @Override
                        public void onConfirm() {
                            StickerReporter.report("3", "2",
                                    mStickerAddedLayout.getCurrentEditSticker());
                            Sticker currentEditSticker = mStickerAddedLayout.getCurrentEditSticker();
                            getStickerContainer().removeSticker(currentEditSticker);
                            onStickerRemoved(currentEditSticker);
                        }
                    });
        } else {
            StickerReporter.report("3", "2",
                    mStickerAddedLayout.getCurrentEditSticker());
            Sticker currentEditSticker = mStickerAddedLayout.getCurrentEditSticker();
            getStickerContainer().removeSticker(currentEditSticker);
            onStickerRemoved(currentEditSticker);
        }
    }

    /**
     * finishEditing(true) notifies the editor before the menu hides, and the report reads the
     * final list afterwards.
     */
    @OnClick
    public void onBottomConfirmClick() {
        finishEditing(true);
        hide();
        StickerReporter.reportConfirm(StickerManager.getInstance().getStickers());
    }

    /**
     * Pauses, marks the sticker in the overlay via setStickerSelected(s, false) and seeks to its
     * start; a null sticker only pauses.
     */
    @Override
    public void onStickerEdited(Sticker s) {
        pauseIfPlaying();
        if (s != null) {
            getStickerContainer().setStickerSelected(s, false);
            seekToSticker(s);
        }
    }

    @Override
    public void onEditStateChanged(boolean editable) {
        getStickerContainer().setEditable(editable);
    }

    @Override
    public void onStickerSelected(Sticker s) {
        pauseIfPlaying();
        getStickerContainer().selectSticker(s);
    }

    /**
     * Adds to the manager first, so the list passed to the added layout already holds s, which
     * becomes the current sticker.
     */
    @Override
    public void onStickerAdd(Sticker s) {
        pauseIfPlaying();
        StickerManager.getInstance().add(s);
        getStickerContainer().addSticker(s);
        setMenuState(MENU_STATE_ADDED);
        mStickerAddedLayout.setStickers(StickerManager.getInstance().getStickers(), s);
    }

    /**
     * A tap on the overlay reopens a hidden menu: showSelectPanel sets SELECT, so the else branch
     * then moves to ADDED with s current whenever stickers exist. If the menu is already in ADDED,
     * it only updates s in the layout and seeks to it.
     */
    @Override
    public void onStickerClicked(Sticker s) {
        pauseIfPlaying();
        if (getVisibility() == View.GONE || menuState == MENU_STATE_NONE) {
            showSelectPanel();
        }
        if (menuState == MENU_STATE_ADDED) {
            mStickerAddedLayout.updateSticker(s);
            seekToSticker(s);
        } else {
            List<Sticker> stickers = StickerManager.getInstance().getStickers();
            if (stickers.size() > 0) {
                setMenuState(MENU_STATE_ADDED);
                mStickerAddedLayout.setStickers(stickers, s);
            }
        }
    }

    /**
     * Only stickers the manager holds are removed, deselected in the picker and pulled from the
     * added list, which may close the menu; for any other sticker the picker is called with null.
     */
    @Override
    public void onStickerRemoved(Sticker s) {
        if (StickerManager.getInstance().contains(s)) {
            StickerManager.getInstance().remove(s);
            mStickerSelectLayout.deselectSticker(s);
            mStickerAddedLayout.pullCurrentSticker();
            exitIfEmpty();
        } else {
            mStickerSelectLayout.deselectSticker(null);
        }
    }

    /** A tap on the chosen text sticker opens its text for editing; the screen hands it back (request 102). */
    @Override
    public void onStickerConfirmed(Sticker s) {
        if (s.isEditable()) {
            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), StickerTextActivity.class)
                    .putExtra("key_sticker_text", s.getFontInfos().get(0)), 102);
        }
    }

    @Override
    public void onStickerReleased(Sticker s) {

    }

    /**
     * NONE and SELECT re-enable the editor's player binding, and ADDED disables it while stickers
     * are edited; NONE leaves both panels as they were.
     */
    private void setMenuState(int state) {
        menuState = state;
        switch (state) {
            case MENU_STATE_NONE:
                setCallbackEnabled(true);
                setBottomToolBarVisible(false);
                break;
            case MENU_STATE_SELECT:
                setCallbackEnabled(true);
                setBottomToolBarVisible(false);
                updateAddedButton(true);
                mStickerAddedLayout.setVisibility(View.GONE);
                mStickerSelectLayout.setVisibility(View.VISIBLE);
                break;
            case MENU_STATE_ADDED:
                setCallbackEnabled(false);
                setBottomToolBarVisible(true);
                updateAddedButton(false);
                mStickerSelectLayout.setVisibility(View.GONE);
                mStickerAddedLayout.setVisibility(View.VISIBLE);
                mStickerAddedLayout.bringToFront();
                break;
        }
    }

    private void setCallbackEnabled(boolean enabled) {
        if (editCallback != null) {
            editCallback.setEnabled(enabled);
        }
    }

    /**
     * Checks the current visibility, so repeated calls do not replay the animation; the bar slides
     * 54dp over 240 ms, up into place when shown and down when hidden.
     */
    private void setBottomToolBarVisible(boolean visible) {
        if (visible) {
            if (mDeleteConfirmLayout.getVisibility() == GONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        mDeleteConfirmLayout, "translationY", DensityUtils.dipToPx(getContext(), 54.0F), 0);
                animator.setDuration(240);
                animator.start();
                mDeleteConfirmLayout.setVisibility(VISIBLE);
                Logger.debug(TAG, "showBottomToolBar: " + visible + ", VISIBLE");
            }
        } else {
            if (mDeleteConfirmLayout.getVisibility() == VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        mDeleteConfirmLayout, "translationY", 0, DensityUtils.dipToPx(getContext(), 54.0F));
                animator.setDuration(240);
                animator.start();
                mDeleteConfirmLayout.setVisibility(GONE);
                Logger.debug(TAG, "showBottomToolBar: " + visible + ", GONE");
            }
        }
    }

    /**
     * With stickers the label is enabled, white and shows the count (3 stickers give the count
     * text with 3); with none it is disabled at 40% alpha and shows 0.
     */
    private void updateAddedButton(boolean visible) {
        if (!visible) {
            AppUiUtils.setVisible(mAdded, false);
        } else {
            AppUiUtils.setVisible(mAdded, true);
            int size = StickerManager.getInstance().getStickers().size();
            if (size > 0) {
                mAdded.setEnabled(true);
                mAdded.setAlpha(1.0f);
                mAdded.setTextColor(Color.WHITE);
                mAdded.setText(ResourceUtils.getString(R.string.sticker_added_count, size));
            } else {
                mAdded.setEnabled(false);
                mAdded.setAlpha(0.4f);
                mAdded.setTextColor(ResourceUtils.getColor(R.color.c));
                mAdded.setText(ResourceUtils.getString(R.string.sticker_added_count, 0));
            }
        }
    }

    /**
     * Acts only once the manager's list is empty: it hides the menu, clears the overlay, restores
     * the full play range and sound, and reports the empty list.
     */
    private void exitIfEmpty() {
        if (StickerManager.getInstance().getStickers().isEmpty()) {
            hide();
            getStickerContainer().clear();
            player.setPlayRange(null);
            player.setMuted(false);
            if (editCallback != null) {
                editCallback.onStickersChanged(StickerManager.getInstance().getStickers());
            }
        }
    }

    /**
     * Lifts the play range and mute that onLoopRangeChanged set; confirmChanges is passed only to
     * the added layout's clearSelection.
     */
    private void finishEditing(boolean confirmChanges) {
        player.setPlayRange(null);
        player.setMuted(false);
        mStickerSelectLayout.clearSelection();
        mStickerAddedLayout.clearSelection(confirmChanges);
        getStickerContainer().deselectAll();
        editCallback.onStickersChanged(StickerManager.getInstance().getStickers());
    }


    /**
     * In NONE this is always false; in SELECT it is true for a picked sticker or an editable one
     * in the added layout, and in ADDED only for an editable one.
     */
    private boolean needsCancelConfirm() {
        return (menuState == MENU_STATE_SELECT && mStickerSelectLayout.getCurSelectSticker() != null)
                || (menuState == MENU_STATE_ADDED && mStickerAddedLayout.hasEditableSticker())
                || (menuState == MENU_STATE_SELECT && mStickerAddedLayout.hasEditableSticker());
    }

    private void showCancelConfirm() {
        DialogUtils.showConfirmDialog((Activity) getContext(), null, ResourceUtils.getString(R.string.sticker_discard_confirm),
                ResourceUtils.getString(2131296418), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                    @Override
                    public void onConfirm() {
                        discardAndHide();
                    }
                });
    }

    /**
     * discardAll runs first, so onStickersChanged receives whatever the manager holds after
     * discarding; the added layout clears with confirmChanges true.
     */
    private void discardAndHide() {
        StickerManager.getInstance().discardAll();
        hide();
        player.setPlayRange(null);
        player.setMuted(false);
        mStickerSelectLayout.clearSelection();
        mStickerAddedLayout.clearSelection(true);
        getStickerContainer().clear();
        if (editCallback != null) {
            editCallback.onStickersChanged(StickerManager.getInstance().getStickers());
        }
    }

    /**
     * Each access re-runs attachStickerContainer with no container: player and listener are set
     * again and pending stickers are flushed, but the overlay is never moved or resized.
     */
    private StickerContainer getStickerContainer() {
        attachStickerContainer(null, player);
        return stickerContainer;
    }

    /**
     * Player, listener and pending stickers are applied on every call; placement below happens
     * only when a container is given.
     */
    private void attachStickerContainer(FrameLayout container, IPlayer player) {
        Logger.info(TAG, "addStickerContainer - " + player);
        stickerContainer.setPlayer(player);
        stickerContainer.setListener(this);
        if (hasPendingStickers) {
            if (template != null && template.getStickers() != null && template.getStickers().size() > 0) {
                stickerContainer.setStickers(template.getStickers(), "");
            }
            hasPendingStickers = false;
        }

        // The overlay is moved only when it is not already a sibling of container: it joins
        // container's parent at container's current size, centered, and becomes visible 500 ms
        // later.
        if (container != null && stickerContainer.getParent() != container.getParent()) {
            if (stickerContainer.getParent() != null) {
                ((ViewGroup) stickerContainer.getParent()).removeView(stickerContainer);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    container.getWidth(), container.getHeight());
            params.gravity = Gravity.CENTER;
            ((ViewGroup) container.getParent()).addView(stickerContainer, params);

            postDelayed(() -> stickerContainer.setVisibility(VISIBLE), 500);
        } else if (container != null && (container.getWidth() != stickerContainer.getWidth()
                || container.getHeight() != stickerContainer.getHeight())) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            container.getWidth(), container.getHeight());
                    params.gravity = Gravity.CENTER;
                    stickerContainer.setLayoutParams(params);
                    stickerContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (stickerContainer.getWidth() == container.getWidth() &&
                                    stickerContainer.getHeight() == container.getHeight()) {
                                postDelayed(() -> stickerContainer.setVisibility(VISIBLE), 100);
                            }
                            stickerContainer.removeOnLayoutChangeListener(this);
                        }
                    });
                }
            }, 500);
        }
    }

    // Clamps sticker durations to the template length and drops stickers that start past its end.
    private void trimStickersToTemplate(ITemplate template) {
        if (template != null && StickerManager.getInstance().getStickers() != null
                && StickerManager.getInstance().getStickers().size() != 0) {
            Iterator<Sticker> iterator = StickerManager.getInstance().getStickers().iterator();
            while (iterator.hasNext()) {
                Sticker sticker = iterator.next();
                // Sticker times use units 1000 times finer than the template's milliseconds: a
                // 15000 ms template caps durations at 15000000.
                if (sticker.getDuration() > template.durationMs() * 1000L) {
                    sticker.setDuration(template.durationMs() * 1000L);
                }
                // Divided back to milliseconds, so with that 15000 ms template a sticker starting
                // at 16000000 gives 16000 and is dropped.
                if (sticker.getStartPosition() / 1000L >= template.durationMs()) {
                    iterator.remove();
                    getStickerContainer().removeSticker(sticker);
                }
            }
            // The template gets the list as it stands after trimming.
            template.updatedStickers(StickerManager.getInstance().getStickers());
        }
    }

    private void pauseIfPlaying() {
        if (player != null && player.isPlaying()) player.pause();
    }

    /**
     * Ignored outside ADDED; mutes, keeps playback inside r and seeks to its start, until
     * finishEditing, discardAndHide or exitIfEmpty lift it.
     */
    @Override
    public void onLoopRangeChanged(TimeRange r) {
        if (menuState == MENU_STATE_ADDED) {
            player.setMuted(true);
            player.setPlayRange(r);
            player.seekTo(r.start());
            Log.e("ig_sticker", "onLoopPlayback--sticker startTime: " + r.start() + ", duration: " + r.duration());
        }
    }


    /**
     * Does nothing before a player exists or for a null sticker.
     */
    private void seekToSticker(Sticker s) {
        if (s != null && player != null) {
            player.seekTo(s.getStartPosition());
        }
    }
}
