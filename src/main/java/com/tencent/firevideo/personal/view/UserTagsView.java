/*
 * Shows up to three icon-and-text tags in a horizontal row inflated from a layout. The constructor
 * chain inflates the layout and looks up the three image and text pairs. setData always fills the
 * first pair from the list's head. It makes the second and third pairs visible only when the list
 * holds enough entries.
 */
package com.tencent.firevideo.personal.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;

import java.util.ArrayList;

public class UserTagsView extends LinearLayout {
    private TXImageView firstTagImage;
    private TextView firstTagText;
    private TXImageView secondTagImage;
    private TextView secondTagText;
    private TXImageView thirdTagImage;
    private TextView thirdTagText;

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

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.jc, this);
        firstTagImage = (TXImageView) findViewById(R.id.a8f);
        secondTagImage = (TXImageView) findViewById(R.id.a8h);
        thirdTagImage = (TXImageView) findViewById(R.id.a8j);
        firstTagText = (TextView) findViewById(R.id.a8g);
        secondTagText = (TextView) findViewById(R.id.a8i);
        thirdTagText = (TextView) findViewById(R.id.a8k);
    }

    /**
     * The list must be non-null and hold at least one tag, because index 0 is read before any size
     * check; an empty list throws IndexOutOfBoundsException. With three tags, size 3 passes both
     * checks and all pairs are filled; with two, only the first two pairs are touched.
     */
    public void setData(ArrayList<IconTagText> tags) {
        firstTagImage.updateImageView(tags.get(0).imgUrl, false, -1);
        firstTagText.setText(tags.get(0).text);

        int size = tags.size();
        // The third-tag check is nested inside this one, since a third tag only makes sense once a
        // second exists.
        if (size > 1) {
            secondTagImage.setVisibility(VISIBLE);
            secondTagText.setVisibility(VISIBLE);
            secondTagImage.updateImageView(tags.get(1).imgUrl, false, -1);
            secondTagText.setText(tags.get(1).text);

            if (size > 2) {
                thirdTagImage.setVisibility(VISIBLE);
                thirdTagText.setVisibility(VISIBLE);
                thirdTagImage.updateImageView(tags.get(2).imgUrl, false, -1);
                thirdTagText.setText(tags.get(2).text);
            }
        }
    }

}
