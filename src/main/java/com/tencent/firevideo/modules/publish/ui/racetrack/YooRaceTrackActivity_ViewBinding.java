/*
 * Binds three views by id into the race track activity's fields, and nulls them on unbind.
 */
package com.tencent.firevideo.modules.publish.ui.racetrack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

public class YooRaceTrackActivity_ViewBinding implements Unbinder {
  private YooRaceTrackActivity target;

  @UiThread
  public YooRaceTrackActivity_ViewBinding(YooRaceTrackActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type makes the lookup fail with an exception naming the field
    // given in the string argument.
    target.racetrack_iv_back = Utils.findRequiredViewAsType(source, R.id.le, "field 'racetrack_iv_back'", ImageView.class);
    target.racetrack_tv_finish = Utils.findRequiredViewAsType(source, R.id.lf, "field 'racetrack_tv_finish'", TextView.class);
    target.racetrack_recycle_view_layout = Utils.findRequiredViewAsType(source, R.id.lh, "field 'racetrack_recycle_view_layout'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YooRaceTrackActivity target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a repeat call is caught by the check above.
    this.target = null;

    target.racetrack_iv_back = null;
    target.racetrack_tv_finish = null;
    target.racetrack_recycle_view_layout = null;
  }
}
