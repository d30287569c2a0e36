/*
 * Shows the comment list in a popup sheet with a header that holds a comment count, a close button
 * and a bullet-screen switch. The list fragment it creates attaches back to this dialog as its
 * CommentListListener, so each summary it loads comes through onSummaryChanged, which updates the
 * header and forwards the summary to an optional outside listener. The switch toggles the shared
 * CommentSwitchManager state, notifies its listeners and reports the action, using the comment id
 * the list last passed in as the page id. A drag that starts while the list is at its top is taken
 * by the sheet, and a finished sheet scroll dismisses the dialog.
 */
package com.tencent.firevideo.modules.comment.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.logreport.ActionReporter;
import com.tencent.firevideo.common.base.logreport.UserActionParamBuilder;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.comment.utils.CommentSwitchManager;
import com.tencent.firevideo.modules.comment.utils.NestedScrollFrameLayout;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.CommentSummaryInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

public class CommentDialogFragment extends BasePopupCommentFragment implements View.OnClickListener,
        CommentListFragment2.CommentListListener {

    private CommentListFragment2.CommentListListener summaryListener;

    private boolean isAutoMode;
    private boolean showCloseButton;
    private CommentListFragment2 commentListFragment;
    private String dataKey;
    private String commentId;
    private String pageId;
    private String postDataKey;
    private TextView commentCountView;
    private ImageView bulletSwitchIcon;
    private TextView bulletLabel;
    private RelativeLayout bulletSwitchLayout;
    private RelativeLayout closeLayout;

    /**
     * Builds the list fragment's arguments and adds the auto flag and whether the close button
     * replaces the bullet switch; both are read back in readArguments.
     */
    public static CommentDialogFragment newInstance(String dataKey, String postDataKey,
                                                    boolean isAuto, boolean canClose) {
        CommentDialogFragment dialogFragment = new CommentDialogFragment();
        Bundle arguments = CommentListFragment2.buildArguments(dataKey, postDataKey);
        arguments.putBoolean("isAuto", isAuto);
        arguments.putBoolean("commentPopupShouldShowClose", canClose);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null keys, and false for both flags.
        NullSafe.ifPresent(getArguments(), this::readArguments);
    }

    private void readArguments(Bundle arguments) {
        dataKey = arguments.getString("dataKey");
        postDataKey = arguments.getString("postDataKey");
        // Bundle.getString returns null for an absent key, so commentId stays null unless the
        // arguments carry it.
        commentId = arguments.getString("commentId");
        isAutoMode = arguments.getBoolean("isAuto");
        showCloseButton = arguments.getBoolean("commentPopupShouldShowClose");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el, container, false);
        ReportBinder.bind(this, view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The super call must run first: it sizes the top area and adds the list fragment, which
        // assigns commentListFragment before the scroll callback can read it.
        super.onViewCreated(view, savedInstanceState);
        commentCountView = (TextView) view.findViewById(R.id.ic);
        bulletSwitchIcon = (ImageView) view.findViewById(R.id.va);
        bulletLabel=(TextView)view.findViewById(R.id.v_);
        bulletSwitchLayout = (RelativeLayout) view.findViewById(R.id.v9);
        bulletSwitchLayout.setOnClickListener(this);
        closeLayout = (RelativeLayout) view.findViewById(R.id.v8);
        closeLayout.setOnClickListener(this);

        // jq is used while the switch is on and jp while it is off; onClick swaps them the same
        // way when toggling.
        if (CommentSwitchManager.getInstance().isSwitchOn()) {
            bulletSwitchIcon.setBackgroundResource(R.drawable.jq);
        } else {
            bulletSwitchIcon.setBackgroundResource(R.drawable.jp);
        }

        reportPageExposure(view);

        ((NestedScrollFrameLayout) view.findViewById(R.id.v7))
                .setCallback(new NestedScrollFrameLayout.ScrollCallback() {
                    @Override
                    public boolean shouldIntercept(float dx, float dy) {
                        // The sheet intercepts only while the list is scrolled to its top, so
                        // drags inside a scrolled list still scroll the list. Before the list
                        // fragment exists this returns false.
                        return commentListFragment != null && commentListFragment.isAtTop();
                    }

                    @Override
                    public void onScrollEnd() {
                        // Without a fragment manager the fragment is no longer attached, so
                        // dismissal is skipped.
                        if (getFragmentManager() == null) {
                            return;
                        }
                        dismissPopup();
                    }
                });
    }

    @Override
    protected Fragment createContentFragment() {
        // Also keeps a reference so the scroll callback can ask the list whether it is at its top.
        commentListFragment = CommentListFragment2.newInstance(dataKey, postDataKey, commentId, isAutoMode);
        return commentListFragment;
    }

    @Override
    protected int getContainerViewId() {
        return R.id.vb;
    }

    @Override
    protected int getSheetViewId() {
        return R.id.v7;
    }

    /**
     * The element id names the action a click would perform: "shut" while the switch is on, "open"
     * while it is off. onClick swaps it after each toggle.
     */
    private void reportPageExposure(View view) {
        ReportUtil2.setPageId(view, "page_comment");
        if (CommentSwitchManager.getInstance().isSwitchOn()) {
            ReportUtil2.reportElementId(bulletSwitchLayout, "bulletscreen_switch_shut");
        } else {
            ReportUtil2.reportElementId(bulletSwitchLayout, "bulletscreen_switch_open");
        }
        ReportUtil2.setClickPolicy(bulletSwitchLayout);
    }

    /**
     * Optional outside listener that receives each non-null summary after this dialog updates its
     * header.
     */
    public void setSummaryListener(CommentListFragment2.CommentListListener summaryListener) {
        this.summaryListener = summaryListener;
    }

    @Override
    public void onSummaryChanged(CommentSummaryInfo summaryInfo) {
        // A null summary is ignored, so the header keeps its previous count and visibility.
        if (summaryInfo != null) {
            commentCountView.setText(MiscUtils.getFormattedString(R.string.c3, StringFormatUtils.formatCountWithW(summaryInfo.commentCount)));
            NullSafe.ifPresent(summaryListener, (listener) -> listener.onSummaryChanged(summaryInfo));
            // A count of 0 shows the c0 text; any other count is formatted with formatCountWithW
            // and inserted into o2.
            commentCountView.setText(summaryInfo.commentCount == 0
                    ? MiscUtils.getStringSafe(R.string.c0)
                    : MiscUtils.getFormattedString(R.string.o2, StringFormatUtils.formatCountWithW(summaryInfo.commentCount)));

            // When the close button is requested it replaces the bullet switch entirely. Otherwise
            // the switch shows only when there is at least one comment, so a count of 0 hides it.
            if (showCloseButton) {
                closeLayout.setVisibility(View.VISIBLE);
                bulletSwitchIcon.setVisibility(View.GONE);
                bulletLabel.setVisibility(View.GONE);
            }else{
                closeLayout.setVisibility(View.GONE);
                if(summaryInfo.commentCount>0){
                    bulletSwitchIcon.setVisibility(View.VISIBLE);
                    bulletLabel.setVisibility(View.VISIBLE);
                }else {
                    bulletSwitchIcon.setVisibility(View.GONE);
                    bulletLabel.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onCommentIdChanged(String commentId) {
        // The list passes its current comment id after each successful page; it is stored as the
        // page id for the bullet switch action report and stays null until the first call.
        pageId = commentId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.v8:
                dismissPopup();
                break;

            case R.id.v9:
                int actionStatus;
                // Turning the switch off reports actionStatus 2, turning it on reports 1; the icon
                // and element id are updated to match the new state.
                if (CommentSwitchManager.getInstance().isSwitchOn()) {
                    CommentSwitchManager.getInstance().setSwitchStatus(false);
                    actionStatus = 2;
                    ReportUtil2.reportElementId(bulletSwitchLayout,"bulletscreen_switch_open");
                    bulletSwitchIcon.setBackgroundResource(R.drawable.jp);
                } else {
                    actionStatus = 1;
                    CommentSwitchManager.getInstance().setSwitchStatus(true);
                    ReportUtil2.reportElementId(bulletSwitchLayout,"bulletscreen_switch_shut");
                    bulletSwitchIcon.setBackgroundResource(R.drawable.jq);
                }
                // Listeners are notified after the state change, so isSwitchOn() here already
                // returns the new value.
                CommentSwitchManager.getInstance().getListeners().startNotify(listener ->
                        listener.onSwitchChanged(CommentSwitchManager.getInstance().isSwitchOn()));
                ActionReporter.reportUserAction(UserActionParamBuilder.create()
                                .area("99")
                                .bigPosition("0")
                                .smallPosition("2")
                                .actionId(100102)
                                .type(4)
                                .actionStatus(actionStatus)
                        , "", pageId);
                break;
        }
        // Every click is passed on for reporting, including clicks on ids that match no case.
        VideoReportAgent.getInstance().onViewClicked(view);
    }
}
