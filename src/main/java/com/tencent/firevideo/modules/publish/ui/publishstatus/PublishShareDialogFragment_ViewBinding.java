/*
 * Binds the dialog fragment's views and wires its click handlers after the layout is inflated. It
 * keeps each clickable view so that unbind can detach its listener and drop the fragment's field
 * references. The fragment's four share image views all route to share(view), and a fifth view
 * with no field routes to close().
 */
package com.tencent.firevideo.modules.publish.ui.publishstatus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

public class PublishShareDialogFragment_ViewBinding implements Unbinder {
  private PublishShareDialogFragment target;

  private View share1View;

  private View share2View;

  private View share3View;

  private View share4View;

  private View closeView;

  @UiThread
  public PublishShareDialogFragment_ViewBinding(final PublishShareDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDialogBgIv = Utils.findRequiredViewAsType(source, R.id.abw, "field 'mDialogBgIv'", TXImageView.class);
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.aby, "field 'mMessageTv'", TextView.class);
    target.mPagview = Utils.findRequiredViewAsType(source, R.id.abx, "field 'mPagview'", TxPAGView.class);
    // The view is found once and then cast, because the same view is both a field and a click
    // source. The description text appears in the exception if it is missing.
    view = Utils.findRequiredView(source, R.id.abz, "field 'mShare1Iv' and method 'share'");
    target.mShare1Iv = Utils.castView(view, R.id.abz, "field 'mShare1Iv'", ImageView.class);
    share1View = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its posted
    // re-enable has run, which also covers clicks on the other bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four slots call the same method, which tells them apart only by the view's tag.
        target.share(p0);
      }
    });
    target.mShare1Tv = Utils.findRequiredViewAsType(source, R.id.ac1, "field 'mShare1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac0, "field 'mShare2Iv' and method 'share'");
    target.mShare2Iv = Utils.castView(view, R.id.ac0, "field 'mShare2Iv'", ImageView.class);
    share2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mShare2Tv = Utils.findRequiredViewAsType(source, R.id.ac3, "field 'mShare2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac2, "field 'mShare3Iv' and method 'share'");
    target.mShare3Iv = Utils.castView(view, R.id.ac2, "field 'mShare3Iv'", ImageView.class);
    share3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mShare3Tv = Utils.findRequiredViewAsType(source, R.id.ac5, "field 'mShare3Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ac4, "field 'mShare4Iv' and method 'share'");
    target.mShare4Iv = Utils.castView(view, R.id.ac4, "field 'mShare4Iv'", ImageView.class);
    share4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    target.mShare4Tv = Utils.findRequiredViewAsType(source, R.id.ac6, "field 'mShare4Tv'", TextView.class);
    // The close view has no field in the fragment. It is kept here only so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.ac7, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishShareDialogFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDialogBgIv = null;
    target.mMessageTv = null;
    target.mPagview = null;
    target.mShare1Iv = null;
    target.mShare1Tv = null;
    target.mShare2Iv = null;
    target.mShare2Tv = null;
    target.mShare3Iv = null;
    target.mShare3Tv = null;
    target.mShare4Iv = null;
    target.mShare4Tv = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through their
    // handlers after unbind.
    share1View.setOnClickListener(null);
    share1View = null;
    share2View.setOnClickListener(null);
    share2View = null;
    share3View.setOnClickListener(null);
    share3View = null;
    share4View.setOnClickListener(null);
    share4View = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
