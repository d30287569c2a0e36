package com.tencent.firevideo;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class Styleable {
        public static final int[] EffectItemViewLayout = R.styleable.EffectItemViewLayout;
    }

    public static final class Styleables {
        public static final int[] RecordProgressView = R.styleable.RecordProgressView;
        public static final int[] RoundRectParent = R.styleable.RoundRectParent;
        public static final int[] ViewBackgroundHelper = R.styleable.ViewBackgroundHelper;
    }

    public static final class styleable {
        public static final int[] RecordActionSwitchView = R.styleable.RecordActionSwitchView;
    }
}
