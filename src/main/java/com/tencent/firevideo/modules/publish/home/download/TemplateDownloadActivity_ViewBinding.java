/*
 * Wires the activity's annotated fields and click handlers to views found in the given source
 * view. The constructor looks up each required view by id, assigns it to the target, and attaches
 * debouncing click listeners that call retry and close. unbind undoes this and can run only once.
 */
package com.tencent.firevideo.modules.publish.home.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.player.DINAlternateBoldTextView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.firevideo.modules.view.tipsview.CommonTipsView;

public class TemplateDownloadActivity_ViewBinding implements Unbinder {
  private TemplateDownloadActivity target;

  private View retryView;

  private View closeView;

  @UiThread
  public TemplateDownloadActivity_ViewBinding(TemplateDownloadActivity target, View source) {
    this.target = target;

    target.mPagView = Utils.findRequiredViewAsType(source, R.id.jp, "field 'mPagView'", TxPAGView.class);
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.jq, "field 'mLoadingTv'", TextView.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.jr, "field 'mProgressTv'", DINAlternateBoldTextView.class);
    View view;
    // The tips view is both a field and a click target, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.js, "field 'mTipsView' and method 'retry'");
    target.mTipsView = Utils.castView(view, R.id.js, "field 'mTipsView'", CommonTipsView.class);
    // Kept so unbind can remove the listener later.
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.jo, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateDownloadActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagView = null;
    target.mLoadingTv = null;
    target.mProgressTv = null;
    target.mTipsView = null;

    // Clearing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    retryView.setOnClickListener(null);
    retryView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
