/*
 * Shows up to two boards from an ONAPosterCardList side by side as two poster cards. setData reads
 * the dislike flag from the item holder wrapper and derives a share scene from the page config,
 * then binds the first two boards to the left and right cards. onViewReExposure asks each visible
 * card to share to the platform for the current page context. Jump listeners and element report
 * data go to both cards.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.view.onaview.listener.JumpListenerSetter;
import com.tencent.firevideo.modules.view.onaview.listener.JumpToBottomPageListener;
import com.tencent.firevideo.modules.view.onaview.commonview.PosterCardItemView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONAPosterCardList;
import com.tencent.firevideo.protocol.qqfire_jce.ONATelevisionBoard;
import com.tencent.qqlive.utils.BaseUtils;

import java.util.ArrayList;

/**
 * 卡片双列
 */
public class ONAPosterCardListView extends LinearLayout implements IONAView, JumpListenerSetter {
    /**
     * Found once in initViews, which every constructor runs, so every other method can use both
     * cards without null checks.
     */
    private PosterCardItemView viewCardLeft;
    private PosterCardItemView viewCardRight;
    private ONAViewTools.ItemHolderWrapper itemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
    /**
     * Keeps the value from an earlier setData when the wrapper holds no Boolean under the dislike
     * key.
     */
    private boolean isShowDislike;

    public ONAPosterCardListView(Context context) {
        this(context, null);
    }

    public ONAPosterCardListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONAPosterCardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mf, this);
        viewCardLeft = (PosterCardItemView) this.findViewById(R.id.acf);
        viewCardRight = (PosterCardItemView) this.findViewById(R.id.acg);
    }

    @Override
    public void setData(Object data) {
        // Other data types and an empty board list return early and leave both cards showing
        // whatever they held before.
        if (data instanceof ONAPosterCardList) {
            ONAPosterCardList tvBoardList = (ONAPosterCardList) data;
            ArrayList<ONATelevisionBoard> dataList = tvBoardList.tvBoardList;
            if (BaseUtils.isEmpty(dataList)) {
                return;
            }
            if (getItemHolderWrapper().get("key_share_dislike_show_status") instanceof Boolean) {
                isShowDislike = (boolean) getItemHolderWrapper().get("key_share_dislike_show_status");
            }
            int shareScene = getShareScene();
            // The left card always shows the first board. The right card is rebound only when a
            // second board exists; otherwise it is hidden.
            viewCardLeft.bindBoard(dataList.get(0), isShowDislike, shareScene);
            if (dataList.size() > 1) {
                viewCardRight.setVisibility(View.VISIBLE);
                viewCardRight.bindBoard(dataList.get(1), isShowDislike, shareScene);
            } else {
                viewCardRight.setVisibility(View.INVISIBLE);
            }
            // Report data goes to both cards, the hidden right card too.
            viewCardLeft.setElementReportData(getItemHolderWrapper().itemHolder.elementData);
            viewCardRight.setElementReportData(getItemHolderWrapper().itemHolder.elementData);
        }
    }

    /**
     * Page context "TopicDetail" gives 2, even when a channelId is also set. Otherwise a non-null
     * channelId gives 0, and with neither set the result is -1.
     */
    private int getShareScene() {
        if (MiscUtils.objectsEqual(getConfig("key_page_context"), "TopicDetail")) {
            return 2;
        } else {
            if (getConfig("channelId") != null) {
                return 0;
            }
            return -1;
        }
    }

    @Override
    public void onViewReExposure() {
        String pageContext = (String) getConfig("key_page_context");
        // With no page context neither card shares.
        if (TextUtils.isEmpty(pageContext)) {
            return;
        }
        viewCardLeft.shareToPlatform(pageContext);
        // A hidden right card still holds an earlier item's board.
        if (viewCardRight.getVisibility() == View.VISIBLE) {
            viewCardRight.shareToPlatform(pageContext);
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public boolean isChildViewNeedReport() {
        return true;
    }

    /**
     * Left empty, so listeners passed here are dropped.
     */
    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setJumpToBottomPageListener(JumpToBottomPageListener listener) {
        // The same listener goes to both cards, including a hidden right card.
        viewCardLeft.setJumpToBottomPageListener(listener);
        viewCardRight.setJumpToBottomPageListener(listener);
    }
}
