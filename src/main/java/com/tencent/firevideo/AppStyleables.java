package com.tencent.firevideo;

/**
 * Resource holder that views read instead of R: each member is the generated R value of the same name,
 * or, for the title bar's children, the id that the same view's click handler compares against.
 */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class ResourceId {
        public static final int ctl_title_bar = R.id.ctl_title_bar;
        public static final int iv_action = R.id.wq;
        public static final int iv_back = R.id.nf;
        public static final int iv_second_action = R.id.abk;
        public static final int tv_action = R.id.abl;
        public static final int tv_left_skip = R.id.abj;
        public static final int tv_title = R.id.oc;
        public static final int view_split_line = R.id.view_split_line;
    }

    public static final class ResourceStyleable {
        public static final int[] CommonHeadView = R.styleable.CommonHeadView;
        public static final int[] CommonPosterImageView = R.styleable.CommonPosterImageView;
        public static final int[] ContainerBarrageView = R.styleable.ContainerBarrageView;
        public static final int[] H5BaseView = R.styleable.H5BaseView;
        public static final int[] H5TitleBar = R.styleable.H5TitleBar;
        public static final int[] HomeTabItemView = R.styleable.HomeTabItemView;
        public static final int[] MarqueeTextView = R.styleable.MarqueeTextView;
        public static final int[] ProportionalFrameLayout = R.styleable.ProportionalFrameLayout;
        public static final int[] RoundRectParent = R.styleable.RoundRectParent;
        public static final int[] SettingItemView = R.styleable.SettingItemView;
        public static final int[] SettingSwitchItemView = R.styleable.SettingSwitchItemView;
        public static final int[] SimpleRoundProgressView = R.styleable.SimpleRoundProgressView;
        public static final int[] TXTextView = R.styleable.TXTextView;
        public static final int[] Time = R.styleable.Time;
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int[] ViewBackgroundHelper = R.styleable.ViewBackgroundHelper;
    }

    public static final class Styleable {
        public static final int[] TemplateButton = R.styleable.TemplateButton;
    }

    public static final class styleable {
        public static final int[] FollowBtnView = R.styleable.FollowBtnView;
    }
}
