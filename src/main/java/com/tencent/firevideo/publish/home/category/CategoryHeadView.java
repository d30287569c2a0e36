/*
 * Header view for a category page. It inflates its layout, places the back button, and sends back
 * clicks to the listener from setViewListener. Taps on the create entry are reported first and
 * then open the publish flow. Between attach and detach the view is registered on the event bus,
 * so it gets guide events only during that time. It answers step 0 of the "template" guide by
 * showing step 1 over the create entry.
 */
package com.tencent.firevideo.publish.home.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.guide.GuideEvent;
import com.tencent.firevideo.guide.GuideManager;
import com.tencent.firevideo.publish.eventbus.EventBusHelper;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.CategoryListeners;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.qqlive.utils.DeviceUtils;

import org.greenrobot.eventbus.Subscribe;

public class CategoryHeadView extends RelativeLayout implements View.OnClickListener {

    /**
     * Edge length of the theme icon in pixels. setCompoundDrawables draws a drawable at the bounds
     * it already has, so the icon's bounds are set to this square before it is passed in.
     */
    private static final int iconSize = ViewUtils.getDimen(R.dimen.ec);
    /**
     * Full top margin of the back button, used as is on pads; phones subtract the status bar
     * height from it.
     */
    private static final int topMarginValue = ViewUtils.getDimen(R.dimen.eh);
    private CategoryListeners.CategoryListener listener;
    private Context context;
    /**
     * Anchor view for the template guide, set to the create layout in initView.
     */
    private View guideView;


    public CategoryHeadView(Context context) {
        this(context, null);
    }

    public CategoryHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Kept for the guide call in onShowNextGuideView. initView takes the context as a
        // parameter, so assigning the field after it does no harm.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a0q:
                if (listener != null) {
                    // A back click does nothing when no listener has been set.
                    listener.onBack2();
                }
                break;
            case R.id.a0r:
                // The click is reported before the publish flow opens.
                ReportManager.report(ReportBuilder.obtain().setPageId("1")
                        .setModuleId("1").setActionId(100201)
                        .setPosition(1));
                PublishJumper.jump(getContext(), -1);

                break;
        }
    }

    public void setViewListener(CategoryListeners.CategoryListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.hk, this);
        setBackground(StringUtils2.getInstance().getDrawable(R.drawable.kp));
        final TextView themeTextView = (TextView) findViewById(R.id.a0s);
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ks);
        // getDrawable may return null; the theme text then has no left icon.
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            themeTextView.setCompoundDrawables(iconDrawable, null, null, null);
        }
        ImageView backButton = (ImageView) findViewById(R.id.a0q);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // On a phone the status bar height comes off the margin. For example, a 60px margin with a
        // 24px status bar gives 36px.
        if (DeviceUtils.isPad()) {
            layoutParams.topMargin = topMarginValue;
        } else {
            layoutParams.topMargin = topMarginValue - ViewUtils.getStatusBarHeight();
        }
        backButton.setOnClickListener(this);

        LinearLayout createLayout = (LinearLayout) findViewById(R.id.a0r);
        createLayout.setOnClickListener(this);
        // The create layout doubles as the anchor for the next guide step.
        guideView = createLayout;
    }

    @Subscribe
    public void onShowNextGuideView(GuideEvent event) {
        // Reacts only to the "template" guide finishing step 0, and shows step 1 anchored on the
        // create entry.
        if ("template".equals(event.getKey())) {
            if (event.getStep() == 0) {
                GuideManager.show(context, "template", 1, true, guideView);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister in onDetachedFromWindow, so a detached header
        // receives no guide events.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

}
