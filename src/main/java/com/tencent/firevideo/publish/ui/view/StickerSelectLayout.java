/*
 * Hosts the sticker picker panel: a pager of sticker categories, back and confirm buttons, and a
 * no-network placeholder. setup must run before setData, reset or any click, because it creates
 * the pager adapter and stores the menu those paths use. Tapping an item in the adapter calls
 * onStickerSelected, which builds currentSticker, enables confirm and posts message 5 to the
 * optional handler. Confirm stamps a start time, registers the sticker with StickerManager and the
 * menu, and posts message 2. Back with a pending sticker asks first, and discard then posts
 * message 3; both paths return control to the menu.
 */
package com.tencent.firevideo.publish.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.publish.adapter.StickerListAdapter.StickerItemClickListener;
import com.tencent.firevideo.publish.adapter.StickerPagerAdapter;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerCategory;
import com.tencent.firevideo.publish.data.StickerMaterial;
import com.tencent.firevideo.publish.manager.FontManager;
import com.tencent.firevideo.publish.manager.StickerManager;
import com.tencent.firevideo.publish.model.StickerContract.StickerPresenter;
import com.tencent.firevideo.publish.ui.composition.menu.StickerMenu;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.view.TxPAGView;

import java.util.ArrayList;

import org.libpag.PAGFile;

public class StickerSelectLayout extends LinearLayout implements ViewPager.OnPageChangeListener, StickerItemClickListener {

    private static final String TAG = "StickerSelectLayout";

    @BindView(R.id.a01)
    TextView mBack;
    @BindView(R.id.a02)
    TextView mConfirm;
    @BindView(R.id.a03)
    ViewPager mStickerTypeVP;
    @BindView(R.id.a04)
    LinearLayout mNoNetworkLayout;
    @BindView(R.id.a05)
    TxPAGView mNoNetWorkPag;
    
    private StickerMenu menu;
    /**
     * Gates onConfirmClick; it stays in step with the button's text colour only when changed
     * through setConfirmEnabled.
     */
    private boolean confirmEnabled = false;
    /**
     * Page index applied to the pager in setup and setCurrentItem; swipes reach the menu through
     * onPageSelected but do not update this field.
     */
    private int currentItem = 0;

    private StickerPagerAdapter stickerAdapter;
    private StickerPresenter stickerCallback;

    //记录当前正在选中的贴纸
    private Sticker currentSticker;

    /**
     * Optional receiver of sticker events; when null, select, confirm and delete still update the
     * UI but post nothing.
     */
    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public StickerSelectLayout(Context context) {
        super(context);
        initView();
    }

    public StickerSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.hd, this);
        ButterKnife.bind(this);
    }

    public void setup(StickerPresenter stickerCallback, StickerMenu menu) {
        this.menu = menu;

        this.stickerCallback = stickerCallback;
        stickerAdapter = new StickerPagerAdapter(getContext());
        stickerAdapter.setOnStickerItemClickListener(this);

        mStickerTypeVP.addOnPageChangeListener(this);
        mStickerTypeVP.setAdapter(stickerAdapter);
        mStickerTypeVP.setCurrentItem(currentItem);
    }

    /**
     * setup must have run first, since stickerAdapter is created there. Receiving data also hides
     * the no-network placeholder and shows the pager again.
     */
    public void setData(ArrayList<StickerCategory> stickerCategories) {
        stickerAdapter.setData(stickerCategories);
        showNoNetwork(false);
    }

    public void reset() {
        setCurrentItem(0);
        stickerAdapter.reset();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        mStickerTypeVP.setCurrentItem(item);
    }

    @OnClick(R.id.a01)
    public void onBackClick() {
        // A pending, unconfirmed sticker exists only between onStickerSelected and confirm or
        // discard, so only then is the user asked before leaving.
        if (currentSticker != null) {
            ConfirmDialog.show((Activity) getContext(), null, "确定放弃本次操作？", "确定", "取消",
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            discard();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        } else {
            menu.show();
        }
    }

    /**
     * sendDeleteMessage must run before setSelectedSticker, because the latter clears
     * currentSticker and the message would otherwise carry null.
     */
    public void discard() {
        sendDeleteMessage();
        setSelectedSticker(null);
        setConfirmEnabled(false);
        menu.show();
    }

    public void sendDeleteMessage() {
        if (handler != null) {
            Message message = new Message();
            message.what = 3;
            message.obj = currentSticker;
            handler.sendMessage(message);
        }
    }


    /**
     * Only the adapter's highlight follows the argument; currentSticker is cleared whatever is
     * passed.
     */
    public void setSelectedSticker(Sticker selectedSticker) {
        if (stickerAdapter != null) {
            stickerAdapter.setSelectedSticker(selectedSticker);
        }
        currentSticker = null;
    }

    @OnClick(R.id.a02)
    public void onConfirmClick() {
        //确定暂时是把指定的贴纸添加到贴纸列表
        if (confirmEnabled) {
            // Player time is scaled by 1000 to the duration's unit, and the sticker must start at
            // least 1000000 units before the end. Example: duration 10000000 and player time 9500
            // give 9500000, leaving 500000, so the start is clamped to 9000000; at player time
            // 3000 it starts at 3000000.
            if (menu.getVideoDuration() - menu.getPlayerTime() * 1000L < 1000000L) {
                currentSticker.setStartTime(menu.getVideoDuration() - 1000000L);
            } else {
                currentSticker.setStartTime(menu.getPlayerTime() * 1000L);
            }

            StickerManager.getInstance().addSticker(currentSticker);
            menu.addSticker(true, "sticker_select_list", currentSticker);

            //修改当前贴纸添加按钮颜色
            menu.setAddedBtnColor(-1);

            menu.resetTypeSelection();
            menu.animateDeleteConfirm(true);

            setConfirmEnabled(false);
            stickerAdapter.setSelectedSticker(null);

            // The message is built before currentSticker is cleared below, so the receiver gets
            // the confirmed sticker.
            if (handler != null) {
                Message message = new Message();
                message.what = 2;
                message.obj = currentSticker;
                handler.sendMessage(message);
            }
        }
        // Runs even when confirm is disabled, so any tap on confirm drops the pending sticker
        // reference.
        currentSticker = null;
    }

    /**
     * Light text marks the button active and dark text inactive; the flag and the colour change
     * together only here.
     */
    public void setConfirmEnabled(boolean confirmEnabled) {
        this.confirmEnabled = confirmEnabled;
        if (confirmEnabled) {
            mConfirm.setTextColor(0xFFDCDCDC);
        } else {
            mConfirm.setTextColor(0xFF3B3B3B);
        }
    }

    @Override
    public void onStickerSelected(View view) {
        // Views other than StickerItemView are ignored, leaving the previous selection in place.
        // The font load runs before initDefaults, and the adapter highlight and message 5 follow
        // only once the sticker is fully built.
        if (view instanceof StickerItemView) {
            currentSticker = ((StickerItemView) view).getStickerInfoWrapper().toSticker();
            currentSticker.setTimestamp(System.currentTimeMillis());
            loadStickerMaterial();
            currentSticker.initDefaults();
            setConfirmEnabled(true);
            stickerAdapter.setSelectedSticker(currentSticker);
            if (handler != null) {
                Message message = new Message();
                message.what = 5;
                message.obj = currentSticker;
                handler.sendMessage(message);
            }
        }
    }

    private void loadStickerMaterial() {
        // type 1 stickers carry their first material through FontManager
        if (currentSticker != null && currentSticker.getType() == 1) {
            if (currentSticker.getMaterials() != null && currentSticker.getMaterials().size() > 0) {
                StickerMaterial material = (StickerMaterial) currentSticker.getMaterials().get(0);
                if (material != null) {
                    FontManager.getInstance().loadFont(material.getId(), material.getUrl(), true, null);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the menu's type selection in step with swipes between category pages.
        menu.selectType(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.a04)
    public void onNoNetworkClick() {
        // Asks the menu to reset its presenter; the placeholder stays visible until setData hides
        // it.
        menu.resetPresenter();
    }

    /**
     * Shows either the pager or the placeholder, never both; the no-network animation plays only
     * while the placeholder is visible and is stopped when the pager returns.
     */
    private void showNoNetwork(boolean show) {
        if (show) {
            mStickerTypeVP.setVisibility(GONE);
            mNoNetworkLayout.setVisibility(VISIBLE);
            PAGFile pagFile = PagUtils.loadPagFile("global_no_net.pag", true);
            PagUtils.play(mNoNetWorkPag, pagFile);
        } else {
            mStickerTypeVP.setVisibility(VISIBLE);
            mNoNetworkLayout.setVisibility(GONE);
            PagUtils.stop(mNoNetWorkPag);
        }
    }

    /**
     * Public way for callers to show the placeholder; hiding happens only through setData.
     */
    public void showNoNetworkView(){
        showNoNetwork(true);
    }
}
