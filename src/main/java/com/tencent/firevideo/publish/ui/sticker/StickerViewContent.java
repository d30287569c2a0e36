/*
 * Builds a sticker view that plays a PAG animation inside a wrapper frame, sizes it from the
 * parent's width and the PAG file's aspect ratio, and lets the user select, drag and re-edit it.
 * setData() loads the PAG file and writes the first material's text, font and color into a text
 * layer; create() and updateLayout() then size the view, and updateLayout() and the scroll handler
 * keep its margins and the Sticker record's position ratios in step. Touches go through a
 * GestureDetector: a confirmed single tap selects the sticker or, once editing, opens the text
 * editor, and scrolls move it; both are ignored while the stored player status is PLAYING. Start
 * time and show duration are kept on the shared Sticker object rather than in this view.
 */
package com.tencent.firevideo.publish.ui.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.data.Sticker;
import com.tencent.firevideo.publish.data.StickerMaterial;
import com.tencent.firevideo.publish.manager.FontManager;
import com.tencent.firevideo.utils.KeyboardUtils;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.qqlive.route.Logger;

import java.io.IOException;

import org.libpag.PAGFile;
import org.libpag.PAGText;

import tv.fenvavex.videocore.play.IPlayer;

/**
 * 把pag 和控制贴纸行为的view封装起来，
 *
 * 既有文字生成对应的pag，又有各种行为，比如移动，文字编辑等
 */

public class StickerViewContent extends FrameLayout {

    private final String tag = "StickerViewManager";

    /**
     * Outer size of this view: the on-screen PAG size plus contentPadding. Margins and drag limits
     * are computed from these values.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Set on the first confirmed tap. It allows dragging, and it makes later taps open the text
     * editor instead of selecting again.
     */
    private boolean editing;
    /**
     * Position of the latest down event in this view's own coordinates. onScroll adds e2's offset
     * from this point to the current left and top.
     */
    private float lastX;
    private float lastY;
    private GestureDetector gestureDetector;
    private Sticker stickerInfo;
    /**
     * Used by getStickerShowduration only when there is no Sticker.
     */
    private long showDuration;

    /**
     * Added once to both width and height, so the wrapper frame gets a border of touchable area
     * around the PAG view.
     */
    private static final int contentPadding = ViewUtils.dpToPx(22.0F);

    @BindView(R.id.zy)
    TxPAGView mPagView;

    @BindView(R.id.zx)
    FrameLayout mPagWrapper;

    @BindView(R.id.zz)
    ImageView mStickerEditIv;

    /**
     * Only PLAYING is checked: it blocks taps and drags.
     */
    private IPlayer.PlayerStatus playerStatus;
    private ItemListener itemListener;
    /**
     * On-screen PAG size in pixels, set by create() and updateLayout(). The wrapper frame is
     * always resized to this.
     */
    private int pagRealWidth;
    private int pagRealHeight;

    public interface ItemListener {
        void onStickerSelected(StickerViewContent item);
    }

    /**
     * handleTap returns early while no listener is set, so a sticker cannot be selected before
     * this is called.
     */
    public void setItemListene(ItemListener listener) {
        this.itemListener = listener;
    }

    public Sticker getStickerInfoWrapper() {
        return stickerInfo;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public int getPagRealWidth() {
        return pagRealWidth;
    }

    public int getPagRealHeight() {
        return pagRealHeight;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public StickerViewContent(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Returns null when stickerInfo is null, or when the PAG file failed to load or has a zero
     * dimension. The parent must already be laid out, because getWidth() is 0 before layout and
     * would give a zero-width sticker. Example: widthRatio 0.5 and parent width 1080 give a PAG
     * width of 540; a 400x200 PAG file then gives a height of 540*200/400 = 270.
     */
    public static StickerViewContent create(View parent, Context context, Sticker stickerInfo) {
        if (stickerInfo != null) {
            StickerViewContent pagViewWrapper = new StickerViewContent(context);
            pagViewWrapper.setData(stickerInfo);
            // 按 pag 文件的宽高比等比例缩放贴纸的尺寸
            int pagViewWidth = pagViewWrapper.getPagWidth();
            int pagViewHeight = pagViewWrapper.getPagHeight();
            // Guards the division on the next lines and catches files that did not load.
            if (pagViewHeight == 0 || pagViewWidth == 0) {
                return null;
            }
            pagViewWrapper.pagRealWidth = (int)(stickerInfo.getWidthRatio() * parent.getWidth());
            // Integer arithmetic, so the height is truncated toward zero.
            pagViewWrapper.pagRealHeight = pagViewWrapper.pagRealWidth * pagViewHeight / pagViewWidth;
            pagViewWrapper.setContentHeight(pagViewWrapper.pagRealHeight + contentPadding);
            pagViewWrapper.setContentWidth(pagViewWrapper.pagRealWidth + contentPadding);
            // The cast relies on the inflated layout giving mPagView FrameLayout params.
            LayoutParams itemLayoutParams = (LayoutParams)pagViewWrapper.mPagView.getLayoutParams();
            itemLayoutParams.height = pagViewWrapper.pagRealHeight;
            itemLayoutParams.width = pagViewWrapper.pagRealWidth;
            pagViewWrapper.mPagView.setLayoutParams(itemLayoutParams);
            // The wrapper matches the PAG size exactly; the padding applies only to the outer
            // content size.
            LayoutParams itemWrapperLayoutParams = (LayoutParams)pagViewWrapper.mPagWrapper.getLayoutParams();
            itemWrapperLayoutParams.height = pagViewWrapper.pagRealHeight;
            itemWrapperLayoutParams.width = pagViewWrapper.pagRealWidth;
            pagViewWrapper.mPagWrapper.setLayoutParams(itemWrapperLayoutParams);
            return pagViewWrapper;
        }
        return null;
    }

    private void initView() {
        // Inflation must come before binding, because ButterKnife looks up the inflated children
        // by id.
        inflate(getContext(), R.layout.hc, this);
        ButterKnife.bind(this);
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
        // Fed by onTouchEvent; its callbacks read and write this view's fields.
        gestureDetector = new GestureDetector(getContext(), new StickerGestureListener());
    }

    /**
     * The edit icon is shown only when the view is selected and the sticker type is 1, the same
     * type openTextEditor requires. If stickerInfo is null while selecting, the icon's visibility
     * is left as it was.
     */
    public void setSelectedState(boolean seledted) {
        mPagWrapper.setBackgroundResource(seledted ? R.drawable.ds : 0);
        if (seledted) {
            if (stickerInfo != null) {
                if (stickerInfo.getStickerType() == 1) {
                    setEditIconVisible(true);
                } else {
                    setEditIconVisible(false);
                }
            }
        } else {
            setEditIconVisible(false);
        }
    }

    private void setEditIconVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout, so the size does not
        // change when it toggles.
        mStickerEditIv.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置PAG的相关动效数据
     */
    public void setData(Sticker stickerInfo) {
        // With an empty path nothing is loaded, so getPagWidth returns 0 and create() returns
        // null. An IOException also leaves the view without a file.
        this.stickerInfo = stickerInfo;
        String downloadPath = stickerInfo.getPagPath();
        if (!TextUtils.isEmpty(downloadPath)) {
            PAGFile pagFile = new PAGFile();
            try {
                pagFile.setDataSource(downloadPath);
                // The animation length is stored on the sticker before any layer edits.
                stickerInfo.setPagDuration(pagFile.duration()); // 设置贴纸时长
                if (stickerInfo.materials != null && stickerInfo.materials.size() > 0) {
                    // Only the first material is applied, even if the list holds more.
                    StickerMaterial stickerText = stickerInfo.materials.get(0);
                    // 只替换第一个文本图层（图层类型 3）
                    for (int i = 0; i < pagFile.numLayers(); i++) {
                        // The loop stops at the first matching layer through the break below, even
                        // when getTextData returns null for it.
                        if (pagFile.getLayerType(i) == 3) {
                            PAGText text = pagFile.getTextData(i);
                            if (text != null) {
                                text.text = stickerText.getText();
                                // 替换字体
                                if (!TextUtils.isEmpty(stickerText.getFontId())) {
                                    // The font changes only when FontManager resolves a non-empty
                                    // path; otherwise the layer keeps its own font.
                                    String fontpath = FontManager.getInstance().getFontPath(stickerText.getFontId());
                                    if (!TextUtils.isEmpty(fontpath)) {
                                        text.fontFamily = fontpath;
                                    }
                                }
                                //替换颜色
                                text.fillColor = stickerText.getColor();
                                pagFile.setTextData(i, text);
                            }
                            break;
                        }

                    }
                }
                // flush() after setFile renders the edited file right away instead of waiting for
                // playback.
                mPagView.setFile(pagFile);
                mPagView.flush();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns 0 when there is no file or the file is empty. Callers treat 0 as "not loaded" and
     * skip sizing.
     */
    public int getPagWidth() {
        if (mPagView.getFile() == null || mPagView.getFile().empty()) {
            return 0;
        }
        return mPagView.getFile().width();
    }

    public int getPagHeight() {
        if (mPagView.getFile() == null || mPagView.getFile().empty()) {
            return 0;
        }
        return mPagView.getFile().height();
    }

    public long getStickerDuration() {
        return mPagView != null ? mPagView.duration() : 0;
    }

    /**
     * Limits the visible time so the sticker ends no later than the given total. Example: start
     * 2000, PAG length 3000 and total 4000 give 5000 > 4000, so the show duration is 2000; with a
     * total of 6000 it stays 3000. All values use the same units as the PAG duration.
     */
    public void setStickerShowDuration(long duration) {
        if (mPagView != null) {
            long pagDuration = mPagView.duration();
            if (getStickerStartTime() + pagDuration > duration) {
                showDuration = duration - getStickerStartTime();
                stickerInfo.setShowDuration(showDuration);
                Logger.log(tag, "setStickerDuration 1 = " + showDuration);
            } else {
                showDuration = pagDuration;
                stickerInfo.setShowDuration(showDuration);
                Logger.log(tag, "setStickerDuration 2 = " + showDuration);
            }
        }
    }

    /**
     * The Sticker's stored value takes precedence; the local field is used only when there is no
     * Sticker.
     */
    public long getStickerShowduration() {
        return stickerInfo != null ? stickerInfo.getShowDuration() : showDuration;
    }

    public void setStickerStartTime(long startTime) {
        if (stickerInfo != null) {
            stickerInfo.setStartTime(startTime);
        }
    }

    public long getStickerStartTime() {
        return stickerInfo != null ? stickerInfo.startTime : 0;
    }

    public String getStickerId() {
        return stickerInfo != null ? stickerInfo.getId() : "";
    }

    /**
     * play() turns looping on and stop() turns it off, so a sticker started with play() repeats
     * until it is stopped.
     */
    public void play() {
        mPagView.setLoop(true);
        mPagView.play();
    }

    public void stop() {
        mPagView.setLoop(false);
        mPagView.stop();
    }

    /**
     * flush() draws the frame at this fraction immediately, which lets the sticker follow seeks
     * while it is paused.
     */
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) double progress) {
        mPagView.setProgress(progress);
        mPagView.flush();
    }

    /**
     * Returns -1 when there is no Sticker.
     */
    public long getTimeStamp() {
        return stickerInfo != null ? stickerInfo.getTimeStamp() : -1;
    }

    /**
     * Only the stored ratios change; the view itself does not move until it is laid out again.
     */
    public void setPositionRatio(float x, float y) {
        if (stickerInfo != null) {
            stickerInfo.setXRatio(x);
            stickerInfo.setYRatio(y);
        }
    }

    /**
     * Edits the loaded file's first text layer in place. Empty text falls back to the stored first
     * material's text, and if there is none the layer keeps its current text. The color is always
     * replaced. Afterwards, non-empty text and any color other than -1 are copied into the stored
     * first material, which is then marked as edited.
     */
    public void updateText(StickerMaterial stickerMaterial) {
        try {
            if (stickerMaterial != null && mPagView.getFile() != null && !mPagView.getFile().empty()) {
                PAGFile pagFile = mPagView.getFile();
                if (pagFile != null) {
                    for (int i = 0; i < pagFile.numLayers(); i++) {
                        if (pagFile.getLayerType(i) == 3) {
                            PAGText text = pagFile.getTextData(i);
                            if (text != null) {
                                if (TextUtils.isEmpty(stickerMaterial.getText())) {
                                    if (stickerInfo != null && stickerInfo.materials != null && stickerInfo.materials.size() > 0) {
                                        StickerMaterial defaultMaterial = stickerInfo.materials.get(0);
                                        if (defaultMaterial != null && !TextUtils.isEmpty(defaultMaterial.getText())) {
                                            text.text = defaultMaterial.getText();
                                        }
                                    }
                                } else {
                                    text.text = stickerMaterial.getText();
                                }
                                // 替换字体
                                if (!TextUtils.isEmpty(stickerMaterial.getFontId())
                                        && !TextUtils.isEmpty(FontManager.getInstance().getFontPath(stickerMaterial.getFontId()))) {
                                    text.fontFamily = FontManager.getInstance().getFontPath(stickerMaterial.getFontId());
                                }
                                //替换颜色
                                text.fillColor = stickerMaterial.getColor();
                                pagFile.setTextData(i, text);
                            }
                            // The write-back to the stored material runs even when getTextData
                            // returned null for the layer.
                            if (stickerInfo != null && stickerInfo.materials != null && stickerInfo.materials.size() > 0) {
                                StickerMaterial preMaterial = stickerInfo.materials.get(0);
                                if (preMaterial != null && (!TextUtils.isEmpty(stickerMaterial.getText()) || stickerMaterial.getColor() != -1)) {
                                    preMaterial.setEdited(true);
                                    if (!TextUtils.isEmpty(stickerMaterial.getText())) {
                                        preMaterial.setText(stickerMaterial.getText());
                                    }
                                    if (stickerMaterial.getColor() != -1) {
                                        preMaterial.setColor(stickerMaterial.getColor());
                                    }
                                }
                            }
                            break;
                        }
                    }
                    mPagView.setFile(pagFile);
                    mPagView.flush();
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Calls within the fast-click window are dropped, and so are stickers whose type is not 1. The
     * view's context must be an Activity for the cast, and that Activity receives the result under
     * request code 102.
     */
    private void openTextEditor() {
        if (KeyboardUtils.isFastClick(StickerViewContent.class)) {
            return;
        }
        if (stickerInfo == null || stickerInfo.getStickerType() != 1) {
            return;
        }
        Intent intent = new Intent(getContext(), StickerTextActivity.class);
        if (stickerInfo.materials != null && stickerInfo.materials.size() > 0) {
            intent.putExtra("key_sticker_text", stickerInfo.materials.get(0));
        }
        ((Activity)getContext()).startActivityForResult(intent, 102);
    }

    /**
     * The first tap sets editing, shows the selection and notifies the listener; later taps open
     * the editor. Editing is never cleared here, so setEditing(false) has to come from the caller.
     */
    public void handleTap() {
        if (playerStatus == IPlayer.PlayerStatus.PLAYING || itemListener == null) {
            return;
        }
        if (!editing) {
            setEditing(true);
            setSelectedState(true);
            itemListener.onStickerSelected(this);
        } else {
            openTextEditor();
        }
    }

    /**根据stickerInfo 信息更新布局信息*/
    public void updateLayout() {
        if (stickerInfo == null || getParent() == null) {
            return;
        }
        int pagViewWidth = getPagWidth();
        int pagViewHeight = getPagHeight();
        if (pagViewHeight == 0 || pagViewWidth == 0) {
            return;
        }
        float widthRatio = stickerInfo.getWidthRatio();
        pagRealWidth = (int) (((View)getParent()).getMeasuredWidth() * widthRatio);
        pagRealHeight = pagRealWidth * pagViewHeight / pagViewWidth;
        setContentWidth(pagRealWidth + contentPadding);
        setContentHeight(pagRealHeight + contentPadding);
        LayoutParams pagViewLayoutParams = (LayoutParams)mPagView.getLayoutParams();
        pagViewLayoutParams.height = pagRealHeight;
        pagViewLayoutParams.width = pagRealWidth;
        mPagView.setLayoutParams(pagViewLayoutParams);

        LayoutParams pagViewWrapperlayoutParams = (LayoutParams)mPagWrapper.getLayoutParams();
        pagViewWrapperlayoutParams.height = pagRealHeight;
        pagViewWrapperlayoutParams.width = pagRealWidth;
        mPagWrapper.setLayoutParams(pagViewWrapperlayoutParams);

        LayoutParams layoutParams = (LayoutParams)getLayoutParams();
        layoutParams.leftMargin = (int) ((stickerInfo.getCenterXRatio() * ((View)getParent()).getWidth()) - (contentWidth / 2));
        layoutParams.topMargin = (int) ((stickerInfo.getCenterYRatio() * ((View)getParent()).getHeight()) - (contentHeight / 2));
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * Turns gestures into selection and drag moves, using the outer view's fields.
     */
    class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {

        public StickerGestureListener() {
            super();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            lastX = (int) e.getX();
            lastY = (int) e.getY();
            Logger.log("StickerGestureListener", "onSingleTapUp mLastX = " + lastX);
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * Moves the view by the finger's offset from the down point, then clamps it so its center
         * stays inside the parent. Example: parent width 1000 and contentWidth 200 allow
         * leftMargin from -100 to 900, which keeps the center between 0 and 1000.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (playerStatus == IPlayer.PlayerStatus.PLAYING) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            if (editing && getParent() != null) {
                int totalWidth = ((View) getParent()).getWidth();
                int totalHeight = ((View) getParent()).getHeight();
                // A zero width would make the ratio division below meaningless, so the move is
                // skipped.
                if (totalWidth <= 0) {
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
                float x = e2.getX() - lastX;
                float y = e2.getY() - lastY;
                Logger.log("StickerGestureListener", "onScroll distanceX = " + distanceX + " offsetX = " + x);
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                int left = getLeft();
                layoutParams.leftMargin = left + (int) Math.ceil(x);
                layoutParams.topMargin = getTop() + (int) Math.ceil(y);
                int leftOff = getContentWidth() / 2;
                int rightOff = getContentWidth() / 2;
                int topOff = getContentHeight() / 2;
                int bottomOff = getContentHeight() / 2;
                if (layoutParams.leftMargin < -leftOff) {
                    layoutParams.leftMargin = -leftOff;
                }
                if (layoutParams.topMargin < -topOff) {
                    layoutParams.topMargin = -topOff;
                }
                if (layoutParams.leftMargin + getContentWidth() >= totalWidth + rightOff) {
                    layoutParams.leftMargin = (totalWidth + rightOff - getContentWidth());
                }
                if (layoutParams.topMargin + getContentHeight() > totalHeight + bottomOff) {
                    layoutParams.topMargin = (totalHeight + bottomOff - getContentHeight());
                }
                // The width and height are reset to the content size, because the margins alone do
                // not carry the size.
                layoutParams.width = getContentWidth();
                layoutParams.height = getContentHeight();
                setLayoutParams(layoutParams);
                LayoutParams pagViewWrapperlayoutParams = (LayoutParams)mPagWrapper.getLayoutParams();
                pagViewWrapperlayoutParams.height = pagRealHeight;
                pagViewWrapperlayoutParams.width = pagRealWidth;
                mPagWrapper.setLayoutParams(pagViewWrapperlayoutParams);
                // 更新stickerInfo 中贴纸中心点相对父布局宽高的位置百分比信息
                stickerInfo.setXRatio((float)(layoutParams.leftMargin + getContentWidth()/2) / totalWidth);
                stickerInfo.setYRatio((float)(layoutParams.topMargin + getContentHeight()/2) / totalHeight);
                stickerInfo.setPositionChanged(true);

            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * This fires only after the double-tap timeout, so the first tap of a double tap does not
         * reach handleTap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            handleTap();
            return super.onSingleTapConfirmed(e);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, and super still runs. Because the view is clickable,
        // super consumes the events, so the moves that drive onScroll keep arriving.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setStatus(IPlayer.PlayerStatus status) {
        playerStatus = status;
    }

    /**
     * Stops playback before releasing; the PAG view should not be played again after this.
     */
    public void releasePlayer() {
        if (mPagView != null) {
            mPagView.stop();
            mPagView.release();
        }
    }
}
