package com.tencent.firevideo.modules.publish.ui.videorecord.templaterecord.prompter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The prompter shown over the record preview (inflated from its view stub): the shared prompter
 * view, with its PrompterInfo.
 */
public class PrompterView extends com.tencent.firevideo.modules.publish.ui.videorecord.prompter.PrompterView {

    public PrompterView(@NonNull Context context) {
        super(context);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PrompterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
