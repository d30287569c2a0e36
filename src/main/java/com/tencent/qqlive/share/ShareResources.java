package com.tencent.qqlive.share;

/**
 * Resource holder that the share library reads instead of R: each member is the generated R value of
 * the same name.
 */
public final class ShareResources {

    private ShareResources() {
    }

    public static final class drawable {
        public static final int icon = R.drawable.icon;
        public static final int play_icon_weixin_share_3 = R.drawable.play_icon_weixin_share_3;
        public static final int share_copy = R.drawable.share_copy;
        public static final int share_download = R.drawable.share_download;
        public static final int share_friend = R.drawable.share_friend;
        public static final int share_icon_more = R.drawable.share_icon_more;
        public static final int share_img_circle_default = R.drawable.share_img_circle_default;
        public static final int share_qq = R.drawable.share_qq;
        public static final int share_qzone = R.drawable.share_qzone;
        public static final int share_wechat = R.drawable.share_wechat;
        public static final int share_weibo = R.drawable.share_weibo;
    }

    public static final class strings {
        public static final int share_copy = R.string.share_copy;
        public static final int share_mobile_qq = R.string.share_mobile_qq;
        public static final int share_more = R.string.share_more;
        public static final int share_qzone = R.string.share_qzone;
        public static final int share_sina_blog = R.string.share_sina_blog;
        public static final int share_video_local = R.string.share_video_local;
        public static final int share_weixin_circel = R.string.share_weixin_circel;
        public static final int share_weixin_friend = R.string.share_weixin_friend;
        public static final int sina_wb_app_not_install = R.string.sina_wb_app_not_install;
        public static final int weibosdk_demo_toast_auth_failed = R.string.weibosdk_demo_toast_auth_failed;
    }

    public static final class style {
        public static final int progressDialog = R.style.progressDialog;
    }

    public static final class layout {
        public static final int ona_layout_progressdialog = R.layout.ona_layout_progressdialog;
    }

    public static final class id {
        public static final int tipText = R.id.tipText;
    }

    public static final class styleable {
        public static final int[] CommonSharePanel = R.styleable.CommonSharePanel;
        public static final int CommonSharePanel_csp_dividerWidth = R.styleable.CommonSharePanel_csp_dividerWidth;
        public static final int CommonSharePanel_csp_horizontalSpacing = R.styleable.CommonSharePanel_csp_horizontalSpacing;
        public static final int CommonSharePanel_csp_numColumns = R.styleable.CommonSharePanel_csp_numColumns;
        public static final int CommonSharePanel_csp_style = R.styleable.CommonSharePanel_csp_style;
        public static final int CommonSharePanel_csp_verticalSpacing = R.styleable.CommonSharePanel_csp_verticalSpacing;
    }
}
