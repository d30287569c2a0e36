/*
 * A collapsible picker for five aspect ratios (9:16, 3:4, 1:1, 4:3, 16:9). Tapping a ratio row
 * clears the previous icon, marks the new one through setRatio, collapses the list and reports the
 * ratio as a float to the RatioChangeListener. snapToRatio lets a caller pass any value and have
 * the nearest of the five selected. expand and collapse animate the ratio list and the
 * selected-ratio row in opposite directions and notify an ExpandListener. A template listener
 * registered through bindTemplateListener sets visibleAllowed, which both show and the overridden
 * setVisibility obey, so a template with a fixed aspect ratio keeps the menu hidden.
 */
package com.tencent.firevideo.publish.ui.composition.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.utils.PublishTemplateUtils;
import com.tencent.firevideo.publish.template.api.ITemplate;
import com.tencent.firevideo.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.publish.ui.composition.CompositionCallbacks;

/**
 * 调整比例
 */

public class AspectRatioMenu extends RelativeLayout implements View.OnClickListener, CompositionMenu {

    @BindView(R.id.a2z)
    ImageView ivRatioSelected;
    @BindView(R.id.a2y)
    LinearLayout llSelected;
    @BindView(R.id.a32)
    ImageView ivRatio916;
    @BindView(R.id.a31)
    LinearLayout llRatio916;
    @BindView(R.id.a34)
    ImageView ivRatio34;
    @BindView(R.id.a33)
    LinearLayout llRatio34;
    @BindView(R.id.a36)
    ImageView ivRatio11;
    @BindView(R.id.a35)
    LinearLayout llRatio11;
    @BindView(R.id.a38)
    ImageView ivRatio43;
    @BindView(R.id.a37)
    LinearLayout llRatio43;
    @BindView(R.id.a3_)
    ImageView ivRatio169;
    @BindView(R.id.a39)
    LinearLayout llRatio169;
    @BindView(R.id.a30)
    LinearLayout llRatios;

    /**
     * Icon of the currently chosen ratio. It is null until setRatio first matches a ratio, and
     * onClick clears its selected state before a new ratio is set.
     */
    private ImageView selectedRatioView;

    private AspectRatioMenu.RatioChangeListener ratioListener;

    /**
     * Lags behind the animations: it flips 300 ms after expand or collapse starts its 200 ms
     * animation, so a second call inside that window passes the guard again.
     */
    private boolean expanded = false;

    private CompositionMenu.VisibilityChangedListener visibilityListener;
    private ExpandListener expandListener;

    public AspectRatioMenu(@NonNull Context context) {
        super(context);
        init();
    }

    public AspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.i6, this);
        ButterKnife.bind(this, rootView);
        bindClickListeners();
        // Goes through super so the overridden setVisibility, with its visibleAllowed check and
        // listener call, is bypassed during construction.
        super.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        llRatio34.setOnClickListener(this);
        llRatio169.setOnClickListener(this);
        llRatio11.setOnClickListener(this);
        llRatio43.setOnClickListener(this);
        llRatio916.setOnClickListener(this);
        // The selected-ratio row gets its own ClipSingleListener built with this menu instead of
        // onClick, so taps on it never reach the ratio switch.
        llSelected.setOnClickListener(new ClipSingleListener(this));
    }

    /**
     * Toggles on the actual visibility of the ratio list rather than on the expanded flag, which
     * can be up to 300 ms behind.
     */
    final void onToggleClicked(View view) {
        if (llRatios.getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    public void setMenuActionListener(AspectRatioMenu.RatioChangeListener listener) {
        ratioListener = listener;
    }

    public void setOnExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    /**
     * Picks whichever of 1, 3/4, 4/3, 9/16 and 16/9 lies closest to ratio, keeping the running
     * minimum in ratio11Diff. Each comparison is strict, so a tie keeps the earlier candidate. For
     * example, 0.6 is 0.4 from 1, 0.15 from 3/4, 0.73 from 4/3, 0.0375 from 9/16 and 1.18 from
     * 16/9, so 9/16 wins.
     */
    public void snapToRatio(final float ratio) {
        float ratio11Diff = Math.abs(ratio - 1);
        float ratio34Diff = Math.abs(ratio - (3 / 4f));
        float dstRatio = 0;
        if (ratio34Diff < ratio11Diff) {
            ratio11Diff = ratio34Diff;
            dstRatio = 3 / 4f;
        } else {
            dstRatio = 1;
        }
        float ratio43Diff = Math.abs(ratio - (4 / 3f));
        if (ratio43Diff < ratio11Diff) {
            ratio11Diff = ratio43Diff;
            dstRatio = 4 / 3f;
        }
        float ratio916Diff = Math.abs(ratio - (9 / 16f));
        if (ratio916Diff < ratio11Diff) {
            ratio11Diff = ratio916Diff;
            dstRatio = 9 / 16f;
        }
        float ratio169Diff = Math.abs(ratio - (16 / 9f));
        if (ratio169Diff < ratio11Diff) {
            dstRatio = 16 / 9f;
        }

        setRatio(dstRatio);
    }

    /**
     * Matches r by exact float equality, which works because snapToRatio and onClick pass the same
     * constant expressions. The 9/16 branch keeps the initial drawable. If r matches none of the
     * five, selectedRatioView keeps its earlier value and is marked selected again. This method
     * does not clear the previous icon; onClick does that first.
     */
    public void setRatio(final float r) {
        int drawableRes = R.drawable.jh;

        if (r == 1) {
            selectedRatioView = ivRatio11;
            drawableRes = R.drawable.jb;
        } else if (r == 3 / 4f) {
            selectedRatioView = ivRatio34;
            drawableRes = R.drawable.jd;
        } else if (r == 4 / 3f) {
            selectedRatioView = ivRatio43;
            drawableRes = R.drawable.jf;
        } else if (r == 9 / 16f) {
            selectedRatioView = ivRatio916;
        } else if (r == 16 / 9f) {
            selectedRatioView = ivRatio169;
            drawableRes = R.drawable.j_;
        }

        selectedRatioView.setSelected(true);
        ivRatioSelected.setImageResource(drawableRes);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // show checks visibleAllowed here and setVisibility checks it again, so neither show nor
        // hide has any effect while the template fixes the ratio.
        if (visibleAllowed) {
            setVisibility(View.VISIBLE);
        }
    }

    public void expand() {
        if (!expanded) {
            ViewAnimator.animateExpand(llRatios, 200);
            ViewAnimator.animateHide(llSelected, 200);
            if (expandListener != null) {
                expandListener.onExpandChanged(true);
            }

            // expanded is set only once the animation has had time to finish, so isExpanded still
            // reports false while the list is opening.
            postDelayed(() -> expanded = true, 300);
        }
    }

    public void collapse() {
        if (expanded) {
            ViewAnimator.animateCollapse(llRatios, 200);
            ViewAnimator.animateShow(llSelected, 200);
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }

            postDelayed(() -> expanded = false, 300);
        }
    }

    /**
     * Cleared when the current template has a fixed aspect ratio. While it is false, setVisibility
     * and show ignore every call.
     */
    private boolean visibleAllowed = true;

    private CompositionCallbacks.PlaybackListenerAdapter templateListener = new CompositionCallbacks.PlaybackListenerAdapter() {
        @Override
        public void onTemplateChanged(ITemplate currentTemplate) {
            visibleAllowed = !PublishTemplateUtils.isAspectRatioFixed(currentTemplate);
            // Calls super.setVisibility to force the state past the visibleAllowed check in the
            // override. As a result, the VisibilityChangedListener is not told about this change.
            if (visibleAllowed) {
                AspectRatioMenu.super.setVisibility(VISIBLE);
            } else {
                AspectRatioMenu.super.setVisibility(GONE);
            }
        }
    };
    
    /**
     * Until this is called the template listener is not registered, so visibleAllowed stays true.
     */
    public void bindTemplateListener(CompositionCallbacks.MenuHost fragment) {
        fragment.addTemplateListener(templateListener);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibleAllowed) {
            // The listener fires only on a real change, judged against the visibility read before
            // the super call.
            int oldVis = getVisibility();
            super.setVisibility(visibility);
            if (oldVis != visibility && visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this, visibility);
            }
        }
    }

    public void setVisibilityChangedListener(CompositionMenu.VisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Null on a first tap that comes before any setRatio has matched a ratio.
        if (selectedRatioView != null) {
            selectedRatioView.setSelected(false);
        }
        // Stays 0 for any view id other than the five ratio rows.
        float r = 0;
        switch (view.getId()) {
            case R.id.a31:
                r = 9 / 16f;
                break;
            case R.id.a33:
                r = 3 / 4f;
                break;
            case R.id.a35:
                r = 1;
                break;
            case R.id.a37:
                r = 4 / 3f;
                break;
            case R.id.a39:
                r = 16 / 9f;
                break;
        }

        // The selection is updated and the collapse started before the listener is told, so the
        // listener sees a menu that is already closing.
        setRatio(r);
        collapse();

        if (ratioListener != null) {
            ratioListener.onRatioChanged(r);
        }
    }

    /**
     * Reflects the delayed flag, not the current state of the animation.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public interface RatioChangeListener {
        void onRatioChanged(float r);
    }

    public interface ExpandListener {
        void onExpandChanged(boolean expanded);
    }
}
