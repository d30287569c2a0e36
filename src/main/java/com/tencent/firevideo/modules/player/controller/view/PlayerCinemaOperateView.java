package com.tencent.firevideo.modules.player.controller.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.player.IFirePlayerInfo;
import com.tencent.firevideo.modules.player.UIType;

/**
 * Its height is fixed by onMeasure to either the collapsed or the expanded height.
 */
public class PlayerCinemaOperateView extends RelativeLayout {

    /**
     * Read once, when the class is first loaded, and shared by all instances.
     */
    private static final int collapsedHeight = AppUiUtils.getDimenPixelSize(R.dimen.h8);

    private boolean expanded = false;
    /**
     * A value of -1 means not computed yet. It is computed on the first expand and then cached, so
     * later changes to the gesture type or UI type do not change it.
     */
    private int expandedHeight = -1;
    private int paddingBottom;

    public PlayerCinemaOperateView(Context context) {
        this(context, null);
    }

    public PlayerCinemaOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerCinemaOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initView() {
        setClipChildren(false);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height whatever the parent asks for. expandedHeight is only read when
        // expanded is true, and by then it has been computed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(expanded ? expandedHeight : collapsedHeight, MeasureSpec.EXACTLY));
    }

    public void setExpanded(boolean expanded, IFirePlayerInfo iFirePlayerInfo) {
        if (expanded && expandedHeight == -1) {
            // With the seek-to-play-list gesture type, except for the two UI types named here, the h7 height is used
            // with bottom padding of half of it: for 200px, the padding is 100px. Otherwise the
            // expanded height equals the collapsed one.
            if (iFirePlayerInfo.isSeekToPlayList() && iFirePlayerInfo.getUiType() != UIType.VideoUnlockTelevision && iFirePlayerInfo.getUiType() != UIType.FireLive) {
                expandedHeight = AppUiUtils.getDimenPixelSize(R.dimen.h7);
                paddingBottom = expandedHeight / 2;
            } else {
                expandedHeight = AppUiUtils.getDimenPixelSize(R.dimen.h8);
            }
        }
        this.expanded = expanded;
        // Padding is only changed when a positive padding was computed, so the
        // other gesture-type path never touches it.
        if (paddingBottom > 0) {
            if (expanded) {
                setPadding(0, 0, 0, paddingBottom);
            } else {
                setPadding(0, 0, 0, 0);
            }
        }
    }

    public void resetState() {
    }
}
