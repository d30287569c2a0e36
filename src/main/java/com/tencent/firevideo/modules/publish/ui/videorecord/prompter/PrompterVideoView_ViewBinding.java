/*
 * Connects PrompterVideoView's three view fields and its two click handlers to the inflated
 * layout, and unbind undoes this. Each required lookup throws an exception naming the field when
 * the view id is missing or the view has the wrong type. Clicks go through
 * DebouncingOnClickListener, which drops repeated clicks that arrive too close together.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;

public class PrompterVideoView_ViewBinding implements Unbinder {
  private PrompterVideoView target;

  /**
   * Kept so that unbind can detach the click listener after the target's own field has been
   * cleared.
   */
  private View flPlayerContentView;

  private View ivPlayView;

  @UiThread
  public PrompterVideoView_ViewBinding(final PrompterVideoView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hz, "field 'flPlayerContent' and method 'onFlPlayerContentClicked'");
    target.flPlayerContent = Utils.castView(view, R.id.hz, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
    flPlayerContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlPlayerContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ah8, "field 'ivPlay' and method 'onIvPlayClicked'");
    target.ivPlay = Utils.castView(view, R.id.ah8, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvPlayClicked();
      }
    });
    target.tvExample916 = Utils.findRequiredViewAsType(source, R.id.ah9, "field 'tvExample916'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrompterVideoView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPlayerContent = null;
    target.ivPlay = null;
    target.tvExample916 = null;

    flPlayerContentView.setOnClickListener(null);
    flPlayerContentView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
