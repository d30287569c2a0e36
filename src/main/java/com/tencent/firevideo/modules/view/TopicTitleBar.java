/*
 * A ConstraintLayout title bar that inflates its own layout with a back icon, a guide view, a
 * title and an action icon, and reports taps to an optional TitleBar.TitleBarListener. The back
 * icon and the guide view both map to onBack, the action icon to onAction. applyGuideLayout
 * rearranges constraints for new-user entry points so the guide sits between back and title.
 * Setters go straight to the child views, so they rely on initView, which every constructor runs.
 */
package com.tencent.firevideo.modules.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.NewUserHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class TopicTitleBar extends ConstraintLayout implements View.OnClickListener{
    private ImageView backView;
    private TextView titleView;
    private ImageView actionView;
    private NewUserGuideView guideView;
    
    /**
     * Set through setTitleBarListener; null is allowed.
     */
    private TitleBar.TitleBarListener titleBarListener;
    
    
    
    public TopicTitleBar(Context context) {
        this(context, null);
    }

    public TopicTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        // Inflates into this view, so the ids below are looked up among its own children; the
        // casts throw if the layout holds other view types there.
        inflate(context, R.layout.n8, this);
        backView = (ImageView) findViewById(R.id.nf);
        guideView = (NewUserGuideView) findViewById(R.id.ae9);
        titleView = (TextView) findViewById(R.id.oc);
        actionView = (ImageView) findViewById(R.id.abl);
        backView.setOnClickListener(this);
        guideView.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ae9:
            case R.id.nf:
                // Does nothing while no listener is set. The view is passed to VideoReportAgent.getInstance().onViewClicked(v) on every
                // branch, after the listener.
                NullSafe.ifPresent(titleBarListener, TitleBar.TitleBarListener::onBack);
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            case R.id.abl:
                NullSafe.ifPresent(titleBarListener, TitleBar.TitleBarListener::onAction);
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
            default:
                VideoReportAgent.getInstance().onViewClicked(v);
                break;
        }
    }

    public void setTitleBarListener(TitleBar.TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public void setBackResId(int backResId) {
        backView.setImageResource(backResId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleAlpha(float titleAlpha) {
        titleView.setAlpha(titleAlpha);
    }
    
    public float getTitleAlpha() {
        return titleView.getAlpha();
    }

    public void setTitleBold(boolean bold) {
        titleView.getPaint().setFakeBoldText(bold);
    }

    public void setActionVisible(boolean actionVisible) {
        // INVISIBLE keeps the icon's space, so the title's constraints do not shift when it is
        // hidden.
        actionView.setVisibility(actionVisible ? VISIBLE : INVISIBLE);
    }

    public void setActionResId(int actionResId) {
        actionView.setImageResource(actionResId);
    }

    public void setActionPadding(int paddingPx) {
        actionView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    public View getActionView() {
        return actionView;
    }
    
    /**
     * 应用引导栏样式
     */
    public void applyGuideLayout(String from) {
        // Does nothing for other sources and never undoes itself, so a later call with a different
        // source leaves the guide layout in place.
        if (NewUserHelper.isNewUserScheme(from)) {
            guideView.setVisibility(View.VISIBLE);
            // The ae_ view is hidden but keeps its space, because the title and action constraints
            // below are anchored to it.
            findViewById(R.id.ae_).setVisibility(View.INVISIBLE);
            // Resulting horizontal order: back, guide, title, the ae_ view, then the action icon.
            // The casts hold because these children were inflated into this ConstraintLayout, and
            // each modified params object is set back so the change takes effect.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backView.getLayoutParams();
            layoutParams.rightToLeft = R.id.ae9;
            backView.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleLayoutParams.leftToRight = R.id.ae9;
            titleLayoutParams.rightToLeft = R.id.ae_;
            titleView.setLayoutParams(titleLayoutParams);

            ConstraintLayout.LayoutParams actionLayoutParams = (ConstraintLayout.LayoutParams) actionView.getLayoutParams();
            actionLayoutParams.leftToRight = R.id.ae_;
            actionView.setLayoutParams(actionLayoutParams);
        }
    }
    
    public void setGuideTextColor(int color) {
        guideView.setTextColor(color);
    }
}
