/*
 * Shows up to three icon-and-text tags in a horizontal row inflated from a layout. setData always
 * fills the first slot, then shows or hides the second and third slots according to the list size.
 */
package com.tencent.firevideo.modules.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;

import java.util.ArrayList;

/**
 * 个人页用户标签view
 */
public class UserTagsView extends LinearLayout {

    private TXImageView firstImage;
    private TXImageView secondImage;
    private TXImageView thirdImage;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;

    public UserTagsView(Context context) {
        this(context, null);
    }

    public UserTagsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTagsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor delegates to the three-argument one, so the layout is inflated and the six
     * child views are cached once, before any setData call.
     */
    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.lc, this);
        firstImage = findViewById(R.id.abm);
        secondImage = findViewById(R.id.abo);
        thirdImage = findViewById(R.id.abq);
        firstText = findViewById(R.id.abn);
        secondText = findViewById(R.id.abp);
        thirdText = findViewById(R.id.abr);
    }

    /**
     * tagTexts must be non-null and hold at least one element, because index 0 is read before the
     * size is checked. Entries after the third are ignored.
     */
    public void setData(ArrayList<IconTagText> tagTexts) {
        firstImage.updateImageView(tagTexts.get(0).imgUrl, -1);
        firstText.setText(tagTexts.get(0).text);
        int size = tagTexts.size();
        // Unused slots are set to GONE, so they give up their space. A list of size 2 shows two
        // slots and hides the third. Visibility is reset on every call because the view may be
        // rebound with a shorter list.
        if (size > 1) {
            secondImage.setVisibility(VISIBLE);
            secondText.setVisibility(VISIBLE);
            secondImage.updateImageView(tagTexts.get(1).imgUrl, -1);
            secondText.setText(tagTexts.get(1).text);
            if (size > 2) {
                thirdImage.setVisibility(VISIBLE);
                thirdText.setVisibility(VISIBLE);
                thirdImage.updateImageView(tagTexts.get(2).imgUrl, -1);
                thirdText.setText(tagTexts.get(2).text);
            } else {
                thirdImage.setVisibility(GONE);
                thirdText.setVisibility(GONE);
            }
        } else {
            secondImage.setVisibility(GONE);
            secondText.setVisibility(GONE);
            thirdImage.setVisibility(GONE);
            thirdText.setVisibility(GONE);
        }
    }

}
