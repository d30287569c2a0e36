/*
 * Fixed-height title bar for the live detail page showing a name, an HTML-formatted title and an
 * optional clickable subtitle. The back control only forwards to a BackPressedListener set by the
 * host; setActionBarInfo fills the texts and wires the subtitle's action.
 */
package com.tencent.firevideo.live.livedetail.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.exposure.ReportBuilder;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;

/**
 * 直播详情页顶部titlebar
 */
public class YooLiveDetailTitleBarView extends RelativeLayout{

    private TextView titleView;
    private RelativeLayout subTitleLayout;
    private TextView nameView;
    private TextView subTitleView;
    /**
     * Read once at construction and forced as the exact height in onMeasure.
     */
    private int titleBarHeight = ViewUtils.getDimension(R.dimen.fx);
    private BackPressedListener backPressedListener;

    public YooLiveDetailTitleBarView(Context context) {
        this(context, null);
    }

    public YooLiveDetailTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YooLiveDetailTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.dq, this);
        setBackgroundResource(R.drawable.b1);
        subTitleLayout = (RelativeLayout) findViewById(R.id.s_);
        titleView = (TextView) findViewById(R.id.s9);
        // Clicks do nothing until setBackPressedListener has been called.
        findViewById(R.id.fj).setOnClickListener(view -> {
                if (backPressedListener != null) {
                    backPressedListener.onBack();
                }
        });
        nameView = (TextView) findViewById(R.id.fk);
        subTitleView = (TextView) findViewById(R.id.sa);
        ViewUtils.applyTypeface(nameView);
        ViewUtils.applyTypeface(subTitleView);
    }

    /**
     * The name is always set; a null info leaves the title and subtitle as they were, and an empty
     * title keeps the previous title text.
     */
    public void setActionBarInfo(String name, ActionBarInfo info) {
        nameView.setText(name);
        if (info != null) {
            if (!StringUtils2.isEmpty((CharSequence) info.title)) {
                titleView.setText(Html.fromHtml(info.title));
            }
            // The subtitle shows only when the subtitle, action and action URL are all non-empty;
            // this method never hides it, so otherwise its earlier visibility stays.
            if (!StringUtils2.isEmpty((CharSequence) info.subTitle) && info.action != null && !StringUtils2.isEmpty((CharSequence) info.action.url)) {
                subTitleLayout.setVisibility(VISIBLE);
                subTitleView.setText(Html.fromHtml(info.subTitle));
                // The click listener captures this info object, so later calls replace it only
                // when they reach this branch.
                subTitleLayout.setOnClickListener(view -> ActionManager.doAction(info.action, getContext(),
                        ReportBuilder.create().setType("1").setSubType("2").setPosition(1).build()));

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec while height is always titleBarHeight.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(titleBarHeight, View.MeasureSpec.EXACTLY));
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public interface BackPressedListener {
        void onBack();
    }
}
