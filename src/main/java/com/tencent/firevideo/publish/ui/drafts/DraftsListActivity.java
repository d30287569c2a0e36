/*
 * Shows the user's saved drafts in a three-column grid and lets them open a draft, or select and
 * delete several at once. The activity is the view side of a DraftsContract pair. onResume asks
 * the presenter to load drafts from the intent extras, and the presenter answers through
 * showDrafts, removeDraft, refreshEmptyState, setDeleteEnabled and the loading-dialog methods. The
 * adapter is created on the first showDrafts call, and the title, empty-view and edit-mode helpers
 * all read it. Edit mode is entered from the edit button and left through back, delete or an
 * emptied list; it swaps the back icon and shows the select-all/delete bar.
 */
package com.tencent.firevideo.publish.ui.drafts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.dialog.ConfirmDialog;
import com.tencent.firevideo.publish.template.draft.api.IDraftItem;
import com.tencent.firevideo.publish.ui.PublishJumper;
import com.tencent.firevideo.utils.PagUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.view.TxPAGView;
import com.tencent.firevideo.view.decoration.GridSpacingItemDecoration;

import java.util.List;

public class DraftsListActivity extends CommonActivity implements DraftsContract.View, DraftsAdapter.Listener {

    @BindView(R.id.fj)
    ImageView ivBack;
    @BindView(R.id.fk)
    TextView tvTitle;
    @BindView(R.id.fl)
    TextView tvEdit;
    @BindView(R.id.fn)
    TextView tvSelectAll;
    @BindView(R.id.fo)
    TextView tvDelete;
    @BindView(R.id.fr)
    RecyclerView rvDrafts;
    @BindView(R.id.fm)
    LinearLayout llEditing;
    @BindView(R.id.fq)
    TxPAGView tpgEmpty;
    @BindView(R.id.fp)
    LinearLayout llEmpty;

    /**
     * Read once for the class and used as both the horizontal and the vertical gap of the grid
     * decoration.
     */
    private static final int itemSpacing = ViewUtils.getDimension(R.dimen.c9);

    /**
     * Format string that receives the draft count in updateTitle; defaultTitle is used when the
     * list is empty.
     */
    private final String countTitleFormat = StringUtils2.getString(R.string.hx);
    private final String defaultTitle = StringUtils2.getString(R.string.hw);

    private DraftsContract.Presenter presenter;
    private DraftsAdapter adapter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        ButterKnife.bind(this);

        tvTitle.setText(defaultTitle);
        // Created after binding, so presenter callbacks can already reach the bound views.
        presenter = new DraftsPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        // The empty-state animation may still be playing, so it is stopped together with the
        // presenter's release.
        PagUtils.stop(tpgEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made while another screen was in
        // front.
        presenter.loadDrafts(getIntent().getExtras());
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the screen when not editing.
        if (adapter != null && adapter.isEditMode()) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showDrafts(List<IDraftItem> drafts) {

        // The layout manager, adapter and spacing decoration are set up once; repeating
        // addItemDecoration on later loads would stack the spacing.
        if (adapter == null) {
            adapter = new DraftsAdapter(this);
            adapter.setListener(this);
            rvDrafts.setLayoutManager(new GridLayoutManager(this, 3));
            rvDrafts.setAdapter(adapter);
            rvDrafts.addItemDecoration(new GridSpacingItemDecoration(itemSpacing, itemSpacing));
        }

        adapter.setDrafts(drafts);
        updateTitle();
        updateEmptyView();
    }

    @Override
    public void removeDraft(IDraftItem draft) {
        adapter.remove(draft);
        // Only the title is refreshed here; the switch to the empty view is handled by
        // refreshEmptyState.
        updateTitle();
    }

    @Override
    public void showLoading(String title) {
        // Touches outside the dialog are ignored, but cancelling it (for example with the back
        // key) closes the whole screen.
        loadingDialog = ConfirmDialog.showLoading(this, title, true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(dialog -> this.finish());
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setDeleteEnabled(int selectedCount) {
        // Delete is usable only with at least one selection: a count of 0 disables it, and 3
        // enables it.
        tvDelete.setEnabled(selectedCount > 0);
    }

    //=======Listeners==============
    @Override
    public void onDraftClicked(int clickPosition, IDraftItem clickItem) {
        if (clickItem == null) {
            return;
        }
        //做下文件存在的判断
        presenter.checkVideoExists(clickItem).a(exists -> {
            if (exists) {
                PublishJumper.openDraft(this, clickItem);
            } else {
                //save loss - 删除草稿
                showMissingDialog(clickItem);
            }
        });
    }

    public void showMissingDialog(IDraftItem item) {
        String mainTitle = "本地视频已丢失，是否移除？";
        String rightLabel = "移除";
        String leftLabel = "取消";
        // Only the confirm button acts, deleting the draft through the presenter; cancel and
        // dismiss leave it in place.
        ConfirmDialog.showConfirm(this, mainTitle, rightLabel, leftLabel, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                presenter.deleteDraft(item);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @OnClick(R.id.fj)
    public void onIvBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.fl)
    public void onTvEditClicked() {
        setEditMode(true);
    }

    @OnClick(R.id.fn)
    public void onTvSelectAllClicked() {
        adapter.selectAll();
    }

    @OnClick(R.id.fo)
    public void onTvDeleteClicked() {
        // The selection is handed to the presenter first, and then edit mode is left, which also
        // disables delete.
        presenter.deleteDrafts(adapter.getSelectedItems());
        setEditMode(false);
    }

    @Override
    public void refreshEmptyState() {
        // Acts only once the list has become empty: it leaves edit mode and shows the empty view.
        if (isDraftsEmpty()) {
            setEditMode(false);
            updateEmptyView();
        }
    }

    //===========inner methods=======================

    private void updateTitle() {
        // With 5 drafts the count format is filled with 5; with none, the default title is shown.
        tvTitle.setText(isDraftsEmpty() ? defaultTitle : String.format(countTitleFormat, adapter.getItemCount()));
    }

    private void updateEmptyView() {
        boolean isEmpty = isDraftsEmpty();
        llEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvDrafts.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Edit is hidden while the list is empty or while the editing bar is already shown.
        tvEdit.setVisibility(isEmpty || llEditing.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The empty animation plays only while the empty view is visible and is stopped otherwise.
        if (isEmpty) {
            PagUtils.play(tpgEmpty, PagUtils.loadFile("default_empty.pag", true));
        } else {
            PagUtils.stop(tpgEmpty);
        }
    }

    private boolean isDraftsEmpty() {
        // Relies on the adapter that showDrafts creates.
        return adapter.getItemCount() == 0;
    }

    /**
     * Entering edit mode leaves the delete state to setDeleteEnabled callbacks, and leaving it
     * always disables delete.
     */
    private void setEditMode(boolean isEdit) {
        adapter.setEditMode(isEdit);
        ivBack.setImageResource(isEdit ? R.drawable.ia : R.drawable.i_);
        llEditing.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (!isEdit) {
            tvDelete.setEnabled(false);
        }
    }
}
