/*
 * Shows a topic tag card made of two areas. The banner area holds a background image, a tag, an
 * intro, the first extra-info entry and a topic bar title. The poster area shows a board's poster
 * and its uploader, and doubles as the anchor for inline playback. setData binds only for a new
 * ONATopicTag; the banner bitmap arrives asynchronously and is kept only if its URL still matches
 * the bound banner. When it arrives, the colour of its bottom-left pixel is painted behind the
 * poster area. Banner-area taps dispatch the tag action, or else the topic bar action; poster-area
 * taps dispatch the board action. Playback goes through the PlayerInfoHolder supplied by
 * setViewPlayController, and the other interface methods forward to shared helpers.
 */
package com.tencent.firevideo.onaview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.FireApplication;
import com.tencent.firevideo.helper.PosterHelper;
import com.tencent.firevideo.imagelib.loader.ImageLoadCallback;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.imagelib.loader.ImageResult;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.manager.ActionListener;
import com.tencent.firevideo.personal.util.PersonalInfoUtils;
import com.tencent.firevideo.player.IFirePlayerInfo;
import com.tencent.firevideo.player.UIType;
import com.tencent.firevideo.player.controller.ExposureHelper;
import com.tencent.firevideo.player.controller.PlayerInfoHolder;
import com.tencent.firevideo.player.controller.PlayerLaunchParams;
import com.tencent.firevideo.player.controller.event.PlayStateEvent;
import com.tencent.firevideo.player.info.FireVideoInfo;
import com.tencent.firevideo.player.info.PlayerInfoFactory;
import com.tencent.firevideo.protocol.qqfire_jce.Action;
import com.tencent.firevideo.protocol.qqfire_jce.ActionBarInfo;
import com.tencent.firevideo.protocol.qqfire_jce.IconTagText;
import com.tencent.firevideo.protocol.qqfire_jce.ONATopicTag;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.firevideo.protocol.qqfire_jce.TopicTagBanner;
import com.tencent.firevideo.protocol.qqfire_jce.UIStyle;
import com.tencent.firevideo.protocol.qqfire_jce.UserInfo;
import com.tencent.firevideo.utils.ColorUtils;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.function.Consumer;
import com.tencent.firevideo.utils.function.ItemContext;

import java.util.ArrayList;
import java.util.Map;

public class ONATopicTagView extends RelativeLayout implements View.OnClickListener, ExposableView {
    /**
     * Left and right padding applied to the whole card in initView.
     */
    private static final int horizontalPadding = ViewUtils.getDimenPixels(R.dimen.cq);

    /**
     * Currently bound data. It is compared by identity in setData and read by the click handling,
     * the banner-load check and startPlay.
     */
    private ONATopicTag topicTag;

    // 背景区域
    private TXImageView bannerImageView;
    private TextView topicTagTextView;
    private TXImageView topicTagImageView;
    private TextView introView;
    private TXImageView extraIconView;
    private TextView extraTextView;
    private TextView topicBarTitleView;

    // 海报区域
    private TXImageView userFaceView;
    private TXImageView userDetailView;
    private TextView userNameView;
    private TXImageView posterImageView;

    private ActionListener actionListener;

    private ItemHolderWrappers.ItemHolderWrapper itemHolderWrapper = new ItemHolderWrappers.ItemHolderWrapper();



    /**
     * Matches the loaded image's URL against the currently bound banner's imgUrl, so a bitmap
     * requested for earlier data is dropped after a rebind. Failures and cancellations leave the
     * placeholder in place.
     */
    private ImageLoadCallback imageLoadListener = new ImageLoadCallback() {
        @Override
        public void requestFailed(String url) {
        }

        @Override
        public void requestCancelled(String url) {
        }

        @Override
        public void requestCompleted(ImageResult imageResult) {
            if (topicTag != null && topicTag.banner != null
                    && StringUtils2.equals(topicTag.banner.imgUrl, imageResult.url)) {
                if (imageResult.bitmap != null) {
                    setBannerBitmap(imageResult.bitmap);
                }
            }
        }
    };

    /**
     * Supplied through setViewPlayController; while it is null, startPlay returns false without
     * launching anything.
     */
    private PlayerInfoHolder viewPlayController;

    public ONATopicTagView(Context context) {
        this(context, null);
    }

    public ONATopicTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ONATopicTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setOnActionListener(ActionListener listener) {
        actionListener = listener;
    }

    @Override
    public void setData(Object data) {
        if (data instanceof ONATopicTag) {
            if (topicTag != data) {
                topicTag = (ONATopicTag) data;
                bindData();
            }
        }
    }


    @Override
    public ItemHolderWrappers.ItemHolderWrapper getItemHolderWrapper() {
        return itemHolderWrapper;
    }

    @Override
    public void setViewPlayController(PlayerInfoHolder exposureListener) {
        viewPlayController = exposureListener;
    }

    @Override
    public boolean isPlayingNow() {
        // Answers by attempting a launch: the result is whatever startPlay reports.
        return startPlay();
    }

    @Override
    public Object getData() {
        return topicTag;
    }

    @Override
    public View getPlayerReferenceView() {
        return posterImageView;
    }

    @Override
    public void onPlayerInfo(IFirePlayerInfo info) {
        PlayerViewHelper.bindPlayerInfo(this, info);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // IDs in the banner area. Here the tag's own action takes priority over the topic
            // bar's action. For example, if the tag has no action but the bar has one, the bar's
            // action is dispatched.
            case R.id.a2b:
            case R.id.a2c:
            case R.id.a2e:
            case R.id.a2f:
            case R.id.a2g:
            case R.id.a2d:
            case R.id.a2h:
                if (actionListener != null && topicTag != null && topicTag.banner != null) {
                    Action action = null;
                    if (topicTag.banner.topicTag != null && (topicTag.banner.topicTag.action != null)) {
                        action = topicTag.banner.topicTag.action;
                    } else if (topicTag.banner.topicBar != null && topicTag.banner.topicBar.action != null) {
                        action = topicTag.banner.topicBar.action;
                    }
                    if (action != null) {
                        actionListener.onAction(action, v, topicTag);
                    }
                }
                break;
            // IDs in the poster area, all of which dispatch the topic board's action when there is
            // one.
            case R.id.a2i:
            case R.id.a2j:
            case R.id.a2k:
            case R.id.a2m:
                if (actionListener != null && topicTag != null && topicTag.topicBoard != null && topicTag.topicBoard.action != null) {
                    actionListener.onAction(topicTag.topicBoard.action, v, topicTag);
                }
                break;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.i0, this);
        // Only horizontal padding is set; top and bottom stay at 0.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // 背景区域
        bannerImageView = (TXImageView) findViewById(R.id.a2b);
        topicTagTextView = (TextView) findViewById(R.id.a2c);
        topicTagImageView = (TXImageView) findViewById(R.id.ts);
        introView = (TextView) findViewById(R.id.a2e);
        extraIconView = (TXImageView) findViewById(R.id.a2f);
        extraTextView = (TextView) findViewById(R.id.a2g);
        topicBarTitleView = (TextView) findViewById(R.id.a2h);

        // 海报区域
        userFaceView = (TXImageView) findViewById(R.id.a2k);
        userDetailView = (TXImageView) findViewById(R.id.a2l);
        userNameView = (TextView) findViewById(R.id.a2m);
        posterImageView = (TXImageView) findViewById(R.id.a2i);

        bannerImageView.setOnClickListener(this);
        topicTagTextView.setOnClickListener(this);
        introView.setOnClickListener(this);
        extraIconView.setOnClickListener(this);
        extraTextView.setOnClickListener(this);
        topicBarTitleView.setOnClickListener(this);

        // The poster, face and name views all route to the topic board action in onClick.
        posterImageView.setOnClickListener(this);
        userFaceView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    private void bindData() {
        TopicTagBanner topicTagBanner = topicTag.banner;
        if (topicTagBanner != null) {
            // The load is requested before the placeholder is set. This is safe because
            // setBannerBitmap posts its work, so even a quick completion replaces the placeholder
            // rather than being overwritten by it.
            ImageLoader.getInstance().load(topicTagBanner.imgUrl, imageLoadListener);

            bannerImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ga));

            if (topicTagBanner.topicTag != null) {
                ViewUtils.setTextOrGone(topicTagTextView, topicTagBanner.topicTag.text);
                ViewUtils.setVisible(topicTagTextView);
                PosterHelper.loadTopicTag(topicTagImageView, topicTagBanner.topicTag);
            }
            introView.setText(topicTagBanner.intro);
            // Only the first extra-info entry is shown; the guard keeps get(0) from running on an
            // empty list.
            if (!StringUtils2.isEmpty(topicTagBanner.extraInfo)) {
                IconTagText tagText = topicTagBanner.extraInfo.get(0);
                extraIconView.updateImageView(tagText.imgUrl, false, PosterHelper.defaultOptions());
                extraTextView.setText(tagText.text);
            }
            ActionBarInfo topicBar = topicTagBanner.topicBar;
            if (topicBar != null) {
                // The topic bar text color is parsed from the server value, with a resource color
                // as the default.
                topicBarTitleView.setTextColor(
                        ColorUtils.parseColor(topicBar.textColor, StringUtils2.getColor(R.color.b)));
                topicBarTitleView.setText(topicBar.title);
            }
        }

        // The poster area is bound only when the board has a tvBoard, and the user fields only
        // when that board has user info.
        TelevisionBoard tvBoard = topicTag.topicBoard != null ? topicTag.topicBoard.tvBoard : null;
        if (tvBoard != null) {
            if (tvBoard.poster != null) {
                posterImageView.updateImageView(tvBoard.poster.imageUrl, false, R.drawable.ga);
            }
            UserInfo userInfo = tvBoard.user != null ? tvBoard.user.userInfo : null;
            if (userInfo != null) {
                userFaceView.updateImageView(userInfo.faceImageUrl, false, R.drawable.ir);
                // The detail info is converted into display form before it is set on the detail
                // view with a fixed color.
                ViewUtils.setTextWithColor(userDetailView, PersonalInfoUtils.convertDetailInfo(userInfo.detailInfo), R.color.fb);
                userNameView.setText(userInfo.userName);
            }
        }
    }

    private void setBannerBitmap(Bitmap bitmap) {
        // Posted so that the view updates happen on the UI thread, after anything already queued,
        // such as the placeholder set in bindData.
        FireApplication.post(() -> {
            bannerImageView.setImageBitmap(bitmap);
            // 取海报区域的背景为banner底部边沿的颜色
            int color = bitmap.getPixel(0, bitmap.getHeight() - 1);
            posterImageView.setBackgroundColor(color);
        });
    }

    /**
     * A launch needs bound data, a controller and player info from PlayerInfoFactory; if any of
     * these is missing, the method returns false.
     */
    private boolean startPlay() {
        boolean play = false;
        if (topicTag != null && viewPlayController != null) {
            FireVideoInfo playerInfo = PlayerInfoFactory.create(topicTag);
            if (playerInfo != null) {
                TelevisionBoard board = topicTag.topicBoard != null ? topicTag.topicBoard.tvBoard : null;
                // Watch progress is attached together with the tvBoard, which may be null.
                playerInfo.setWatchProgress(getWatchProgress(), board);

                PlayerLaunchParams launchParams = PlayerLaunchParams.builder().setData(topicTag)
                        .setUiType(UIType.Television).setFireVideoInfo(playerInfo)
                        .setCoverDrawable(posterImageView.getDrawable())
                        .build();
                // The poster's current drawable is passed as the cover. The return value of launch
                // becomes the result of isPlayingNow.
                play = viewPlayController.launch(launchParams, getContext());
            }
        }
        return play;
    }

    @Override
    public Object getContextData(ItemContext itemContext) {
        return ItemViewDefaults.getContextData(this, itemContext);
    }

    @Override
    public Map getConfig(boolean refresh) {
        return BoardViewDefaults.getConfig(this, refresh);
    }

    @Override
    public void onPlayStateEvent(PlayStateEvent event) {
        PlayerViewHelper.onPlayStateEvent(this, event);
    }

    @Override
    public void onPlayStarted(FireVideoInfo videoInfo) {
        ExposureHelper.onPlayStarted(this, videoInfo);
    }

    @Override
    public void applyConsumer(Consumer consumer) {
        ItemViewDefaults.applyConsumer(this, consumer);
    }

    @Override
    public boolean shouldReportExposure() {
        return BoardViewDefaults.shouldReportExposure(this);
    }

    @Override
    public TextView getTitleTextView(boolean create) {
        return ItemViewDefaults.getTitleTextView(this, create);
    }

    @Override
    public void onShow() {
        BoardViewDefaults.onShow(this);
    }

    @Override
    public void onPlayCompleted(FireVideoInfo videoInfo) {
        PlayerViewHelper.onPlayCompleted(this, videoInfo);
    }

    @Override
    public void onHide() {
        BoardViewDefaults.onHide(this);
    }

    @Override
    public boolean isItemHolderValid() {
        return ItemViewDefaults.isItemHolderValid(this);
    }

    @Override
    public void onPlayableExposed() {
        ExposureHelper.onPlayableExposed(this);
    }

    @Override
    public void onItemHolderAttached() {
        ItemViewDefaults.onItemHolderAttached(this);
    }

    public ArrayList getActionList() {
        return BoardViewDefaults.getActionList(this);
    }

    @Override
    public View getExposureRateReferenceView() {
        return ExposureHelper.getExposureRateReferenceView(this);
    }

    @Override
    public ArrayList getExposureReportData() {
        return BoardViewDefaults.getExposureReportData(this);
    }

    @Override
    public float getPlayableExposureRate() {
        return ExposureHelper.getPlayableExposureRate(this);
    }

    @Override
    public int getReportId() {
        return BoardViewDefaults.getReportId(this);
    }

    public Long getWatchProgress() {
        return PlayerViewHelper.getWatchProgress(this);
    }

    @Override
    public void onItemHolderDetached() {
        ItemViewDefaults.onItemHolderDetached(this);
    }

    @Override
    public void onPlayableHidden() {
        ExposureHelper.onPlayableHidden(this);
    }

    @Override
    public void setConfig(Map map) {
        BoardViewDefaults.setConfig(this, map);
    }

    @Override
    public void setItemHolder(ItemHolder itemHolder) {
        ItemViewDefaults.setItemHolder(this, itemHolder);
    }

    public void setThemeStyle(UIStyle style) {
        BoardViewDefaults.setThemeStyle(this, style);
    }
}
