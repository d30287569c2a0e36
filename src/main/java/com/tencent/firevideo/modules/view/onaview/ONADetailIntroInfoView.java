/*
 * Shows a video's description text. setData takes an ONADetailIntroInfo, keeps its tvBoard, and
 * builds a PlayerInfo from it with PlayerUtilsFactory.create. fillDataToView then reads the
 * description from that PlayerInfo's extra and turns it into plain text when it contains angle
 * brackets. This view has no exposure data and ignores action listeners.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringUtils2;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailIntroInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.exposure_report.ExposureData;

import java.util.ArrayList;

/**
 * 视频描述
 */
public class ONADetailIntroInfoView extends LinearLayout implements IONAView {

    private TextView mTvTitle;
    private PlayerInfo mFireVideoInfo;
    private TelevisionBoard mTvBoard;

    private ONAViewTools.ItemHolderWrapper mWrapper;
    public ONADetailIntroInfoView(Context context) {
        this(context,null);
    }

    public ONADetailIntroInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ONADetailIntroInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(),R.layout.ft,this);
        mTvTitle = (TextView) findViewById(R.id.yu);
        mWrapper = new ONAViewTools.ItemHolderWrapper();
        setOrientation(VERTICAL);
    }

    private void fillDataToView() {
        // With no tvBoard nothing is rebuilt or redrawn, so the text from the previous board stays
        // on screen.
        if (mTvBoard == null) {
            return;
        }
        // Relies on fillFireVideoInfo having run first, as setData arranges.
        CharSequence videoDesc = mFireVideoInfo.getExtra().description;
        if (videoDesc == null) {
            videoDesc = "";
        } else if (StringUtils2.containsAngleBracket(videoDesc.toString())) {
            videoDesc = Html.fromHtml(videoDesc.toString()).toString();
        }
        mTvTitle.setText(videoDesc);
    }

    @Override
    public void setData(Object data) {
        // Any other type, including null, leaves the view unchanged.
        if (!(data instanceof ONADetailIntroInfo)) {
            return;
        }

        mTvBoard = ((ONADetailIntroInfo) data).tvBoard;
        // The PlayerInfo has to be built before fillDataToView reads its extra.
        fillFireVideoInfo();
        fillDataToView();
    }

    private void fillFireVideoInfo() {
        mFireVideoInfo = PlayerUtilsFactory.create(mTvBoard, null);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mWrapper;
    }

    @Override
    public ArrayList<ExposureData> getExposureReportData() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }
}
