package com.tencent.firevideo.resources;

import com.tencent.firevideo.R;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name.
 */
public final class ResourceStyleable {

    private ResourceStyleable() {
    }

    public static final int[] TopicTagView = R.styleable.TopicTagView;
}
