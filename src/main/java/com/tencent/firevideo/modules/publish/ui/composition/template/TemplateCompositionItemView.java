/*
 * Draws one template clip as a rounded tile and switches its look between numbered states.
 * setTemplateItem must come before setState; until an item is set, setState changes nothing. Each
 * setState call picks colours, icons and visibility for that state, may load a cover frame from
 * the item's local clip, and then refreshes the duration label. onTouchEvent watches for a steep
 * upward drag, reports it once through ItemTouchListener, and turns off clickability. States 0, 1
 * and 2, and 5 for editable items, clear that latch again.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.bitmap.RoundRectLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.util.TemplateItemUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;
import com.tencent.firevideo.modules.view.fontview.TencentTextView;

/**
 * 模板拍摄程序中的单个拍摄条目，提供多种拍摄状态的改变
 */
public class TemplateCompositionItemView extends ConstraintLayout {

    /**
     * Read once when the class loads and shared by every instance.
     */
    private static final int CORNER_RADIUS = ResourceUtils.getDimensionPixelSize(R.dimen.cc);

    /**
     * Starts at 1. setState stores any value it is given, including ones the switch has no case
     * for.
     */
    private int state = 1;

    @BindView(R.id.aj6)
    ImageView mCoverIv;

    @BindView(R.id.aj7)
    ImageView mFocusIv;

    @BindView(R.id.aj8)
    DINAlternateBoldTextView mDurationTv;

    @BindView(R.id.aj9)
    TextView mTitleTv;

    @BindView(R.id.aj_)
    ImageView mPresetIv; // 预设模板图标

    @BindView(R.id.aja)
    TencentTextView mPresetTv; // 预设模板标题

    /**
     * Clips children to rounded corners and paints the background colour set in initView.
     */
    private RoundRectLayoutHelper roundRectHelper;
    /**
     * Set by states 0, 1, 2, 3 and editable 5 and read by updateDuration. States 4 and
     * non-editable 5 keep whichever icon an earlier state chose.
     */
    private Drawable durationIcon;

    private ITemplateItem templateItem;

    private ItemTouchListener itemTouchListener;

    public TemplateCompositionItemView(Context context) {
        this(context, null);
    }

    public TemplateCompositionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the round-rect helper always exists before initView
     * uses it.
     */
    public TemplateCompositionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundRectHelper = new RoundRectLayoutHelper(context, attrs);
        initView();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Anti-aliasing and bitmap filtering smooth the clipped rounded edges and any scaled cover
        // image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save and restore pair keeps the helper's clip from affecting anything drawn after
        // this view.
        int count = canvas.save();
        roundRectHelper.clipAndDraw(this, canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }

    private void initView() {
        roundRectHelper.setRadius(CORNER_RADIUS);
        roundRectHelper.setBackground(new ColorDrawable(ResourceUtils.getColor(R.color.gc)));
        // Inflates the item layout into this view as its children, which must happen before
        // ButterKnife.bind can find them.
        inflate(getContext(), R.layout.template_composition_item, this);
        ButterKnife.bind(this);
    }

    public void setTemplateItem(ITemplateItem templateItem) {
        this.templateItem = templateItem;
    }

    public int getState() {
        return state;
    }

    public void setItemTouchListener(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    /**
     * Raw screen position at ACTION_DOWN. swipeTriggered latches so one gesture reports at most
     * one swipe.
     */
    private int downX;
    private int downY;
    private boolean swipeTriggered;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used so the offset from the down point stays valid even if
        // the list scrolls the view during the drag.
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offX = x - downX;
                int offY = y - downY;
                // Fires only when a listener is set, the finger is more than 10 px above its down
                // point, no swipe has fired yet, and the finger is still over the visible tile.
                if (null != itemTouchListener && offY < -10 && !swipeTriggered && isTouchInside(event)) {
                    // The drag must be steeper than 45°. offX 5, offY -20 gives |-4| > 1 and
                    // fires, while offX 30, offY -20 gives 0.67 and does not. offX 0 divides to
                    // infinity, which also fires.
                    if (Math.abs(offY * 1f / offX) > 1) {
                        itemTouchListener.onSwipeUp();
                        swipeTriggered = true;
                        // Making the view unclickable stops this same gesture from ending in a
                        // click. States 2 and editable 5 restore it after 200 ms.
                        setClickable(false);
                    }
                }
                break;
        }
        // Always hands the event on, so press and click handling still run alongside swipe
        // detection.
        return super.onTouchEvent(event);
    }

    /**
     * getGlobalVisibleRect is in screen coordinates, like getRawX and getRawY, so the two can be
     * compared directly.
     */
    private boolean isTouchInside(MotionEvent event) {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * 设置条目状态
     */
    @SuppressLint("DefaultLocale")
    public void setState(int state) {
        // Without an item, the stored state, title and visuals all stay as they were.
        if (null != templateItem) {
            this.state = state;
            mTitleTv.setText(templateItem.getTitle());
            switch (state) {
                case 2:
                    setEnabled(true);
                    // The latch and clickability are reset 200 ms later on the UI thread rather
                    // than at once; the view is enabled right away.
                    postDelayed(() -> {
                        swipeTriggered = false;
                        setClickable(true);
                    }, 200);
                    loadCover();
                    mFocusIv.setVisibility(GONE);
                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                    durationIcon = ContextCompat.getDrawable(getContext(), R.drawable.pp);
                    mTitleTv.setVisibility(VISIBLE);
                    mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                    mPresetIv.setVisibility(GONE);
                    mPresetTv.setVisibility(GONE);
                    break;
                case 3:
                    // Same look as state 0, but enabled, clickable and the swipe latch are left as
                    // they were.
                    mCoverIv.setImageDrawable(null);
                    mCoverIv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gh));
                    mFocusIv.setVisibility(VISIBLE);
                    mFocusIv.setImageResource(R.drawable.o6);
                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.al));
                    durationIcon = ContextCompat.getDrawable(getContext(), R.drawable.po);
                    mTitleTv.setVisibility(VISIBLE);
                    mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.al));
                    mPresetIv.setVisibility(GONE);
                    mPresetTv.setVisibility(GONE);
                    break;
                case 0:
                    // Clears the latch and disables the view, so it can neither be clicked nor
                    // trigger a swipe until a later state re-enables it.
                    swipeTriggered = false;
                    setEnabled(false);
                    mCoverIv.setImageDrawable(null);
                    mCoverIv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gh));
                    mFocusIv.setVisibility(VISIBLE);
                    mFocusIv.setImageResource(R.drawable.o6);
                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.al));
                    durationIcon = ContextCompat.getDrawable(getContext(), R.drawable.po);
                    mTitleTv.setVisibility(VISIBLE);
                    mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.al));
                    mPresetIv.setVisibility(GONE);
                    mPresetTv.setVisibility(GONE);
                    break;
                case 1:
                    swipeTriggered = false;
                    setEnabled(false);
                    mCoverIv.setImageDrawable(null);
                    // Plain placeholder look: colour fu background, no focus icon, light-coloured
                    // text, disabled.
                    mCoverIv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fu));
                    mFocusIv.setVisibility(GONE);
                    mDurationTv.setVisibility(VISIBLE);
                    mDurationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                    durationIcon = ContextCompat.getDrawable(getContext(), R.drawable.pp);
                    mTitleTv.setVisibility(VISIBLE);
                    mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                    mPresetIv.setVisibility(GONE);
                    mPresetTv.setVisibility(GONE);
                    break;
                case 4:
                    // Preset look: shows the cover and preset badge and hides duration and title.
                    // Enabled and clickable are left untouched.
                    loadCover();
                    mCoverIv.setVisibility(GONE);
                    mCoverIv.setVisibility(VISIBLE);
                    mFocusIv.setVisibility(GONE);
                    mDurationTv.setVisibility(GONE);
                    mTitleTv.setVisibility(GONE);
                    mPresetIv.setVisibility(VISIBLE);
                    mPresetTv.setVisibility(VISIBLE);
                    break;
                case 5:
                    setEnabled(true);
                    loadCover();
                    // Editable items look like state 2 plus the o8 focus icon. Non-editable items
                    // instead show the preset badge, and their clickability is not restored.
                    if (templateItem.editable()) {
                        postDelayed(() -> {
                            swipeTriggered = false;
                            setClickable(true);
                        }, 200);
                        mFocusIv.setVisibility(VISIBLE);
                        mFocusIv.setImageResource(R.drawable.o8);
                        mDurationTv.setVisibility(VISIBLE);
                        mDurationTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                        durationIcon = ContextCompat.getDrawable(getContext(), R.drawable.pp);
                        mTitleTv.setVisibility(VISIBLE);
                        mTitleTv.setTextColor(ContextCompat.getColor(getContext(), R.color.gh));
                        mPresetIv.setVisibility(GONE);
                        mPresetTv.setVisibility(GONE);
                    } else {
                        // 不可修改，隐藏时长和标题
                        mFocusIv.setVisibility(VISIBLE);
                        mFocusIv.setImageResource(R.drawable.o8);
                        mDurationTv.setVisibility(GONE);
                        mTitleTv.setVisibility(GONE);
                        mPresetIv.setVisibility(VISIBLE);
                        mPresetTv.setVisibility(VISIBLE);
                    }
                    break;
            }
            // Runs after every state, including unrecognised ones.
            updateDuration();
        }
    }

    private void loadCover() {
        // If the checks below fail, the cover is left as it was. That may be the blank background
        // an earlier state set.
        String videoPath = templateItem.videoPath();
        TemplateVideoClip clip = templateItem.videoClip();

        // The gate checks that the clip's local file exists, but the frame is then decoded from
        // videoPath.
        boolean localFileCacheOk = !ResourceUtils.isEmpty(videoPath)
                && clip != null
                && !ResourceUtils.isEmpty(clip.getLocalPath())
                && FileUtil.fileExists(clip.getLocalPath());
        if (localFileCacheOk) {
            // Glide's frame() takes microseconds, so start is scaled by 1000; for example, 1500
            // becomes 1500000.
            long videoTime = clip.timeRange.start * 1000L;
            // rotation counts quarter turns, so 3 becomes 270 degrees for the Rotate transform.
            int degree = clip.rotation * 90;
            LocalVideo video = new LocalVideo(videoPath, 0L, false, "", videoTime, degree);
            // Glide.with(view) ties the request to the view's lifecycle, and into() replaces any
            // earlier load into mCoverIv.
            Glide.with(mCoverIv)
                    .load(video.path)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.k9)
                            .frame(video.frameTime).transform(new Rotate(video.degree)))
                    .into(mCoverIv);
        }
    }

    private void updateDuration() {
        // For non-editable items the duration text and icon are left unchanged.
        if (templateItem.editable()) {
            mDurationTv.setText(TemplateItemUtils.getDurationText(templateItem));
            if (TemplateItemUtils.isDurationHidden(templateItem)) {
                mDurationTv.setCompoundDrawables(null, null, null, null);
            } else {
                // setCompoundDrawables draws with the bounds it is given, so they are set to the
                // icon's minimum size first. This needs durationIcon to be non-null.
                durationIcon.setBounds(0, 0, durationIcon.getMinimumWidth(), durationIcon.getMinimumHeight());
                mDurationTv.setCompoundDrawables(durationIcon, null, null, null);
            }
        }
    }

    /**
     * Reported at most once per drag, because the latch holds until setState clears it.
     */
    public interface ItemTouchListener {
        /**
         * 手指向上滑动
         */
        void onSwipeUp();
    }
}
