/*
 * Toast that shows text, an image loaded from a URL and a small arrow whose horizontal position
 * the caller can set, all from an inflated layout.
 */
package com.tencent.firevideo.common.component.Toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;

/**
 * Description:图片Toast，暂时是通过自定义Toast实现的
 */

public class PictureToast extends Toast {

    private TextView textView;
    private TXImageView imageView;
    private ImageView arrowView;

    public PictureToast(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.d9, null);
        textView = (TextView) view.findViewById(R.id.ok);
        imageView = (TXImageView) view.findViewById(R.id.oj);
        arrowView = (ImageView) view.findViewById(R.id.ol);
        setView(view);
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    public void setImageUrl(String url) {
        // Loads the URL through TXImageView with FIT_CENTER scaling.
        imageView.updateImageView(url, ImageView.ScaleType.FIT_CENTER, 0);
    }

    /**
     * Centres the arrow on xOffset by subtracting half its width. For example, an offset of 100
     * with a width of 20 gives a left margin of 90. This relies on the width being a fixed pixel
     * size, and nothing changes when the arrow has no layout params.
     */
    public void setArrowOffset(int xOffset) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        if (params != null) {
            params.leftMargin = xOffset - (params.width / 2);
        }
    }
}
