/*
 * Shows a poster card: poster image, first mark-label icon, two poster text lines, an actor avatar
 * with title and name, and a top-right tag; tapping the card runs its action. setData stores the
 * struct and fillData refreshes each child, and each helper hides its view when the data it needs
 * is missing. updateLayout then shifts the second line and the actor row vertically, depending on
 * whether the second line's text fits its width. It waits for a layout pass when that width is not
 * yet known.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.ActorInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.MarkLabel;
import com.tencent.firevideo.protocol.qqfire_jce.ONALeftIconRightText;
import com.tencent.firevideo.protocol.qqfire_jce.Poster;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

import java.util.ArrayList;

public class ONALeftIconRightTextView extends RelativeLayout implements View.OnClickListener, IONAView {

    /**
     * Replaced on every setData, with no identity check, so the same struct is filled again each
     * time it is passed.
     */
    private ONALeftIconRightText mONALeftIconRightText;

    private TXImageView mImgPost;
    private TXImageView mImgFirst;
    private TXImageView mImgThird;

    private TextView mTextFirst;
    private TextView mTextSecond;
    private TextView mTextThirdTitle;
    private TextView mTextThird;
    private TextView mTextRightTop;

    public ONALeftIconRightTextView(Context context) {
        this(context, null);
    }

    public ONALeftIconRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONALeftIconRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.f1, this);
        mImgPost = (TXImageView) findViewById(R.id.w4);
        mImgFirst = (TXImageView) findViewById(R.id.w5);
        mImgThird = (TXImageView) findViewById(R.id.w_);

        mTextFirst = (TextView) findViewById(R.id.w6);
        mTextSecond = (TextView) findViewById(R.id.w8);
        mTextThird = (TextView) findViewById(R.id.wa);
        mTextThirdTitle = (TextView) findViewById(R.id.w9);
        mTextRightTop = (TextView) findViewById(R.id.w7);
    }

    /**
     * A null struct or null poster returns before any view is touched, so all children and any
     * earlier click listener keep their previous state.
     */
    private void fillData() {
        if (mONALeftIconRightText == null) {
            return;
        }
        Poster poster = mONALeftIconRightText.poster;
        if (poster == null) {
            return;
        }
        mImgPost.updateImageView(poster.imageUrl, R.drawable.ep);
        updateFirstImg();
        updateThirdImg();
        updateFirstText(poster);
        updateSecondText(poster);
        updateThirdTitle();
        updateThirdText();
        updateRightTopText();
        // Must come after updateSecondText because it measures the text just set on mTextSecond.
        updateLayout();
        // The card becomes clickable only once a poster has been filled; onClick then runs the
        // stored struct's action.
        setOnClickListener(this);
    }

    /**
     * Only the first mark label is shown, and a missing poster, an empty list or a null first
     * label hides the icon.
     */
    private void updateFirstImg() {

        Poster poster = mONALeftIconRightText.poster;
        if (poster == null) {
            mImgFirst.setVisibility(View.GONE);
            return;
        }
        ArrayList<MarkLabel> markLabels = poster.markLabelList;
        if (markLabels == null || markLabels.size() == 0) {
            mImgFirst.setVisibility(View.GONE);
            return;
        }
        MarkLabel label = markLabels.get(0);
        if (label == null) {
            mImgFirst.setVisibility(View.GONE);
            return;
        }
        mImgFirst.setVisibility(View.VISIBLE);
        mImgFirst.updateImageView(label.markImageUrl, R.drawable.ep);
    }

    /**
     * The avatar is shown only when both actorInfo and its userInfo are present.
     */
    private void updateThirdImg() {
        ActorInfo actorInfo = mONALeftIconRightText.actorInfo;
        if (actorInfo == null) {
            mImgThird.setVisibility(View.GONE);
            return;
        }
        UserInfo userInfo = actorInfo.userInfo;
        if (userInfo == null) {
            mImgThird.setVisibility(View.GONE);
            return;
        }
        mImgThird.setVisibility(View.VISIBLE);
        mImgThird.updateImageView(userInfo.faceImageUrl, R.drawable.js);
    }

    private void updateFirstText(Poster poster) {
        AppUiUtils.setTextOrHide(mTextFirst, poster.firstLine);
    }

    private void updateSecondText(Poster poster) {
        AppUiUtils.setTextOrHide(mTextSecond, poster.secondLine);
    }

    private void updateThirdTitle() {
        ActorInfo actorInfo = mONALeftIconRightText.actorInfo;
        // TextUtils.isEmpty hides the title for both null and empty text.
        if (actorInfo == null || TextUtils.isEmpty(actorInfo.actorTitle)) {
            mTextThirdTitle.setVisibility(View.GONE);
            return;
        }
        mTextThirdTitle.setVisibility(View.VISIBLE);
        mTextThirdTitle.setText(actorInfo.actorTitle);
    }

    private void updateThirdText() {
        ActorInfo actorInfo = mONALeftIconRightText.actorInfo;
        // Only a null userName hides the name; an empty string still leaves the view visible.
        if (actorInfo == null || actorInfo.userInfo == null
                || actorInfo.userInfo.userName == null) {
            mTextThird.setVisibility(View.GONE);
            return;
        }
        mTextThird.setVisibility(View.VISIBLE);
        mTextThird.setText(actorInfo.userInfo.userName);
    }

    private void updateRightTopText() {
        IconTagText text = mONALeftIconRightText.rightTopText;
        // As with the name, only null text hides the tag.
        if (text == null || text.text == null) {
            mTextRightTop.setVisibility(View.GONE);
            return;
        }
        mTextRightTop.setVisibility(View.VISIBLE);
        mTextRightTop.setText(mONALeftIconRightText.rightTopText.text);
    }

    private void updateLayout() {
        // Compares the single-line text width with the view's width. Before the first layout,
        // getWidth() returns 0, so the comparison waits until the second line has been laid out.
        float secondMeasureText = mTextSecond.getPaint().measureText(mTextSecond.getText().toString());
        // Empty text measures 0, skips the wait and falls through to the reset branch, because 0
        // is never greater than the width.
        if (mTextSecond.getWidth() == 0 && secondMeasureText > 0) {
            mTextSecond.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so each wait runs once; the repeated call registers a new
                    // listener if the width is still 0.
                    v.removeOnLayoutChangeListener(this);
                    updateLayout();
                }
            });
            return;
        }
        // For example, text measuring 300px in a 250px view lifts the second line by 2dp and moves
        // the avatar, name and title 10dp down.
        if (secondMeasureText > mTextSecond.getWidth()) {
            mTextSecond.setTranslationY(DensityUtils.dipToPx(getContext(), -2.0F));
            mImgThird.setTranslationY(DensityUtils.dipToPx(getContext(), 10.0F));
            mTextThird.setTranslationY(DensityUtils.dipToPx(getContext(), 10.0F));
            mTextThirdTitle.setTranslationY(DensityUtils.dipToPx(getContext(), 10.0F));
        } else {
            // Reset to zero so a view filled earlier with long text does not keep the offsets.
            mTextSecond.setTranslationY(0);
            mImgThird.setTranslationY(0);
            mTextThird.setTranslationY(0);
            mTextThirdTitle.setTranslationY(0);
        }
    }


    @Override
    public void setData(Object obj) {
        // Objects of any other type, null included, are ignored and the current content stays.
        if (obj instanceof ONALeftIconRightText) {
            mONALeftIconRightText = (ONALeftIconRightText) obj;
            fillData();
        }
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the card itself run the action, and only once a struct has been set.
        if (view == this && mONALeftIconRightText != null) {
            ActionManager.doAction2(mONALeftIconRightText.action, getContext());
        }
        // Reports every click passed here, even one that ran no action.
        VideoReportAgent.getInstance().onViewClicked(view);
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return null;
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
    }
}
