/*
 * Displays an ONATopicTag in two parts: a banner (background image, tag text and icon, intro, the
 * first extra-info item and an action button) and a topic board (poster, avatar and user name). It
 * also acts as a playable item whose poster is the player's anchor view. fillDataToView fills the
 * views and requests the banner image asynchronously from ImageCacheManager. The listener checks
 * that the URL still matches before posting the bitmap to the main thread, where its bottom-left
 * pixel also tints the poster background. Clicks go to the IActionListener from
 * setOnActionListener, and launchPlayer needs both data and a ViewPlayController set beforehand.
 */
package com.tencent.firevideo.modules.view.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheRequestListener;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.UIType;
import com.tencent.firevideo.modules.player.attachable.PlayerConfig;
import com.tencent.firevideo.modules.player.attachable.ViewPlayController;
import com.tencent.firevideo.modules.player.factory.PlayerUtilsFactory;
import com.tencent.firevideo.modules.view.person.CommonHeadView;
import com.tencent.firevideo.plugin.publish.proxy.IActionListener;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.qqlive.module.videoreport.agent.VideoReportAgent;

public class ONATopicTagView extends RelativeLayout implements View.OnClickListener, IPlayableONAView {

    /**
     * Applied as equal left and right padding in initView.
     */
    private static final int PADDING_LR = AppUiUtils.getDimenPixelSize(R.dimen.ck);
    private ONAViewTools.ItemHolderWrapper mItemHolderWrapper;
    private TXImageView mBackground;
    private TextView mTagText;
    private TXImageView mTopicIcon;
    private TextView mIntro;
    private TXImageView mExtraIcon;
    private TextView mExtraText;
    private TextView mActionBtn;
    private IActionListener mActionListener;
    private CommonHeadView mAvatar;
    private TextView mUserName;
    private TXImageView mPoster;
    private ONATopicTag mJceData;

    /**
     * Null until setViewPlayController is called; until then doLaunchPlayer returns false.
     */
    private ViewPlayController mPlayController;

    public ONATopicTagView(Context context) {
        // Both shorter constructors chain into the three-argument one, so the wrapper and the
        // views are set up exactly once.
        this(context, null);
    }

    public ONATopicTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemHolderWrapper = new ONAViewTools.ItemHolderWrapper();
        initView(context);
    }

    @Override
    public void setOnActionListener(IActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void setData(Object data) {
        // Identity check: the same instance is not re-rendered, and other types are ignored.
        if (data instanceof ONATopicTag && mJceData != data) {
            mJceData = (ONATopicTag) data;
            fillDataToView();
        }
    }

    @Override
    public ONAViewTools.ItemHolderWrapper getItemHolderWrapper() {
        return mItemHolderWrapper;
    }

    @Override
    public void setViewPlayController(ViewPlayController controller) {
        mPlayController = controller;
    }

    @Override
    public boolean launchPlayer() {
        return doLaunchPlayer();
    }

    @Override
    public Object getPlayToken() {
        // The data object itself is the token, and doLaunchPlayer also passes it to the player
        // config as extra data.
        return mJceData;
    }

    @Override
    public View getPlayerReferenceView() {
        // The poster view is what the player attaches to, and its drawable is passed into the
        // player config.
        return mPoster;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ac_ is the poster; it fires the board's action, like the avatar and user name below.
            case R.id.ac_: {
                if (mActionListener != null && mJceData != null && mJceData.topicBoard != null &&
                        mJceData.topicBoard.action != null) {
                    mActionListener.onViewActionClick(mJceData.topicBoard.action, v, mJceData);
                }
                break;
            }
            // The banner views registered in initView share one handler.
            case R.id.ac3:
            case R.id.ac4:
            case R.id.ac5:
            case R.id.ac6:
            case R.id.ac7:
            case R.id.ac8:
            case R.id.ac9: {
                if (mActionListener != null && mJceData != null && mJceData.banner != null) {
                    Action action = null;
                    // The tag's action wins whenever it is non-null; here actions are only
                    // null-checked, and no URL test is made.
                    if (mJceData.banner.topicTag != null && mJceData.banner.topicTag.action != null) {
                        action = mJceData.banner.topicTag.action;
                    } else if (mJceData.banner.topicBar != null && mJceData.banner.topicBar.action != null){
                        action = mJceData.banner.topicBar.action;
                    }

                    if (action != null) {
                        mActionListener.onViewActionClick(action, v, mJceData);
                    }
                }
                break;
            }
            // Board views: avatar (acb) and user name (acc) fire the board's action.
            case R.id.aca:
            case R.id.acb:
            case R.id.acc: {
                if (mActionListener != null && mJceData != null && mJceData.topicBoard != null &&
                        mJceData.topicBoard.action != null) {
                    mActionListener.onViewActionClick(mJceData.topicBoard.action, v, mJceData);
                }
                break;
            }
        }

        // Reported for every click, whether or not an action was dispatched.
        VideoReportAgent.getInstance().onViewClicked(v);
    }

    private void initView(Context context) {
        // Inflated with this view as the root, so the children are attached directly before the
        // lookups below.
        LayoutInflater.from(context).inflate(R.layout.mc, this);
        setPadding(PADDING_LR, 0, PADDING_LR, 0);

        mBackground = (TXImageView) findViewById(R.id.ac3);
        mTagText = (TextView) findViewById(R.id.ac4);
        mTopicIcon = (TXImageView) findViewById(R.id.ac5);
        mIntro = (TextView) findViewById(R.id.ac6);
        mExtraIcon = (TXImageView) findViewById(R.id.ac7);
        mExtraText = (TextView) findViewById(R.id.ac8);
        mActionBtn = (TextView) findViewById(R.id.ac9);

        mAvatar = (CommonHeadView) findViewById(R.id.acb);
        mUserName = (TextView) findViewById(R.id.acc);
        mPoster = (TXImageView) findViewById(R.id.ac_);

        // Each view here routes clicks to onClick, which branches on the view id.
        mBackground.setOnClickListener(this);
        mTagText.setOnClickListener(this);
        mIntro.setOnClickListener(this);
        mExtraIcon.setOnClickListener(this);
        mExtraText.setOnClickListener(this);
        mActionBtn.setOnClickListener(this);

        mAvatar.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mPoster.setOnClickListener(this);
    }

    private void fillDataToView() {
        // When the banner is null, the banner views are not touched and keep whatever the previous
        // data put there.
        final TopicTagBanner topicTagBanner = mJceData.banner;
        if (topicTagBanner != null) {
            // The placeholder is set right after the request, but updateBackground posts the
            // bitmap to the main thread, so a loaded image still replaces the placeholder.
            ImageCacheManager.getInstance().getThumbnail(topicTagBanner.imgUrl, mImageCacheRequestListener);
            mBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ep));

            if (topicTagBanner.topicTag != null) {
                AppUiUtils.setTextOrHide(mTagText, topicTagBanner.topicTag.text);
                AppUiUtils.clearTextView(mTagText);
                CommonHelper.loadTopicTagIcon(mTopicIcon, topicTagBanner.topicTag);
            }
            mIntro.setText(topicTagBanner.intro);
            // Only the first extra-info item is shown; any further items are ignored.
            if (!MiscUtils.isEmpty(topicTagBanner.extraInfo)) {
                IconTagText iconTagText = topicTagBanner.extraInfo.get(0);
                mExtraIcon.updateImageView(iconTagText.imgUrl, CommonHelper.placeholderDrawable());
                mExtraText.setText(iconTagText.text);
            }

            ActionBarInfo topicBar = topicTagBanner.topicBar;
            if (topicBar != null) {
                // Falls back to color resource f when the bar's text color can't be used.
                mActionBtn.setTextColor(ColorUtils2.parseColorOrDefault(topicBar.textColor, MiscUtils.getColorSafe(R.color
                        .f)));
                mActionBtn.setText(topicBar.title);
            }
        }
        // A missing topicBoard or tvBoard skips the poster and user section entirely.
        TelevisionBoard board = mJceData.topicBoard != null ? mJceData.topicBoard.tvBoard : null;
        if (board != null) {
            if (board.poster != null) {
                mPoster.updateImageView(board.poster.imageUrl, R.drawable.ep);
            }

            UserInfo userInfo = board.user != null ? board.user.userInfo : null;
            if (userInfo != null) {
                mAvatar.setUserInfo(userInfo);
                mUserName.setText(userInfo.userName);
            }
        }
    }

    /**
     * The bitmap is applied on the main thread. The poster background takes the bottom-left pixel:
     * for a 100x50 bitmap that is getPixel(0, 49).
     */
    private void updateBackground(final Bitmap bitmap) {
        FireApplication.postToMainThread(() -> {
            mBackground.setImageBitmap(bitmap);
            int color = bitmap.getPixel(0, bitmap.getHeight() - 1);
            mPoster.setBackgroundColor(color);
        });
    }

    private ImageCacheRequestListener mImageCacheRequestListener = new ImageCacheRequestListener() {
        @Override
        public void requestCompleted(RequestResult requestResult) {
            // Drops results whose URL no longer matches the current banner, such as a request
            // started for earlier data.
            if (mJceData.banner != null && MiscUtils.objectsEqual(mJceData.banner.imgUrl, requestResult.mUrl)
                    && requestResult.mBitmap != null) {
                updateBackground(requestResult.mBitmap);
            }
        }

        @Override
        public void requestFailed(String url) {

        }

        @Override
        public void requestCancelled(String url) {

        }
    };

    private boolean doLaunchPlayer() {
        // Without data or a controller the player can't be started; returning false reports that
        // to the caller.
        if (mJceData == null || mPlayController == null) {
            return false;
        }

        // May be null; it is passed as-is to resolveStartPosition.
        TelevisionBoard board = mJceData != null ? mJceData.topicBoard != null ? mJceData.topicBoard.tvBoard : null : null;
        PlayerInfo playerInfo = PlayerUtilsFactory.create(mJceData, null);
        // The factory may return null, and then nothing is launched.
        if (playerInfo == null) {
            return false;
        }
        playerInfo.resolveStartPosition(getWatchProgress(), board);
        // The config ties the player to this item through the token, the Television UI type, the
        // poster's current drawable and the holder from the wrapper.
        PlayerConfig config = PlayerConfig
                .builder()
                .setExtraData(getPlayToken())
                .setUiType(UIType.Television)
                .setPlayer(playerInfo)
                .setDrawable(mPoster.getDrawable())
                .setItemHolder(mItemHolderWrapper.itemHolder)
                .build();
        // The page-context config value is cast to String and handed to the controller together
        // with the config.
        return mPlayController.loadVideo(config, getContext(), (String) getConfig("key_page_context"));
    }
}
