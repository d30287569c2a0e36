/*
 * Holds the shared default behaviour behind IONABaseView. setIItemHolder unwraps a proxy and hands
 * it to setItemHolder, which stores the holder in the view's wrapper, reports it, calls setData,
 * and then shows or hides the debug overlay depending on DebugConfig.isLogEnabled. The overlay is
 * two TextViews, a class-name label and a debug-info panel. Each is found by id or created and
 * added on first use, and they exist only when the view is a ViewGroup.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.utils.Consumer;
import com.tencent.firevideo.common.utils.Function;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.setting.activity.RecommendDebugInfoActivity;
import com.tencent.firevideo.plugin.publish.helper.ItemHolderProxy;
import com.tencent.firevideo.plugin.publish.proxy.IItemHolder;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public abstract class IONABaseViewDefaults {

    /**
     * Only ItemHolderProxy instances are unwrapped; any other IItemHolder, including null, is
     * ignored and nothing is bound.
     */
    public static void setIItemHolder(IONABaseView iONABaseView, IItemHolder iItemHolder) {
        if (iItemHolder instanceof ItemHolderProxy) {
            ItemHolder itemHolder = ((ItemHolderProxy) iItemHolder).itemHolder;
            iONABaseView.setItemHolder(itemHolder);
        }
    }

    /**
     * The wrapper must be updated before showDebugInfo runs, because the debug text is read back
     * from wrapper.itemHolder. setData runs after reporting and receives the holder's raw data
     * object.
     */
    public static void setItemHolder(@NonNull IONABaseView iONABaseView, ItemHolder itemHolder) {
        iONABaseView.withWrapper(wrapper -> wrapper.itemHolder = itemHolder);
        ReportUtil2.reportElement(iONABaseView, itemHolder.elementData);
        // The none policy needs a View, so an implementation that is not a View only gets the
        // element report.
        if (iONABaseView instanceof View) {
            ReportUtil2.setNonePolicy((View) iONABaseView);
        }
        iONABaseView.setData(itemHolder.data);
        if (DebugConfig.isLogEnabled()) {
            iONABaseView.showDebugInfo();
        } else {
            iONABaseView.hideDebugInfo();
        }
    }

    /**
     * Both labels are created if missing. The debug text is null when the view has no wrapper or
     * the wrapper has no holder, and it is logged before being passed to setTextOrHide.
     */
    public static void showDebugInfo(IONABaseView iONABaseView) {
        NullSafe.ifPresent(iONABaseView.getONAViewNameView(true),
                tv -> AppUiUtils.setTextOrHide(tv, iONABaseView.getClass().getSimpleName()));
        NullSafe.ifPresent(iONABaseView.getDebugView(true),
                tv -> {
                    String debugText = iONABaseView.transformWrapper(wrapper -> NullSafe.mapNonNull(wrapper.itemHolder,
                            v -> v.debugInfo));
                    LogUtils.logDebugFormat(IONABaseView.TAG, "showDebugInfo(): debugText = %s", debugText);
                    AppUiUtils.setTextOrHide(tv, debugText);
                });
    }

    public static void hideDebugInfo(IONABaseView iONABaseView) {
        // The name label is requested with creation on, so a ViewGroup that lacks one gets it
        // added and then set to GONE. The debug panel is only looked up, never created here.
        NullSafe.ifPresent(iONABaseView.getONAViewNameView(true), v -> v.setVisibility(View.GONE));
        NullSafe.ifPresent(iONABaseView.getDebugView(false), v -> v.setVisibility(View.GONE));
    }

    @SuppressLint("RtlHardcoded")
    public static TextView getDebugView(IONABaseView iONABaseView, boolean createIfMissing) {
        // A view that is not a ViewGroup cannot host the overlay and always gets null.
        if (!(iONABaseView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) iONABaseView;
        TextView textView = (TextView) vg.findViewById(R.id.x);
        // The click listener is attached only when the panel is created here, so a panel found by
        // id keeps whatever listener it already had.
        if (textView == null && createIfMissing) {
            Context context = vg.getContext();
            textView = iONABaseView.createDebugView();
            textView.setId(R.id.x);
            textView.setOnClickListener(v -> {
                final Activity activity;
                // Uses the view's own context when it is an Activity, otherwise the top activity
                // from ActivityListManager. Nothing is started when that activity is null or
                // finishing, but the click is still reported.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = ActivityListManager.getTopActivity();
                }
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, RecommendDebugInfoActivity.class);
                    // The panel's current text is passed under dataKey, so the opened screen
                    // receives the debug info last shown.
                    intent.putExtra("dataKey", ((TextView) v).getText());
                    activity.startActivity(intent);
                }
                VideoReportAgent.getInstance().onViewClicked(v);
            });
        }
        return textView;
    }

    @NonNull
    public static TextView createDebugView(IONABaseView iONABaseView) {
        // Casts without checking; getDebugView calls this only after confirming the view is a
        // ViewGroup. The panel fills the parent and is appended after the existing children.
        ViewGroup vg = (ViewGroup) iONABaseView;
        TextView textView;
        textView = new TextView(vg.getContext());
        textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        textView.setBackgroundColor(ContextCompat.getColor(vg.getContext(), R.color.b4));
        vg.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return textView;
    }

    public static TextView getONAViewNameView(IONABaseView iONABaseView, boolean createIfMissing) {
        if (!(iONABaseView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup vg = (ViewGroup) iONABaseView;
        TextView textView = (TextView) vg.findViewById(R.id.y);
        // Created as a full-width, wrap-height red label at the top right, with the class name set
        // once at creation.
        if (textView == null && createIfMissing) {
            Context context = vg.getContext();
            textView = new TextView(context);
            textView.setGravity(Gravity.TOP | Gravity.RIGHT);
            textView.setTextColor(Color.RED);
            textView.setId(R.id.y);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.b4));
            vg.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText(iONABaseView.getClass().getSimpleName());
        }
        return textView;
    }

    /**
     * Applies the transformer to the view's wrapper through NullSafe.mapNonNull; getReportId
     * treats a null result as the no-wrapper case.
     */
    public static <T> T transformWrapper(IONABaseView iONABaseView, Function<ONAViewTools.ItemHolderWrapper, T> transformer) {
        return NullSafe.mapNonNull(iONABaseView.getItemHolderWrapper(), transformer);
    }

    public static void withWrapper(IONABaseView iONABaseView, Consumer<ONAViewTools.ItemHolderWrapper> action) {
        NullSafe.ifPresent(iONABaseView.getItemHolderWrapper(), action);
    }
}
