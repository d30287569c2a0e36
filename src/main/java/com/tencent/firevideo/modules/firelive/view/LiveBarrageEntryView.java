/*
 * Shows the live room's barrage entry: an icon and label that open the preset barrage dialog, plus
 * a share icon that posts a link-share configuration on the event bus. The view starts hidden with
 * a default icon and label. setTabInfo makes it visible, applies the tab's title and icon style,
 * creates the dialog, and only then wires the label's click, so the dialog exists before it can be
 * opened. Opening the dialog goes through a login check first.
 */
package com.tencent.firevideo.modules.firelive.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.base.share.ui.ShareDialogConfig;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.firelive.event.EventBusHelper;
import com.tencent.firevideo.modules.firelive.event.ShareConfigEvent;
import com.tencent.firevideo.modules.firelive.view2.LiveViewHelper;
import com.tencent.firevideo.modules.login.LoginSource;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.protocol.qqfire_jce.LiveTabExtraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播弹幕入口view，包含弹幕入口和分享按钮
 *
 */
public class LiveBarrageEntryView extends RelativeLayout {

    private TXImageView icon;
    private TextView barrageLabel;
    private ImageView shareIcon;
    private PresetBarrageDialogFragment presetDialog;
    /**
     * Built on the first share click and reused afterwards; it is rebuilt only if it is empty.
     */
    private List<com.tencent.qqlive.share.ui.ShareIcon> shareItems;

    public LiveBarrageEntryView(Context context) {
        this(context, null);
    }

    public LiveBarrageEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarrageEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.f7, this);
        icon = (TXImageView) findViewById(R.id.wr);
        barrageLabel = (TextView) findViewById(R.id.wt);
        shareIcon = (ImageView) findViewById(R.id.ws);
        //默认弹幕入口
        icon.updateImageView("", R.drawable.eq);
        barrageLabel.setText(StringUtils2.getResString(R.string.b1));
        shareIcon.setOnClickListener(new LiveBarrageEntryClickHandler(this));
        // Tags both clickable children with element ids for the report module.
        ReportUtil2.reportElementId(barrageLabel, "bulletscreenbox");
        ReportUtil2.reportElementId(shareIcon, "share");
        // Stays hidden until setTabInfo receives non-null tab info.
        setVisibility(GONE);
    }

    final void onShareClick(View view) {
        showShareDialog();
    }

    /**
     * 发送链接分享的配置事件
     */
    private void showShareDialog() {
        // Lazily creates a single link-share item, so later clicks post the same list.
        if (MiscUtils.isEmpty(shareItems)) {
            shareItems = new ArrayList<>();
            shareItems.add(new com.tencent.qqlive.share.ui.ShareIcon(202, R.drawable.gy, MiscUtils.getStringSafe(R.string.l6)));
        }
        // The view shows no dialog itself; it only posts the link share type and items on the
        // event bus.
        EventBusHelper.post(new ShareConfigEvent(ShareDialogConfig.ShareType.TYPE_LINK, shareItems));
    }

    public void setTabInfo(LiveTabExtraInfo tabInfo) {
        // A null tab info leaves the view hidden and unchanged.
        if (tabInfo == null) {
            return;
        }
        setVisibility(VISIBLE);
        // Keeps the default label text when the tab has no bar title.
        if (tabInfo.barInfo != null && !TextUtils.isEmpty(tabInfo.barInfo.title)) {
            barrageLabel.setText(tabInfo.barInfo.title);
        }
        LiveViewHelper.setBackground(icon, tabInfo.uiConfigInfo, R.drawable.eq);
        // A new dialog is made on every call, and newInstance also starts loading the preset
        // barrages for this key.
        presetDialog = PresetBarrageDialogFragment.newInstance(tabInfo.extraDataKey);
        // Set after presetDialog, so the click handler never sees a null dialog.
        barrageLabel.setOnClickListener(new LiveBarrageEntryDialogClickHandler(this));
    }
    
    final void showPresetDialog(View view) {
        // The dialog is shown only after the login requirement is met, using this view's context.
        CommonHelper.requireLogin(getContext(), LoginSource.BARRAGE, () -> presetDialog.show(getContext()));
    }
}
