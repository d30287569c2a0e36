/*
 * Binds the two dialogue lists and the sample player of PrompterView by id and type, and fails on
 * a missing or mistyped view. unbind clears all three fields and throws if it is called twice.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.firevideo.R;

public class PrompterView_ViewBinding implements Unbinder {
  private PrompterView target;

  @UiThread
  public PrompterView_ViewBinding(PrompterView target, View source) {
    this.target = target;

    // Both lists must exist in the layout, even though only one is shown at a time.
    target.rvDialogue916 = Utils.findRequiredViewAsType(source, R.id.a2s, "field 'rvDialogue916'", DialogueView.class);
    target.rvDialogue169 = Utils.findRequiredViewAsType(source, R.id.a2t, "field 'rvDialogue169'", DialogueView.class);
    target.flPlayer = Utils.findRequiredViewAsType(source, R.id.a2u, "field 'flPlayer'", PrompterVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrompterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialogue916 = null;
    target.rvDialogue169 = null;
    target.flPlayer = null;
  }
}
