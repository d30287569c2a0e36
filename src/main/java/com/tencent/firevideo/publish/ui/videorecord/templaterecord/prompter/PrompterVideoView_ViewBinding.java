/*
 * Binds the player frame and the play button of PrompterVideoView and routes their clicks to
 * onFlPlayerContentClicked and onIvPlayClicked through debouncing listeners. Each clicked view is
 * kept in its own field so that unbind can detach its listener. unbind then nulls the target
 * fields and those views, and throws if it is called a second time.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.aspectratioframelayout.VideoAspectRadioFrameLayout;

public class PrompterVideoView_ViewBinding implements Unbinder {
  private PrompterVideoView target;

  private View flPlayerContentView;

  private View ivPlayView;

  @UiThread
  public PrompterVideoView_ViewBinding(PrompterVideoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has another
    // type, so the layout must contain both views.
    view = Utils.findRequiredView(source, R.id.gl, "field 'flPlayerContent' and method 'onFlPlayerContentClicked'");
    target.flPlayerContent = Utils.castView(view, R.id.gl, "field 'flPlayerContent'", VideoAspectRadioFrameLayout.class);
    flPlayerContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFlPlayerContentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.oc, "field 'ivPlay' and method 'onIvPlayClicked'");
    target.ivPlay = Utils.castView(view, R.id.oc, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onIvPlayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrompterVideoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPlayerContent = null;
    target.ivPlay = null;

    // The listeners are removed so that the views no longer call into the target after unbind.
    flPlayerContentView.setOnClickListener(null);
    flPlayerContentView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
