/*
 * Binds PrompterView's two dialogue lists and its video player to their layout views, and unbind
 * clears the three fields again. Each lookup throws an exception if the id is missing or the view
 * has the wrong type.
 */
package com.tencent.firevideo.modules.publish.ui.videorecord.prompter;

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

    target.rvDialogue916 = Utils.findRequiredViewAsType(source, R.id.aeg, "field 'rvDialogue916'", DialogueView.class);
    target.rvDialogue169 = Utils.findRequiredViewAsType(source, R.id.aeh, "field 'rvDialogue169'", DialogueView.class);
    target.flPlayer = Utils.findRequiredViewAsType(source, R.id.aei, "field 'flPlayer'", PrompterVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrompterView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialogue916 = null;
    target.rvDialogue169 = null;
    target.flPlayer = null;
  }
}
