/*
 * Title bar that inflates its own layout, shows a title through setTitle, and routes taps on two
 * child views to onBackClick and onMoreClick of one TitleViewClickListener.
 */
package com.tencent.firevideo.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.utils.ViewUtils;

public class LWPlayerTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView titleText;
    private TitleViewClickListener clickListener;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs whichever is
     * used.
     */
    public LWPlayerTitleView(Context context) {
        this(context, null);
    }

    public LWPlayerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LWPlayerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both clickable children use this view as their listener; onClick tells them apart by id.
     */
    private void initView(Context context) {
        inflate(context, R.layout.dr, this);
        titleText = (TextView)findViewById(R.id.fk);
        findViewById(R.id.fj).setOnClickListener(this);
        findViewById(R.id.sc).setOnClickListener(this);
        setBackgroundResource(R.drawable.at);
    }

    /**
     * Taps are dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fj:
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
                break;
            case R.id.sc:
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
                break;
        }
    }

    public void setTitle(String str) {
        ViewUtils.setText(titleText, str);
    }

    public void setTitleViewClickListener(TitleViewClickListener listener) {
        clickListener = listener;
    }

    public interface TitleViewClickListener {

        void onBackClick();

        void onMoreClick();

    }

}
