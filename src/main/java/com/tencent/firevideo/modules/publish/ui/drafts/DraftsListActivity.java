/*
 * Shows saved drafts in a three-column grid and lets the user open, bulk-select and delete them,
 * with a presenter doing the loading and deleting. The presenter calls back into showDrafts,
 * removeDraft, onDraftsEmptied, showProgress and hideProgress, while this activity owns the
 * adapter and all visibility state. The adapter is created on the first showDrafts, so methods
 * that touch it expect drafts to have arrived once. Edit mode is one shared toggle: setEditMode
 * updates the adapter, the editing bar, the edit button and a tag on the back icon that both
 * reporting and back handling read.
 */
package com.tencent.firevideo.modules.publish.ui.drafts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.component.dialog.DialogUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.PagUtils;
import com.tencent.firevideo.modules.publish.report.PublishReporter;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateConstant;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.share.ui.decoration.GridSpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class DraftsListActivity extends CommonActivity implements DraftsContract.DraftsView, DraftsAdapter.SelectionListener {
    private static final int itemSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.cc);
    private final String selectedCountFormat = ResourceUtils.getString(R.string.drafts_title_count);
    private final String defaultTitle = ResourceUtils.getString(R.string.drafts_title);
    /**
     * These fields are filled by the generated binding during ButterKnife.bind in onCreate and are
     * null before that call.
     */
    @BindView(R.id.gd)
    ImageView ivBack;
    @BindView(R.id.ge)
    TextView tvTitle;
    @BindView(R.id.gf)
    TextView tvEdit;
    @BindView(R.id.gh)
    TextView tvSelectAll;
    @BindView(R.id.gi)
    TextView tvDelete;
    @BindView(R.id.gl)
    RecyclerView rvDrafts;
    @BindView(R.id.gg)
    LinearLayout llEditing;
    @BindView(R.id.gk)
    TxPAGView tpgEmpty;
    @BindView(R.id.gj)
    LinearLayout llEmpty;
    @BindView(R.id.gm)
    RelativeLayout rlNote;
    private DraftsContract.DraftsPresenter presenter;
    private DraftsAdapter adapter;
    /**
     * Non-null only while a loading dialog is showing; showProgress checks it so a second dialog
     * is never stacked.
     */
    private DialogFragment loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drafts_list);

        // Binding has to come before any use of the view fields, including the title set just
        // below.
        ButterKnife.bind(this);

        tvTitle.setText(defaultTitle);

        presenter = new DraftsPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();

        // Stops the empty-state animation that updateEmptyState may have started.
        PagUtils.stop(tpgEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume rather than once, so drafts changed while another screen was in
        // front appear when the user returns.
        presenter.loadDrafts(getIntent().getExtras());
    }

    @Override
    public void showDrafts(List<IDraftItem> drafts) {
        // Adapter, layout manager and decoration are set up only on the first call; adding the
        // decoration on every reload would stack extra spacing on each item.
        if (adapter == null) {
            adapter = new DraftsAdapter(this);
            adapter.setSelectionListener(this);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            rvDrafts.setLayoutManager(layoutManager);
            rvDrafts.setAdapter(adapter);
            rvDrafts.addItemDecoration(new GridSpacingDecoration(itemSpacing, itemSpacing));
        }

        // Later calls only replace the data, then refresh the title and the empty placeholder from
        // the new count.
        adapter.setDrafts(drafts);
        updateTitle();
        updateEmptyState();
    }

    @Override
    public void removeDraft(IDraftItem item) {
        // Only the title is refreshed here; switching to the empty placeholder is left to
        // onDraftsEmptied.
        adapter.removeDraft(item);
        updateTitle();
    }

    @Override
    public void showProgress(String msg) {
        if (loadingDialog == null) {
            // Cancelling this dialog finishes the activity through FinishOnCancelListener.
            loadingDialog = DialogUtils.showLoadingDialog(this, msg, true, true, false, new FinishOnCancelListener(this));
        }
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissDialog(loadingDialog);
        // Clearing the field lets the next showProgress open a fresh dialog.
        loadingDialog = null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateDeleteEnabled(int count) {
        // A count of zero disables delete; any selection enables it.
        tvDelete.setEnabled(count > 0);
    }

    @Override
    public void onDraftItemClick(int position, IDraftItem draft) {
        if (draft == null) {
            return;
        }

        // A true result from the presenter's check opens the draft for editing; false offers to
        // remove the draft instead.
        presenter.checkVideoExists(draft).subscribe(
                isProcessed -> {
                    if (isProcessed) {
                        editDraft(draft);
                    } else {
                        confirmDeleteDraft(draft);
                    }
                }
        );
    }

    public void editDraft(IDraftItem draft) {
        // Drafts of these two template types pass through a confirmation dialog before opening;
        // other types open at once.
        if (draft.templateType() == ITemplateConstant.TEMPLATE_TYPE_DRAMA || draft.templateType() == ITemplateConstant.TEMPLATE_TYPE_RHYTHM) {
            DialogUtils.showConfirmDialog(this, ResourceUtils.getString(R.string.rk), ResourceUtils.getString(R.string.ok), ResourceUtils.getString(R.string.dn), new DialogUtils.DialogCallback2() {
                @Override
                public void onConfirm() {
                    DraftEditor.openDraft(DraftsListActivity.this, draft);
                }
            });
        } else {
            DraftEditor.openDraft(DraftsListActivity.this, draft);
        }
    }

    @OnClick
    public void onIvBackClicked() {
        // The tag set by setEditMode gives the report value: tag 1 reports 1, tag 0 or no tag yet
        // reports 0. It is read before handleBack can leave edit mode.
        PublishReporter.report("", 100201, ivBack.getTag() != null && (int) ivBack.getTag() != 0 ? 1 : 0);
        handleBack();
    }

    @OnClick
    public void onTvEditClicked() {
        setEditMode(true);
        PublishReporter.report("", 100101, -1);
    }

    @OnClick
    public void onTvSelectAllClicked() {
        adapter.selectAll();
        PublishReporter.report("", 100101, -1);
    }

    @OnClick
    public void onTvDeleteClicked() {
        // Deletes whatever the adapter has selected, then leaves edit mode, which also disables
        // the delete button.
        presenter.deleteDrafts(adapter.getSelectedDrafts());

        PublishReporter.report("", 100101, adapter.isAllSelected() ? 0 : 1);

        setEditMode(false);
    }

    @Override
    public void onDraftsEmptied() {
        // Acts only when the adapter really has no items left.
        if (isEmpty()) {
            setEditMode(false);
            updateEmptyState();
        }
    }

    private void updateTitle() {
        // With no drafts the plain title is shown; otherwise the format gets the total item count,
        // so five drafts fill it with 5.
        tvTitle.setText(isEmpty() ? defaultTitle : String.format(selectedCountFormat, adapter.getItemCount()));
    }

    private void updateEmptyState() {
        boolean empty = isEmpty();
        llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rlNote.setVisibility(empty ? View.GONE : View.VISIBLE);
        rvDrafts.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The edit button stays hidden while the list is empty or the editing bar is visible.
        tvEdit.setVisibility((empty || (llEditing.getVisibility() == View.VISIBLE)) ? View.GONE : View.VISIBLE);
        if (empty) {
            PagUtils.play(tpgEmpty, PagUtils.load("default_empty.pag", true));
        } else {
            PagUtils.stop(tpgEmpty);
        }
    }

    private boolean isEmpty() {
        return adapter.getItemCount() == 0;
    }

    private void setEditMode(boolean isEdit) {
        adapter.setEditing(isEdit);
        if (isEdit) {
            // Tag 1 or 0 records the mode for the report in onIvBackClicked.
            ivBack.setTag(1);
        } else {
            ivBack.setTag(0);
        }
        ivBack.setImageResource(isEdit ? R.drawable.jy : R.drawable.jx);
        llEditing.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);

        // Leaving edit mode disables delete; updateDeleteEnabled turns it back on once something
        // is selected.
        if (!isEdit) {
            tvDelete.setEnabled(false);
        }
    }

    public void confirmDeleteDraft(IDraftItem draft) {
        String title = "本地视频不见啦，要从草稿箱移除吗？";
        String buttonText = ResourceUtils.getString(R.string.dn);

        DialogUtils.showConfirmDialog(this, title, ResourceUtils.getString(2131296418), buttonText, new DialogUtils.DialogCallback2() {
            @Override
            public void onConfirm() {
                presenter.deleteDraft(draft);
            }
        });
    }

    private void handleBack() {
        // In edit mode back only leaves edit mode; otherwise it does the normal back action. The
        // null check covers a back press before any drafts arrived.
        if (adapter != null && adapter.isEditing()) {
            setEditMode(false);
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is always consumed so it goes through handleBack; other keys fall to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                handled = true;
                break;
        }

        return handled ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity weakly so the dialog's listener does not keep it in memory; if the
     * activity is already gone, cancelling does nothing.
     */
    static class FinishOnCancelListener implements DialogInterface.OnCancelListener {
        WeakReference<DraftsListActivity> activityRef;

        FinishOnCancelListener(DraftsListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public boolean needReport() {
        return true;
    }
}
