/*
 * A template-specific bottom menu that chooses which panel to show for the selected item and
 * counts the slots still waiting for user footage. Selection goes through onItemSelected. For an
 * empty editable drama or rhythm slot it starts the add-video action at once; otherwise it
 * switches between the main menu, the preset-tips panel and the edit-video panel with an
 * animation. Item updates from the activity arrive in onItemUpdated, which picks the panel again
 * and refreshes the pending count. Actions reach the activity only through the adapter given to
 * setMenuActionListener, and none are forwarded while it is unset.
 */
package com.tencent.firevideo.modules.publish.ui.composition.templateComposition;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.report.PageExtraBuilder;
import com.tencent.firevideo.modules.publish.helper.TemplateHelper;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.DramaTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.RhythmTemplateItem;
import android.animation.AnimatorListenerAdapter;
import com.tencent.firevideo.modules.publish.ui.composition.menu.VideosMenu;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;

import java.util.List;

import tv.fenvavex.videocore.play.IPlayer;

public class TemplateVideosMenu extends VideosMenu {

    /**
     * Gives every callback an empty body so a subclass overrides only what it needs;
     * onAddVideoClick is invoked through this type from the menu's private onAddVideoClick.
     */
    static class MenuActionAdapter implements MenuActionListener {

        @Override
        public void onMenuOpened() {

        }

        @Override
        public void onMusicClick() {

        }

        @Override
        public void onPresetTipsClick() {

        }

        @Override
        public void onFilterClick() {

        }

        @Override
        public void onMenuClosed() {

        }

        @Override
        public void onItemMoved(int position, int type) {

        }

        @Override
        public void onItemsChanged(int type, List<ITemplateItem> items) {

        }

        @Override
        public void onAddClick() {

        }

        @Override
        public void onReplaceItemClick(int itemId) {

        }

        @Override
        public void onDeleteItemClick(int itemId) {

        }

        public void onAddVideoClick(int itemId) {

        }

        @Override
        public void onEditItemClick(int itemId){

        }
    }

    @BindView(R.id.acj)
    LinearLayout llStatus;
    @BindView(R.id.acl)
    DINAlternateBoldTextView tvCount;
    @BindView(R.id.acm)
    LinearLayout llPresetTips;

    public TemplateVideosMenu(Context context) {
        super(context);
    }

    public TemplateVideosMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideosMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getView() {
        return View.inflate(getContext(), R.layout.kb, this);
    }

    @Override
    protected void initMenu() {

    }

    /**
     * Stays null until setMenuActionListener is called; isActionEnabled checks it before any
     * action is forwarded.
     */
    private MenuActionAdapter menuActionListener;

    public void setMenuActionListener(MenuActionAdapter menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    @Override
    protected void onPlayerStatusChanged(IPlayer.PlayerStatus status) {

    }

    @Override
    protected void refreshItems() {

    }

    private void onAddVideoClick() {
        // Acts only when actions are enabled and an item is selected. It records an empty report
        // value, passes the item id on and closes the menu.
        if (isActionEnabled() && currentItem != null) {
            PageExtraBuilder.put(reportInfo, "");
            menuActionListener.onAddVideoClick(currentItem.itemId());
            closeMenu();
        }
    }

    @Override
    protected void onItemSelected(ITemplateItem item) {
        currentItem = item;
        // Video position of the selected item, or -1 when nothing is selected.
        int index = currentItem != null ? currentTemplate.obtainItemVideoIndex(currentItem.itemId()) : -1;
        if (TemplateHelper.isPresetItem(item)) { //内置视频提示
            currentMenuView = llPresetTips;
        } else if (item instanceof DramaTemplateItem || item instanceof RhythmTemplateItem) { //编辑和录制功能
            currentMenuView = llMenuEditVideo;

            // An empty slot is an editable item whose clip has an empty local path, or any item
            // with no clip at all. Selecting one skips the panel switch, goes straight to adding a
            // video, and reports the one-based position with flag 0; for example, index 1 is
            // reported as "2".
            if ((item.editable() && (item.videoClip() != null && TextUtils.isEmpty(item.videoClip().localPath))) || (item.videoClip() == null)) {
                onAddVideoClick();
                PageExtraBuilder.put(reportInfo, "" + (index + 1), 0);
                return;
            }
        }
        // With no video index, the view switches from the main menu to the chosen panel. Otherwise
        // it switches only when the chosen panel is not yet visible, animating away from whichever
        // of preset tips, edit video or the main menu is visible now. If the item is neither
        // preset nor a drama or rhythm item, currentMenuView keeps its previous value.
        if (index == -1) {
            cancelMenuAnimation();
            switchMenu(llMenu, currentMenuView, 1);
        } else {
            if (currentMenuView.getVisibility() != View.VISIBLE) {
                PageExtraBuilder.put(reportInfo, "" + (index + 1), 1);
                cancelMenuAnimation();
                if (llPresetTips.getVisibility() == View.VISIBLE) { //做动画
                    switchMenu(currentMenuView, llPresetTips, 0);
                } else if (llMenuEditVideo.getVisibility() == View.VISIBLE) { //做动画
                    switchMenu(currentMenuView, llMenuEditVideo, 0);
                } else {
                    switchMenu(currentMenuView, llMenu, 0);
                }
            }

        }
        tvAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isDragEnabled() {
        return false;
    }

    @Override
    protected void setTemplateName(ITemplate template) {
        if (!ResourceUtils.isEmpty((CharSequence) template.templateName())) {
            tvTemplateName.setText(template.templateName());
            tvTemplateName.setVisibility(View.VISIBLE);
        } else {
            tvTemplateName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void animateMenuSwitch(View fromView, View toView, int direction) {
        // setInterpolator(null) makes the base animation linear, while the slide is eased by the
        // interpolator field. fromView fades from 0 to 1 and slides from an offset of direction
        // down to 0; for example, with direction 100 and a linear interpolator, progress 0.5 gives
        // a translation of 50.
        animator = ObjectAnimator.ofFloat(0, 1f);
        animator.setInterpolator(null);
        animator.addUpdateListener(anim -> {
            float progress = (float) anim.getAnimatedValue();
            fromView.setAlpha(progress);
            fromView.setTranslationY(direction - interpolator.getInterpolation(progress) * direction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fromView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // toView is hidden whether the animation ends or is cancelled, so an interrupted
                // switch never leaves both panels visible.
                toView.setVisibility(View.INVISIBLE);
                fromView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                toView.setVisibility(View.INVISIBLE);
                fromView.setVisibility(View.VISIBLE);
            }
        });
        // The add button is hidden whenever the main menu is the view being revealed.
        if (fromView == llMenu) {
            tvAdd.setVisibility(View.GONE);
        }
        animator.start();
    }

    private void updateStatus(ITemplate template) {
        int count = 0;
        for (ITemplateItem it : template.listAllItems()) {
            // && binds tighter than ||, so an item counts when it is editable and either has a
            // clip with an empty local path or has no clip. For example, three editable items with
            // real footage, an empty path and no clip give a count of 2.
            if (it.editable() && (it.videoClip() != null && TextUtils.isEmpty(it.videoClip().localPath) || it.videoClip() == null)) {
                count++;
            }
        }

        setNeedAdded(count);

        // The status row is shown, and the list's left, top and bottom padding is removed, as soon
        // as any editable item has a sample video; nothing in this method hides the row again.
        for (ITemplateItem item : template.listAllItems()) {
            if (item.editable() && item.sampleVideo() != null) {
                llStatus.setVisibility(VISIBLE);
                rvItems.setPadding(0, 0, rvItems.getPaddingRight(), 0);
                break;
            }
        }
    }

    private void setNeedAdded(int i) {
        final String number = i + "";
        tvCount.setText(number);
    }

    @Override
    protected void hideAddButton() {
        tvAdd.setVisibility(View.GONE);
    }

    @Override
    protected void backToMainMenu() {
        resetMenu();
    }

    @Override
    protected void resetMenu() {
        super.resetMenu();
        tvAdd.setVisibility(View.GONE);
    }

    /**
     * The row is refreshed first. With no clip, the preset panel is kept if it is visible and the
     * current menu is shown again. With a clip, nothing happens unless a row is selected. User
     * footage on the selected row (selected position equals itemId - 1, so item ids run one ahead
     * of list positions) shows the add button and the edit panel; any other case hides the add
     * button and shows the current menu again. The pending count is always refreshed at the end.
     */
    @Override
    protected void onItemUpdated(int itemId, ITemplate template) {
        updateItem(itemId, template.obtainItem(itemId));
        ITemplateItem item = template.obtainItem(itemId);
        if (item.videoClip() == null) {
            if (llPresetTips.getVisibility() == View.VISIBLE) {
                currentMenuView = llPresetTips;
            }
            showCurrentMenu();
        } else {
            if (itemsView.getSelectedPosition() != -1) {
                if (!TextUtils.isEmpty(item.videoClip().getLocalPath())) { //添加自己视频
                    if (itemsView.getSelectedPosition() == itemId - 1) { //已选中
                        tvAdd.setVisibility(View.VISIBLE);
                        currentMenuView = llMenuEditVideo;
                        if (llPresetTips.getVisibility() == View.VISIBLE) { //做动画
                            switchMenu(currentMenuView, llPresetTips, 0);
                        } else if (llMenuEditVideo.getVisibility() != View.VISIBLE) { //做动画
                            switchMenu(currentMenuView, llMenu, 0);
                        }
                    } else { //未选中
                        tvAdd.setVisibility(View.GONE);
                        showCurrentMenu();
                    }
                } else { //模板中自带的视频
                    tvAdd.setVisibility(View.GONE);
                    showCurrentMenu();
                }
            }
        }
        updateStatus(template);
    }

    @Override
    protected void refreshCurrentMenu() {
        // The preset-tips panel stays the current panel while it is visible; otherwise the current
        // menu keeps its value before being shown again.
        if (llPresetTips.getVisibility() == View.VISIBLE) {
            currentMenuView = llPresetTips;
        }
        showCurrentMenu();
    }

    @Override
    protected void onItemMoved(int position, int count, ITemplate template) {

    }

    @Override
    protected void onItemsChanged(List<ITemplateItem> items, ITemplate template) {

    }

    @Override
    protected void bindTemplate(ITemplate template) {
        setTemplate(template);
        updateStatus(template);
    }

    @Override
    protected boolean isActionEnabled() {
        // Actions need both a listener set through setMenuActionListener and the base class's
        // canHandleAction check to pass.
        return menuActionListener != null && canHandleAction();
    }
}
