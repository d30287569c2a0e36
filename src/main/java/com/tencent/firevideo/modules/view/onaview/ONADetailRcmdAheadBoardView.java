/*
 * Shows one optional title line taken from an ONADetailRcmdAheadBoard's titleInfo. setData skips
 * wrong types and the very same board object that is already shown, and otherwise stores the board
 * and refreshes the text. The text view is hidden first and made visible only when the title is
 * not empty. The view supplies no item holder wrapper and ignores action listeners.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ONADetailRcmdAheadBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TitleLine;

/**
 * "相关推荐"之前板块
 */
public class ONADetailRcmdAheadBoardView extends RelativeLayout implements IONAView {

    private TextView mTextView;
    private ONADetailRcmdAheadBoard mONADetailRcmdAheadBoard;

    public ONADetailRcmdAheadBoardView(Context context) {
        this(context, null);
    }

    public ONADetailRcmdAheadBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONADetailRcmdAheadBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fu, this);
        mTextView = findViewById(R.id.oc);
    }

    @Override
    public void setData(Object data) {
        // The check compares object identity, so a new board object with the same content is still
        // rebound.
        if(!(data instanceof ONADetailRcmdAheadBoard) || data == mONADetailRcmdAheadBoard){
            return;
        }
        mONADetailRcmdAheadBoard = (ONADetailRcmdAheadBoard) data;
        fillDataToUi();
    }

    private void fillDataToUi(){
        // Hiding first means a board with no titleInfo or an empty title hides any title left over
        // from the previous board.
        mTextView.setVisibility(GONE);
        if(this.mONADetailRcmdAheadBoard.titleInfo != null){
            TitleLine titleLine = this.mONADetailRcmdAheadBoard.titleInfo;
            if (!MiscUtils.isEmpty((CharSequence) titleLine.title)) {
                mTextView.setVisibility(VISIBLE);
                mTextView.setText(titleLine.title);
            }
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        // Unlike the other board views, this one returns no wrapper, so callers get null.
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }
}
