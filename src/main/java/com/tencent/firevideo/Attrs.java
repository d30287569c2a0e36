package com.tencent.firevideo;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name.
 */
public final class Attrs {

    private Attrs() {
    }

    public static final class Styleable {
        public static final int[] TemplateButton = R.styleable.TemplateButton;
    }
}
