/*
 * Shows the current aspect ratio as a collapsed icon row, and tapping that row expands a list of
 * ratio icons for 1:1, 9:16 and 16:9. Picking one collapses the list, tells the RatioListener if
 * the value differs from the stored ratio, then shows it through setRatio. setRatio also backs
 * snapToRatio, which matches an arbitrary value to the nearest supported one. Once
 * bindTemplateSource has registered the template listener, a template with a fixed ratio hides the
 * menu. Every later setVisibility, show and hide call then does nothing until a template without a
 * fixed ratio arrives. Views are inflated and bound in the constructors, so all methods can use
 * them right away.
 */
package com.tencent.firevideo.modules.publish.ui.composition.menu;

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
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.ui.anim.ViewAnimator;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionContract;

public class AspectRatioMenu extends RelativeLayout implements CompositionMenu {

    @BindView(R.id.aen)
    ImageView ivRatioSelected;
    @BindView(R.id.aer)
    ImageView ivRatio169;
    @BindView(R.id.aep)
    ImageView ivRatio916;
    @BindView(R.id.aeq)
    ImageView ivRatio11;
    @BindView(R.id.aeo)
    LinearLayout llRatios;
    @BindView(R.id.aem)
    LinearLayout llSelected;

    private ImageView selectedRatioView;
    /**
     * The value last passed to setRatio. onIvRatiosClicked compares the new choice against it to
     * decide whether to notify.
     */
    private float ratio;

    /**
     * Guards expand and collapse so each runs its animations and listener call only on a real
     * state change.
     */
    private boolean expanded = false;
    private boolean visibilityAllowed = true;

    private OnExpandListener expandListener;

    private RatioListener ratioListener;

    private MenuVisibilityListener visibilityListener;

    public interface RatioListener {
        void onRatioSelected(float f);
    }

    public interface OnExpandListener {
        void onExpandChanged(boolean expand);
    }

    private CompositionContract.EditorPlayerListenerAdapter templateListener = new CompositionContract.EditorPlayerListenerAdapter() {
        @Override
        public void onTemplateChanged(ITemplate template) {
            // Calls RelativeLayout's setVisibility directly, because the override would ignore the
            // call once visibilityAllowed is false. This path also skips the visibility listener.
            visibilityAllowed = !TemplateUtils.isRatioFixed(template);
            if (visibilityAllowed) {
                AspectRatioMenu.super.setVisibility(VISIBLE);
            } else {
                AspectRatioMenu.super.setVisibility(GONE);
            }
        }
    };

    public AspectRatioMenu(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AspectRatioMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.aspect_ratio_menu, this);
        // Binding must finish before setupListeners, which reads llSelected.
        ButterKnife.bind(this, view);
        setupListeners();
        super.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        llSelected.setOnClickListener(v -> {
            // Toggles on llRatios' actual visibility rather than on the expanded flag.
            if (llRatios.getVisibility() == VISIBLE) {
                collapse();
            } else {
                expand();
            }
        });
    }

    public void setMenuActionListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    /**
     * Picks the candidate with the smallest absolute difference, and on a tie the earlier one in
     * the array wins. Example: 0.6 gives differences 0.4, 0.15, 0.733, 0.0375 and 1.178, so 0.5625
     * is chosen.
     */
    public void snapToRatio(float ratio) {
        final float[] candidates = { 1.0f, 0.75f, 1.3333334f, 0.5625f, 1.7777778f };
        float result = 1.0f;
        float diff = Float.MAX_VALUE;
        for (float target : candidates) {
            float curDiff = Math.abs(ratio - target);
            if (curDiff < diff) {
                diff = curDiff;
                result = target;
            }
        }
        setRatio(result);
    }

    /**
     * Matches by exact float equality, so only the five values snapToRatio produces change the
     * icon or selection (1.33333333f and 1.3333334f are the same float). Any other value keeps
     * icon m2 with no view selected. 0.75 and 4:3 change only the icon, while 9:16 selects its
     * view but keeps icon m2.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        if (selectedRatioView != null) {
            selectedRatioView.setSelected(false);
        }
        selectedRatioView = null;
        int ratioResId = R.drawable.m2;
        if (ratio == 1.0f) {
            selectedRatioView = ivRatio11;
            ratioResId = R.drawable.lt;
        } else if (ratio == 0.75f) {
            ratioResId = R.drawable.lw;
        } else if (ratio == 1.33333333f) {
            ratioResId = R.drawable.lz;
        } else if (ratio == 9.0f / 16) {
            selectedRatioView = ivRatio916;
        } else if (ratio == 16.0f / 9) {
            selectedRatioView = ivRatio169;
            ratioResId = R.drawable.lq;
        }
        if (selectedRatioView != null) {
            selectedRatioView.setSelected(true);
        }

        ivRatioSelected.setImageResource(ratioResId);
    }

    @Override
    public void hide() {
        // Goes through the override, so it does nothing while visibilityAllowed is false.
        setVisibility(GONE);
    }

    @Override
    public void show() {
        if (visibilityAllowed) {
            setVisibility(VISIBLE);
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            // Shows the ratio list and hides the collapsed row over 200 ms. collapse runs the
            // reverse animations.
            ViewAnimator.animateShow(llRatios, 200L);
            ViewAnimator.animateHideReverse(llSelected, 200L);
            if (expandListener != null) {
                expandListener.onExpandChanged(true);
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            ViewAnimator.animateHide(llRatios, 200L);
            ViewAnimator.animateShowReverse(llSelected, 200L);
            if (expandListener != null) {
                expandListener.onExpandChanged(false);
            }
        }
    }

    /**
     * Without this call the menu never reacts to template changes, and visibilityAllowed stays
     * true.
     */
    public void bindTemplateSource(CompositionContract.PlayerBinding playerBinding) {
        playerBinding.addListener(templateListener);
    }

    @Override
    public void setVisibility(int visibility) {
        // While visibility is disallowed the whole call is dropped, including requests to hide.
        if (visibilityAllowed) {
            int original = getVisibility();
            super.setVisibility(visibility);
            // The listener hears only real changes, not repeated calls with the current value.
            if (original != visibility && visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this, visibility);
            }
        }
    }

    public void setVisibilityChangedListener(MenuVisibilityListener listener) {
        visibilityListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @OnClick
    public void onIvRatiosClicked(View view) {
        // Stays 0 for an id not in the switch. setRatio(0) then shows icon m2 and selects nothing.
        float nextRatio = 0.0f;
        if (selectedRatioView != null) {
            selectedRatioView.setSelected(false);
        }
        switch (view.getId()) {
            case R.id.aeq:
                nextRatio = 1.0f;
                break;
            case R.id.aep:
                nextRatio = 9.0f / 16;
                break;
            case R.id.aer:
                nextRatio = 16.0f / 9;
                break;
            default:
                break;
        }

        // The listener runs before setRatio, so ratio still holds the old value when compared.
        // Example: with ratio 1.0, tapping the 1:1 icon collapses the list and reselects the icon
        // but sends no callback.
        collapse();
        if (ratio != nextRatio && ratioListener != null) {
            ratioListener.onRatioSelected(nextRatio);
        }
        setRatio(nextRatio);
    }

}
