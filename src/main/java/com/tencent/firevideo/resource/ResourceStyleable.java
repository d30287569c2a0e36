package com.tencent.firevideo.resource;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name.
 */
public final class ResourceStyleable {

    private ResourceStyleable() {
    }

    public static final int[] NewMsgNumberTipsView = R.styleable.NewMsgNumberTipsView;
}
