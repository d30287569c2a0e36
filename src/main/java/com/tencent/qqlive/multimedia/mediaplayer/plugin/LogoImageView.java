/*
 * An ImageView that carries a separate Bitmap reference. setmBitmap only stores it and never
 * passes it to the view's own image.
 */
package com.tencent.qqlive.multimedia.mediaplayer.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class LogoImageView extends ImageView
{
    private Bitmap mBitmap;
    public LogoImageView(Context context)
    {
        super(context);
    }
    public Bitmap getmBitmap()
    {
        return mBitmap;
    }
    public void setmBitmap(Bitmap mBitmap)
    {
        this.mBitmap = mBitmap;
    }
}
