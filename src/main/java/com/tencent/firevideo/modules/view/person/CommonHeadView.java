/*
 * Shows a user's avatar with a decoration image layered over it, both inflated from one layout
 * into this frame layout. XML attributes set the avatar's border width and color. updateUser loads
 * the avatar and shows the decoration only when a decoration URL exists and hiding is not
 * requested. While measuring, the decoration's square size comes from BorderSizeTier based on the
 * view's smaller side, and the view measures a second time only when that size changes.
 */
package com.tencent.firevideo.modules.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.firevideo.AppStyleables;
import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.personal.binding.UserProfileUtils;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.exposure_report.ExposureFrameLayout;

public class CommonHeadView extends ExposureFrameLayout {

    private TXImageView avatarView;
    private TXImageView decorationView;

    public CommonHeadView(@NonNull Context context) {
        this(context, null);
    }

    public CommonHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated into this view, so the two ids below must exist in it and refer
        // to TXImageView instances for the casts to succeed.
        inflate(context, R.layout.ly, this);
        avatarView = (TXImageView) findViewById(R.id.aao);
        decorationView = (TXImageView) findViewById(R.id.aap);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.ResourceStyleable.CommonHeadView);
            // Indexes 0 and 1 follow the order of the styleable array. A missing attribute reads
            // as 0, meaning no border width and a fully transparent color.
            int borderWidth = typedArray.getDimensionPixelSize(0, 0);
            int borderColor = typedArray.getColor(1, 0);
            avatarView.setBorderWidth(borderWidth);
            avatarView.setBorderColor(borderColor);
            // The TypedArray must be recycled only after both values have been read.
            typedArray.recycle();
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        updateUser(userInfo, false);
    }

    public void updateUser(UserInfo userInfo, boolean hideDecoration) {
        // A null user leaves whatever images were shown before unchanged.
        if (userInfo == null) {
            return;
        }
        avatarView.updateImageView(userInfo.faceImageUrl, R.drawable.js);
        String medalUrl = UserProfileUtils.getLegalizeBigImage(userInfo.detailInfo);
        // GONE rather than INVISIBLE, so a hidden decoration takes no space when the frame
        // measures its children.
        if (hideDecoration || TextUtils.isEmpty(medalUrl)) {
            decorationView.setVisibility(GONE);
        } else {
            decorationView.setVisibility(VISIBLE);
            decorationView.updateImageView(medalUrl, R.color.eq);
        }
    }

    /**
     * The first pass gives this view its own size, which adjustDecorationSize needs. The second
     * pass runs only if the decoration's layout params changed, so the children are measured with
     * the new size in this same frame. When the size is unchanged, the extra pass is skipped.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams decorationParams = decorationView.getLayoutParams();
        int oldWidth = decorationParams.width;
        int oldHeight = decorationParams.height;
        adjustDecorationSize();
        if (decorationParams.width != oldWidth || decorationParams.height != oldHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void adjustDecorationSize() {
        int selfWidth = getMeasuredWidth();
        int selfHeight = getMeasuredHeight();
        // Before a real measurement the size can be 0; the decoration then keeps its current size.
        if (selfWidth <= 0 || selfHeight <= 0) {
            return;
        }
        // Clipping is turned off in the parent so this view's content may draw beyond its own
        // bounds.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
        // The smaller side chooses the tier. A 50×60 dp view in pixels uses 50, which falls in the
        // 48–56 tier and gives an 18 dp square decoration.
        int borderWidth = BorderSizeTier.matchBorderWidth(Math.min(selfWidth, selfHeight));
        ViewGroup.LayoutParams layoutParams = decorationView.getLayoutParams();
        // Returning here avoids setLayoutParams, which would request another layout even when
        // nothing changed.
        if (layoutParams.width == borderWidth && layoutParams.height == borderWidth) {
            return;
        }
        layoutParams.width = borderWidth;
        layoutParams.height = borderWidth;
        decorationView.setLayoutParams(layoutParams);
    }
}
