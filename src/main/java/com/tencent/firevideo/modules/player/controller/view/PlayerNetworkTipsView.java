/*
 * Shows the mobile-data warning over the player: a continue button, a data-free offer link and a
 * remember-this-month check box, alternating with a pause icon. Nothing is inflated at
 * construction, so bindView must run first; it picks a layout by UIType, finds the children, wires
 * their clicks and tags them for reporting. After that, showTips and showPauseIcon switch between
 * the tips block and the pause view. Taps on continue or on the pause icon go to the
 * NetworkTipsListener set through setNetworkTips.
 */
package com.tencent.firevideo.modules.player.controller.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.config.RemoteConfig;
import com.tencent.firevideo.common.global.manager.PrefsHelper;
import com.tencent.firevideo.common.utils.bitmap.RoundRectDrawable;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.Action;

public class PlayerNetworkTipsView extends RelativeLayout {

    /**
     * Keeps the constructor's context for the later inflate in inflateLayout.
     */
    private Context context;

    private TextView dataFreeText; //免流按钮

    private CheckBox remindCheckBox; //记住当月选择

    private TextView continueText; //继续播放按钮

    private PlayerPauseView pauseView;

    private View tipsContainer;

    private NetworkTipsListener tipsListener;

    public PlayerNetworkTipsView(Context context) {
        this(context, null);
    }

    public PlayerNetworkTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerNetworkTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bindView(UIType type) {
        inflateLayout(type);
        setBackgroundColor(MiscUtils.getColorSafe(R.color.ax));
        pauseView = (PlayerPauseView) findViewById(R.id.a3e);
        tipsContainer = findViewById(R.id.a3_);
        // Forwards a pause-icon tap to whichever tips listener is set when the tap happens.
        pauseView.setPlayerPauseEvent(() -> {
            if (tipsListener != null) {
                tipsListener.onPlayerIconClick();
            }
        });
        continueText = (TextView) findViewById(R.id.a3a);
        Drawable continueDrawable = getResources().getDrawable(R.drawable.il);
        // Bounds are set by hand because setCompoundDrawablesRelative uses the drawable's existing
        // bounds; here they are 10 dp wide by 10.3 dp high, each rounded to whole pixels.
        continueDrawable.setBounds(0, 0, DensityUtils.dipToPxRounded(getContext(), 10.0f), DensityUtils.dipToPxRounded(getContext(), 10.3f));
        continueText.setCompoundDrawablesRelative(continueDrawable, null, null, null);
        continueText.setCompoundDrawablePadding(DensityUtils.dipToPxRounded(getContext(), 4.0f));
        continueText.setBackground(new RoundRectDrawable(getResources().getColor(R.color.f6)));
        continueText.setOnClickListener(this::onContinueTextClick);
        remindCheckBox = (CheckBox) findViewById(R.id.a3d);
        // Starts from the saved need_next_month_show preference, which is false when nothing is
        // stored.
        remindCheckBox.setChecked(PrefsHelper.getBoolean2("need_next_month_show", false));
        // A change to the box only refreshes the reported remind state; this handler writes no
        // preference.
        remindCheckBox.setOnCheckedChangeListener((v, b) -> onRemindChecked(v, b));
        dataFreeText = (TextView) findViewById(R.id.a3c);
        // A static handler is enough here, since it needs only the clicked view's context.
        dataFreeText.setOnClickListener(PlayerNetworkTipsView::onDataFreeTextClick);
        reportExposure();
    }

    final void onContinueTextClick(View view) {
        if (tipsListener != null) {
            tipsListener.onContinueTextClick();
        }
    }

    final void onRemindChecked(CompoundButton compoundButton, boolean b) {
        reportRemindState();
    }

    static final void onDataFreeTextClick(View v) {
        Action action = new Action();
        // The page URL comes from remote config and is wrapped by MiscUtils.buildH5PageUrl before
        // it is run as an action.
        action.url = MiscUtils.buildH5PageUrl(RemoteConfig.getCarrierOperationUrl());
        ActionManager.doAction2(action, v.getContext());
    }

    private void reportExposure() {
        // Tags both buttons with report element ids and click policies, then records the starting
        // remind state.
        ReportUtil2.reportElementId(dataFreeText, "datafree_h5");
        ReportUtil2.reportElementId(continueText, "play_data");
        ReportUtil2.setClickPolicy(dataFreeText);
        ReportUtil2.setClickPolicy(continueText);
        reportRemindState();
    }

    private void reportRemindState() {
        // remind_type：1：勾选提醒，0：无勾选
        ReportUtil2.setElementParam(continueText, "remind_type", remindCheckBox.isChecked() ? 1 : 0);
    }

    private void inflateLayout(UIType type) {
        // Cinema and TemplatePreview get the h7 layout; every other type gets h6.
        if (type == UIType.Cinema || type == UIType.TemplatePreview) {
            inflate(context, R.layout.h7, this);
        } else {
            inflate(context, R.layout.h6, this);
        }
    }

    public boolean isRemindChecked() {
        // Before bindView the check box does not exist, so this returns false.
        if (remindCheckBox != null) {
            return remindCheckBox.isChecked();
        }
        return false;
    }

    public void showTips() {
        // The tips block and the pause view are shown one at a time: this method and showPauseIcon
        // each hide the other.
        tipsContainer.setVisibility(VISIBLE);
        pauseView.hideIcon();
        pauseView.setVisibility(GONE);
    }

    public void showPauseIcon() {
        tipsContainer.setVisibility(GONE);
        pauseView.showIcon();
        pauseView.setVisibility(VISIBLE);
    }

    public boolean isPauseVisible() {
        // Like showTips and showPauseIcon, this depends on bindView having run.
        return pauseView.getVisibility() == VISIBLE;
    }

    public void setNetworkTips(NetworkTipsListener listener) {
        this.tipsListener = listener;
    }

    public interface NetworkTipsListener {

        void onContinueTextClick();

        void onPlayerIconClick();

    }

}
