/*
 * Generated view binding for the drafts list. The constructor finds each required view by id in
 * the source view and casts it into the matching activity field. It also attaches click listeners
 * that forward the back, edit, select-all and delete views to the activity's handlers. unbind
 * undoes this by nulling the fields and detaching the listeners, and can run only once.
 */
package com.tencent.firevideo.modules.publish.ui.drafts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class DraftsListActivity_ViewBinding implements Unbinder {
    private DraftsListActivity target;

    /**
     * Kept so unbind can detach the click listeners after the activity fields are cleared.
     */
    private View ivBackView;
    private View tvEditView;
    private View tvSelectAllView;
    private View tvDeleteView;

    @UiThread
    public DraftsListActivity_ViewBinding(final DraftsListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, naming the field and method in its
        // message, so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.gd, "field 'ivBack' and method 'onIvBackClicked'");
        target.ivBack = Utils.castView(view, R.id.gd, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIvBackClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ge, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gf, "field 'tvEdit' and method 'onTvEditClicked'");
        target.tvEdit = Utils.castView(view, R.id.gf, "field 'tvEdit'", TextView.class);
        tvEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gh, "field 'tvSelectAll' and method 'onTvSelectAllClicked'");
        target.tvSelectAll = Utils.castView(view, R.id.gh, "field 'tvSelectAll'", TextView.class);
        tvSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvSelectAllClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.gi, "field 'tvDelete' and method 'onTvDeleteClicked'");
        target.tvDelete = Utils.castView(view, R.id.gi, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvDeleteClicked();
            }
        });
        target.rvDrafts = Utils.findRequiredViewAsType(source, R.id.gl, "field 'rvDrafts'", RecyclerView.class);
        target.llEditing = Utils.findRequiredViewAsType(source, R.id.gg, "field 'llEditing'", LinearLayout.class);
        target.tpgEmpty = Utils.findRequiredViewAsType(source, R.id.gk, "field 'tpgEmpty'", TxPAGView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.gj, "field 'llEmpty'", LinearLayout.class);
        target.rlNote = Utils.findRequiredViewAsType(source, R.id.gm, "field 'rlNote'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftsListActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target means this binding no longer holds the activity.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvEdit = null;
        target.tvSelectAll = null;
        target.tvDelete = null;
        target.rvDrafts = null;
        target.llEditing = null;
        target.tpgEmpty = null;
        target.llEmpty = null;
        target.rlNote = null;

        // Detaching the listeners removes the link from the views back to the activity's handlers.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvEditView.setOnClickListener(null);
        tvEditView = null;
        tvSelectAllView.setOnClickListener(null);
        tvSelectAllView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
