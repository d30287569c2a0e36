/*
 * Input bar for writing a comment. It inflates a layout holding an edit field, a sticker preview,
 * publish, mention and sticker buttons, and a limit hint. It only styles the edit field with a
 * rounded background and caps the main container's height. All behaviour is wired up by the owner
 * through the getters.
 */
package com.tencent.firevideo.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenor.spedittool.view.SpEditText;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;

public class CommentPublishBar extends RelativeLayout {
    /**
     * 128dp converted to pixels once, when the class loads, from the application context; at a
     * density of 2.0 this is 256 pixels.
     */
    private static final int maxHeight = DensityUtils.dipToPx(FireApplication.getInstance(), 128.0F);
    private SpEditText editText;
    private StickerPreviewContainer stickerPreview;
    private TextView publishBtn;
    private View mentionBtn;
    private TextView limitHintView;

    public CommentPublishBar(Context context) {
        super(context);
        initView(context);
    }

    public CommentPublishBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentPublishBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ea, this);
        editText = findViewById(R.id.rx);
        RoundRectDrawable background = new RoundRectDrawable(getResources().getColor(R.color.br));
        // A radius of half the minimum height gives a one-line field round ends; for example, a
        // min height of 80 gives 40. Integer division drops any half pixel.
        background.setRadius(editText.getMinHeight() / 2);
        editText.setBackground(background);

        stickerPreview = findViewById(R.id.ry);
        publishBtn = findViewById(R.id.rt);
        mentionBtn = findViewById(R.id.rw);
        limitHintView = findViewById(R.id.ru);

        MaxHeightRelativeLayout mainContainer = findViewById(R.id.rs);
        // The cap applies only when the parent offers AT_MOST, so the bar grows with its text up
        // to 128dp and no further.
        mainContainer.setMaxHeight(maxHeight);
    }

    public SpEditText getEditText() {
        return editText;
    }

    public StickerPreviewContainer getStickerPreview() {
        return stickerPreview;
    }

    public TextView getPublishBtn() {
        return publishBtn;
    }

    public View getMentionBtn() {
        return mentionBtn;
    }

    public View getStickerButton() {
        // Looked up on every call instead of being cached like the other children.
        return findViewById(R.id.rv);
    }

    public TextView getLimitHintView() {
        return limitHintView;
    }
}
