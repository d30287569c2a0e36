/*
 * Shows clip, sticker, filter and music buttons, hands taps to a MenuActionListener, and reports
 * each tap with a code. The music button reflects the current template and player. Player events
 * reach it only after bindPlayerCallbacks registers templateListener. Progress events drive the
 * thumbnail spin. Template changes reset the menu and redraw the music view. A new cover URL is
 * stored and takes effect on the next updateMusicView. setTemplate also builds the report
 * parameters that every click report uses.
 */
package com.tencent.firevideo.modules.publish.ui.compositionsingle.menu;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.model.music.request.MusicInfoRequest;
import com.tencent.firevideo.common.utils.Logger;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.common.PublishContext;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.composition.menu.CompositionMenu;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;
import com.tencent.firevideo.modules.publish.ui.music.view.AutoRotateTXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.GetMusicInfoResponse;

import tv.fenvavex.videocore.play.IPlayer;

public class VideosSingleMenu extends ConstraintLayout implements CompositionMenu {

    @BindView(R.id.afy)
    ImageView mStickerIv;
    @BindView(R.id.ag7)
    ImageView mMusicIconIv;
    @BindView(R.id.ag8)
    AutoRotateTXImageView mMusicThumbnailIv;
    @BindView(R.id.ag9)
    ImageView mMusicDotIv;

    private MenuActionListener menuActionListener;

    private ITemplate template;
    /**
     * Latest cover URL from the player; when set, updateMusicView uses it in preference to a
     * network lookup by music id.
     */
    private String thumbnailUrl;

    /**
     * Status from the previous progress event; starting at PAUSED means the first PLAYING event
     * starts the spin.
     */
    private IPlayer.PlayerStatus playerStatus = IPlayer.PlayerStatus.PAUSED;

    /**
     * Shared by all four buttons and zero at first, so the first tap always passes the time check.
     */
    private long lastClickTime;
    private boolean clickable = true;
    /**
     * Only rebuilt when a template with items arrives; otherwise it keeps its earlier value, which
     * is null before any such template.
     */
    private PublishContext.TemplateReportParams reportParams;

    /**
     * Registered with the player in bindPlayerCallbacks; it handles only progress, template and
     * thumbnail-URL events.
     */
    private CompositionContract.CompositionEditCallback templateListener = new CompositionContract.EditorPlayerListenerAdapter() {
        @Override
        public void onProgress(long currentPosition, IPlayer.PlayerStatus status) {
            onPlayerStatusChanged(status);
        }

        @Override
        public void onTemplateChanged(ITemplate template) {
            VideosSingleMenu.this.onTemplateChanged(template);
        }

        @Override
        public void onThumbUrlChanged(String coverUrl) {
            thumbnailUrl = coverUrl;
        }
    };

    public VideosSingleMenu(Context context) {
        super(context);
        initView();
    }

    public VideosSingleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideosSingleMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, inflating the menu layout into this view and then binding the
     * annotated fields and click methods.
     */
    private void initView() {
        inflate(getContext(), R.layout.lf, this);
        ButterKnife.bind(this);
    }

    public void setTemplate(ITemplate template) {
        this.template = template;
        Logger.log("VideosMenuSingle", "VideosSingle template is : " + template);
        if (this.template != null && !ResourceUtils.isEmpty(template.listAllItems())) {
            reportParams = new PublishContext.TemplateReportParams(template.templateId(), template.type() + "", template.categoryId());
        }
    }

    public void setMenuActionListener(MenuActionListener listener) {
        this.menuActionListener = listener;
    }

    /**
     * Only stores the flag for canClick and does not call super, so the view's own clickable state
     * is left as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    // Ignores clicks within 800 ms of the previous one or while disabled.
    private boolean canClick() {
        // Example: a tap at 1000 ms sets lastClickTime to 1000; a tap at 1700 ms gives 700, which
        // is not above 800, so it is dropped; a tap at 1801 ms gives 801 and passes. A null
        // listener also blocks every tap.
        return menuActionListener != null && (System.currentTimeMillis() - lastClickTime > 800) && clickable;
    }

    @OnClick(R.id.afx)
    public void showClip() {
        if (canClick()) {
            // The time is recorded before dispatch and shared across buttons, so tapping sticker
            // 500 ms after clip is ignored too.
            lastClickTime = System.currentTimeMillis();
            menuActionListener.onClipClicked();
            // Codes 1 to 4 mark clip, sticker, filter and music; reportParams may still be null
            // here.
            PublishReporter.reportMenuClick(reportParams, "1");
        }
    }

    @OnClick(R.id.afy)
    public void showSticker() {
        if (canClick()) {
            lastClickTime = System.currentTimeMillis();
            menuActionListener.onStickerClicked();
            PublishReporter.reportMenuClick(reportParams, "2");
        }
    }

    @OnClick(R.id.ag1)
    public void showFilter() {
        if (canClick()) {
            lastClickTime = System.currentTimeMillis();
            menuActionListener.onFilterClicked();
            PublishReporter.reportMenuClick(reportParams, "3");
        }
    }

    @OnClick(R.id.ag4)
    public void showMusic() {
        if (canClick()) {
            lastClickTime = System.currentTimeMillis();
            menuActionListener.onMusicClicked();
            PublishReporter.reportMenuClick(reportParams, "4");
        }
    }

    @Override
    public void onMenuShown() {

    }

    @Override
    public void refreshMusicView() {
        updateMusicView();
    }

    public void bindPlayerCallbacks(CompositionContract.PlayerBinding player) {
        if (player != null) {
            player.addListener(templateListener);
        }
    }

    /**
     * The listener is not stored, so visibility changes are never reported to it.
     */
    public void setVisibilityChangedListener(CompositionMenu.MenuVisibilityListener listener) {

    }

    private void onPlayerStatusChanged(IPlayer.PlayerStatus playerStatus) {
        // The thumbnail update must run before the stored status is overwritten, since it compares
        // the new status with the old one to decide whether to start spinning.
        updatePlayerThumbnail(playerStatus);
        this.playerStatus = playerStatus;
    }

    /**
     * Does not clear thumbnailUrl, so a cover URL stored for an earlier template is still
     * preferred when the music view is redrawn.
     */
    private void onTemplateChanged(ITemplate template) {
        setTemplate(template);
        mMusicIconIv.setImageResource(R.drawable.o7);
        mStickerIv.setVisibility(View.VISIBLE);
        updateMusicView();
    }

    public void updateMusicView() {
        // No template, no audio, or an empty music list all show the plain icon and hide the
        // thumbnail and dot; otherwise the thumbnail and dot are shown.
        if (template == null || template.templateAudio() == null
                || ResourceUtils.isEmpty(template.templateAudio().getTemplateMusicAudios())) {
            resetMusicIcon();
            mMusicThumbnailIv.setImageBitmap(null);
            mMusicIconIv.setVisibility(View.VISIBLE);
            mMusicThumbnailIv.setVisibility(View.INVISIBLE);
            mMusicDotIv.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                mMusicThumbnailIv.updateImageView(thumbnailUrl, -1);
            } else if (!TextUtils.isEmpty(template.templateAudio().getTemplateMusicAudio(0).musicID)) {
                final MusicInfoRequest musicRequest = new MusicInfoRequest(template.templateAudio().getTemplateMusicAudio(0).getMusicID());
                musicRequest.register((request, errorCode, fromCache, data) -> {
                    // Only error code 0 with data updates the image; on failure the thumbnail
                    // keeps its previous picture.
                    if (errorCode == 0 && data != null) {
                        mMusicThumbnailIv.updateImageView(((GetMusicInfoResponse) data).musicInfo.thumbnailUrl, -1);
                    }
                });
                musicRequest.loadData();
            }
            // Visibility switches at once, before any lookup response, so the thumbnail may show a
            // cleared or old image until the load finishes.
            mMusicThumbnailIv.setVisibility(View.VISIBLE);
            mMusicIconIv.setVisibility(View.INVISIBLE);
            mMusicDotIv.setVisibility(View.VISIBLE);
        }
    }

    private void updatePlayerThumbnail(IPlayer.PlayerStatus playerStatus) {
        // Example: PLAYING after PAUSED starts a 6000 ms spin, PLAYING after PLAYING does nothing
        // so repeated progress events do not restart it, STOPPED stops the spin, and any other
        // status pauses it.
        switch (playerStatus) {
            case PLAYING:
                if (this.playerStatus != IPlayer.PlayerStatus.PLAYING) {
                    mMusicThumbnailIv.startSpin(6000L);
                }
                break;
            case STOPPED:
                mMusicThumbnailIv.stopSpin();
                break;
            default:
                mMusicThumbnailIv.pauseSpin();
                break;
        }
    }

    private void resetMusicIcon() {
        mMusicIconIv.setImageResource(R.drawable.o7);
    }

    /**
     * Implemented by the menu's owner; each method is called at most once per accepted tap.
     */
    public interface MenuActionListener {
        void onClipClicked();

        void onStickerClicked();

        void onFilterClicked();

        void onMusicClicked();

    }
}
