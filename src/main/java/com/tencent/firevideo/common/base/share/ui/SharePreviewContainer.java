/*
 * Builds the poster preview shown in the share panel. It either displays a ready thumbnail or
 * renders one with a VN plugin page. For the plugin route, loadVnResource downloads the resource
 * package if needed, then initVnPlugin and loadVnPage run. The page is added hidden at a fixed
 * width. PluginPageListener then drives the steps in order: onPageReady sends the share data
 * through sendPageData, and onPageDrawn triggers captureView, which draws the page into a bitmap,
 * shows it scaled in posterImage and passes it to PreviewUpdatedListener. The state field moves
 * between loading, failed and success, and updateStateUi maps it to the spinner and the retry
 * text. bindData must run before the view is attached, because attaching depends on the views and
 * data it sets up.
 */
package com.tencent.firevideo.common.base.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.MainThread;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.debug2.DebugConfig;
import com.tencent.firevideo.common.global.manager.VNSourceDownloadManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.report2.ReportUtil2;
import com.tencent.firevideo.modules.view.LoadingView;
import com.tencent.firevideo.modules.vn.interfazz.IVNPlugin;
import com.tencent.firevideo.modules.vn.plugin.VNPluginHelper;
import com.tencent.firevideo.protocol.qqfire_jce.ShareItem;
import com.tencent.firevideo.protocol.qqfire_jce.TelevisionBoard;
import com.tencent.qqlive.download.core.DownloadListenerAdapter;

import java.io.File;

/**
 * 海报预览展示控件
 */
public class SharePreviewContainer extends FrameLayout {
    private static final String TAG = "SharePreviewContainer";

    enum PreviewState {
        SHARE_PREVIEW_FAILED,   // 展示失败
        SHARE_PREVIEW_LOADING,  // 加载态
        SHARE_PREVIEW_SUCCESS,  // 展示成功
    }

    private Object shareData;
    private Bitmap posterBitmap;
    private ViewGroup posterParent;
    private ViewGroup contentGroup;
    private ImageView posterImage;
    private LoadingView loadingView;
    private TextView errorText;
    private View loadingMask;
    /**
     * Starts in the loading state, so the spinner shows as soon as bindData refreshes the UI.
     */
    private PreviewState state = PreviewState.SHARE_PREVIEW_LOADING;
    private ShareDialogConfig.ShareSource shareSource;
    private String pagePath;
    /**
     * Converted once at construction. It is kept clear on each side of pictureBar when
     * showShowPoster fits the bitmap.
     */
    private int padding = DensityUtils.dipToPx(getContext(), 34.0F);
    private ShareItem shareItem;
    private PreviewUpdatedListener updatedListener;
    private IVNPlugin.IVNPage page;
    /**
     * Holds the plugin page view, which stays invisible and is used only to render the poster.
     */
    private FakeLayout pageLayer;
    private View pageView;
    private View pictureBar;

    public SharePreviewContainer(Context context, ShareDialogConfig.ShareSource shareSource) {
        super(context);
        this.shareSource = shareSource;
        initView();
    }

    public void setOnPreviewUpdatedListener(PreviewUpdatedListener listener) {
        updatedListener = listener;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.la, this, true);
        setClipChildren(false);
        pageLayer = findViewById(R.id.a_r);
    }

    /**
     * Posting defers the capture to a later main-loop pass. A missing page view, or a result that
     * is null or recycled, ends in the failed state.
     */
    public void captureView() {
        post(() -> {
            Bitmap bitmap = pageView == null ? null : createViewBitmap(pageView);
            posterBitmap = bitmap == null ? null : Bitmap.createBitmap(bitmap);
            if (posterBitmap == null || posterBitmap.isRecycled()) {
                onPreviewFailed();
            } else {
                showPoster();
            }
        });
    }

    /**
     * Clearing posterBitmap makes a retry reload the page instead of showing an old image.
     */
    public void onPreviewFailed() {
        state = PreviewState.SHARE_PREVIEW_FAILED;
        posterBitmap = null;
        updateStateUi();
    }

    /**
     * The close bar is inflated, given id a9 and inserted at index 0, so it sits below the other
     * children. It is then found again by that id and runs the close action when clicked. A
     * non-null thumbnail makes the attach step show it directly.
     */
    public void bindData(ShareDialogConfig.Payload posterData, Runnable close) {
        shareItem = posterData.shareItem;
        shareData = posterData.extra;
        posterBitmap = posterData.thumbnail;

        View closeRoot = LayoutInflater.from(getContext()).inflate(R.layout.li, this, false);
        closeRoot.setId(R.id.a9);
        addView(closeRoot, 0);

        pictureBar = findViewById(R.id.a9);
        pictureBar.setOnClickListener(v -> close.run());
        initErrorView();
        initPictureBar();
        updateStateUi();
    }

    private void initPictureBar() {
        ReportUtil2.reportElementId(pictureBar, "picture_bar");
        ReportUtil2.setExposurePolicy(pictureBar);
    }

    /**
     * Fits the bitmap inside pictureBar minus padding on both sides, without enlarging it, then
     * caps the width at posterImage's current width. For example, with a 1000x1600 bar, a padding
     * of 100 and a 1080x1920 bitmap, the ratios are 800/1080 = 0.741 and 1400/1920 = 0.729. That
     * gives 0.729. A posterImage 700 wide then lowers it to 700/1080 = 0.648, for a 700x1244
     * image.
     */
    private void showPoster() {
        initPosterImage();

        ViewGroup.LayoutParams params = posterImage.getLayoutParams();
        int charWidth = pictureBar.getWidth();
        int charHeight = pictureBar.getHeight();
        int bitmapWidth = posterBitmap.getWidth();
        int bitmapHeight = posterBitmap.getHeight();
        LogUtils.logDebug(TAG, "海报图缩放前：【" + posterImage.getWidth() + "," + posterImage.getHeight() + "】");
        float scaleFactor = 1.0f;
        if (charWidth - padding * 2 < bitmapWidth || charHeight - padding * 2 < bitmapHeight) {
            float wRatio = ((charWidth - padding * 2) * 1.0f) / bitmapWidth;
            float hRatio = ((charHeight - padding * 2) * 1.0f) / bitmapHeight;
            scaleFactor = Math.min(wRatio, hRatio);
        }
        if (scaleFactor * bitmapWidth > posterImage.getWidth()) {
            scaleFactor = (posterImage.getWidth() * 1.0f) / bitmapWidth;
        }
        params.width = (int) (bitmapWidth * scaleFactor);
        params.height = (int) (bitmapHeight * scaleFactor);
        posterImage.setLayoutParams(params);
        posterImage.setImageBitmap(posterBitmap);
        LogUtils.logDebug(TAG, "海报图缩放后：【" + params.width + "," + params.height + "】");

        state = PreviewState.SHARE_PREVIEW_SUCCESS;
        updateStateUi();

        // The listener receives the bitmap only after the success state is shown.
        notifyUpdated();
    }

    private void notifyUpdated() {
        if (updatedListener != null) {
            updatedListener.onUpdated(posterBitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ancestor with id a5s is searched for only once. initPosterImage needs it to find
        // contentGroup.
        if (posterParent == null) {
            posterParent = findParentById(getParent(), R.id.a5s);
            initPosterImage();
        }
        if (posterBitmap != null) {
            // With a ready bitmap, the poster is shown on a later main-thread pass. Its height is
            // then set to wrap content with adjusted bounds, so the height follows the bitmap's
            // aspect ratio at the computed width. Without a bitmap, the plugin page is loaded.
            FireApplication.postToMainThread(() -> {
                showPoster();
                NullSafe.ifPresent(posterImage.getLayoutParams(), rLayoutParams -> {
                    rLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    posterImage.setLayoutParams(rLayoutParams);
                });
                posterImage.setAdjustViewBounds(true);
            });
        } else {
            loadVnResource();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the plugin page and removes its view. If the view is attached again without a
        // bitmap, the page is loaded anew.
        if (page != null) {
            page.destroy();
            page = null;
        }
        releasePage();
    }

    private void initErrorView() {
        loadingMask = findViewById(R.id.j1);
        loadingView = findViewById(R.id.j2);
        errorText = findViewById(R.id.aa7);

        String errorStr = "哎呀,出错了\n点击重试";
        SpannableStringBuilder style = new SpannableStringBuilder(errorStr);
        // Text before the newline gets color n, and the newline and the rest get color bd. The
        // split point is found with indexOf.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.n)), 0, errorStr.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bd)), errorStr.indexOf("\n"), errorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorText.setText(style);
        errorText.setOnClickListener(this::onRetryClick);
    }

    /**
     * Acts only in the failed state. A reload first destroys the old page and removes its view, so
     * the new page does not stack on top of the old one.
     */
    final void onRetryClick(View v) {
        if (state == PreviewState.SHARE_PREVIEW_FAILED) {
            state = PreviewState.SHARE_PREVIEW_LOADING;
            updateStateUi();
            // 仅在海报图为空时重新加载页面
            if (posterBitmap == null) {
                if (page != null) {
                    page.destroy();
                    page = null;
                }
                releasePage();
                loadVnResource();
            }
        }
    }

    private void setLoading(boolean visible) {
        // Guards calls that arrive before initErrorView has found the loading views.
        if (loadingView == null) {
            return;
        }
        if (visible) {
            loadingView.start();
            loadingView.setVisibility(View.VISIBLE);
            loadingMask.setVisibility(View.VISIBLE);
        } else {
            loadingView.stop();
            // INVISIBLE, unlike GONE, keeps the spinner and mask in the layout while hidden.
            loadingView.setVisibility(View.INVISIBLE);
            loadingMask.setVisibility(View.INVISIBLE);
        }
    }

    @MainThread
    private void updateStateUi() {
        // Loading shows the spinner and mask, success hides them, and failure hides them but shows
        // the retry text. The retry text is hidden in both other states.
        switch (state) {
            case SHARE_PREVIEW_LOADING: {
                Drawable drawable = getResources().getDrawable(R.drawable.nn);
                int height = DensityUtils.dipToPxRounded(getContext(), 22.0F);
                drawable.setBounds(0, 0, height, height);
                setLoading(true);
                errorText.setVisibility(GONE);
                break;
            }
            case SHARE_PREVIEW_SUCCESS: {
                setLoading(false);
                errorText.setVisibility(GONE);
                break;
            }
            case SHARE_PREVIEW_FAILED: {
                Drawable drawable = getResources().getDrawable(R.drawable.np);
                int height = DensityUtils.dipToPxRounded(getContext(), 22.0F);
                drawable.setBounds(0, 0, height, height);
                setLoading(false);
                errorText.setVisibility(VISIBLE);
                break;
            }
            default: {
                // Ignore
                break;
            }
        }
    }

    /**
     * Walks up the parent chain recursively. It returns null once the chain reaches a parent that
     * is not a ViewGroup without a match.
     */
    private ViewGroup findParentById(ViewParent parent, @IdRes int id) {
        if (parent instanceof ViewGroup) {
            //noinspection ConstantConditions
            if (((ViewGroup) parent).getId() == id) {
                return (ViewGroup) parent;
            } else {
                return findParentById(((ViewGroup) parent).getParent(), id);
            }
        }
        return null;
    }

    /**
     * Lookups are lazy and happen once each. The no-op click listener makes the image clickable,
     * so it handles its own taps and is tagged for click reporting.
     */
    private void initPosterImage() {
        if (posterImage == null) {
            posterImage = findViewById(R.id.ib);
            posterImage.setOnClickListener(SharePreviewContainer::ignoreView);
            ReportUtil2.reportElementId(posterImage, "picture_bar");
            ReportUtil2.setClickPolicy(posterImage);
        }
        if (contentGroup == null) {
            // Requires posterParent, which is set in onAttachedToWindow.
            contentGroup = posterParent.findViewById(R.id.aag);
        }
    }

    static final void ignoreView(View v) {
    }

    static final void invokeRunnable(Runnable action, View v) {
        action.run();
    }

    // 绘制view到Bitmap返回
    private Bitmap createViewBitmap(View v) {
        // Uses the measured size, so the page must have been measured before capture.
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        Bitmap bmp = null;

        // 不超过绘制缓存上限时使用绘制缓存
        if (w * h * 4 <= ViewConfiguration.get(v.getContext()).getScaledMaximumDrawingCacheSize()) {
            v.buildDrawingCache();
            bmp = v.getDrawingCache();
        }
        // Also covers a cache that returns null. The view is laid out at its measured size and
        // drawn onto a new ARGB_8888 canvas.
        if (bmp == null) {
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            v.layout(0, 0, w, h);
            v.draw(c);
        }
        return bmp;
    }

    private void loadVnResource() {
        // When the resource package is not ready and the cache is off, the package is downloaded
        // again. Success continues to plugin init, and failure shows the failed state. Otherwise
        // plugin init starts at once.
        if (!VNSourceDownloadManager.getInstance().isResourceReady() && !DebugConfig.isCacheOn()) {
            LogUtils.logError(TAG, "VN 资源包下载失败，重新开始下载");
            // 重新下载资源包
            VNSourceDownloadManager.getInstance().startDownload(new DownloadListenerAdapter() {
                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    LogUtils.logError(TAG, "VN 资源包重新下载成功");
                    initVnPlugin();
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    LogUtils.logError(TAG, "VN 资源包重新下载失败");
                    onPreviewFailed();
                }
            });
            return;
        }
        initVnPlugin();
    }

    private void initVnPlugin() {
        // A successful init leads to the page load, and a failed init shows the failed state.
        VNPluginHelper.getInstance().init(new VNPluginHelper.VideoNativeInitCallback() {
            @Override
            public void onSuccess() {
                loadVnPage();
            }

            @Override
            public void onFail() {
                onPreviewFailed();
            }
        });
    }

    private void loadVnPage() {
        IVNPlugin.IVideoNative videoNative = VNPluginHelper.getInstance().createVideoNative();
        //noinspection ConstantConditions
        if (videoNative != null) {
            // Registers the barcode widget before the page is loaded.
            videoNative.registerWidget("barcode_view");
        } else {
            LogUtils.logError(TAG, "VideoNative plugin load failed, please check");
            return;
        }

        String appId = "52";
        // The user profile uses the person page, and the rank and track cinema board use the
        // yoorank page. The two cinema board sources use the video page. Any other source keeps
        // the previous pagePath.
        if (shareSource != null) {
            if (shareSource == ShareDialogConfig.ShareSource.TYPE_USER_PROFILE) {
                pagePath = "share/person/person";
            } else if (shareSource == ShareDialogConfig.ShareSource.TYPE_YTD_RANK
                    || shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_TRACK_CINEMA_BOARD) {
                pagePath = "share/yoorank/yoorank";
            } else if (shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_CINEMA_BOARD
                    || shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_FEED_CINEMA_BOARD) {
                pagePath = "share/video/video";
            }
        }

        videoNative.loadAppPage(appId, pagePath, new IVNPlugin.IVNLoadPageCallbackListener() {

            @Override
            public void onLoadPageStateChange(final String appId, final String pagePath, final String query, final int currentState) {

            }

            @Override
            public void onLoadPageFinish(final int errorCode, final String appId, final String pagePath, final String query, final IVNPlugin.IVNPage videoPage) {
                //noinspection ConstantConditions
                if (videoPage != null) {
                    page = videoPage;
                    PluginPageListener listener = new PluginPageListener(page.getJsEngineProxy());
                    // Exposes the listener's JS object under FireVideo.share, through which the
                    // page reports ready, drawn and draw errors.
                    videoPage.addJavascriptInterface(listener.getJsObject(), "FireVideo.share");
                    // The top safe-area inset is the status bar height.
                    videoPage.setSafeAreaBounds(AppUiUtils.getStatusBarHeight(), 0, 0, 0);
                    if (getContext() != null) {
                        pageView = videoPage.getView(getContext());
                    }
                    // The page gets a fixed width of 1080 px and a wrap-content height, so the
                    // poster width does not depend on the screen. INVISIBLE keeps the page laid
                    // out while hidden, which lets it be captured later.
                    LayoutParams layoutParams = new LayoutParams(1080, -2);
                    pageView.setVisibility(View.INVISIBLE);
                    pageLayer.addView(pageView, layoutParams);
                } else {
                    onPreviewFailed();
                }
            }
        });
    }

    private void sendPageData() {
        // Any exception, including shareData not being a TelevisionBoard, prints a stack trace
        // and fails the preview, and no data is sent.
        try {
            // Profile and rank sources send two JSON arguments: the share data and the share item.
            // Cinema board sources read shareData as a TelevisionBoard and send four: video data,
            // poster, user info and share item.
            if (shareSource != null) {
                Gson gson = new Gson();
                String jsonShareItem = gson.toJson(this.shareItem);
                if (shareSource == ShareDialogConfig.ShareSource.TYPE_USER_PROFILE
                        || shareSource == ShareDialogConfig.ShareSource.TYPE_YTD_RANK
                        || shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_TRACK_CINEMA_BOARD) {
                    String jsonShareData = gson.toJson(this.shareData);
                    page.callJsFunction("setData", jsonShareData, jsonShareItem);
                } else if (shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_CINEMA_BOARD
                        || shareSource == ShareDialogConfig.ShareSource.TYPE_PLAYER_FEED_CINEMA_BOARD) {

                    String posterData = gson.toJson(((TelevisionBoard) this.shareData).poster);

                    // 去掉 title 字符串里的的 html code
                    Spanned title = Html.fromHtml(((TelevisionBoard) this.shareData).videoData.title);
                    ((TelevisionBoard) this.shareData).videoData.title = title.toString();

                    // 字段值经 Gson 转义后拼接
                    String jsonVideoData = "{\"title\": " + gson.toJson(((TelevisionBoard) this.shareData).videoData.title)
                            + ", \"streamRatio\":" + gson.toJson(String.valueOf(((TelevisionBoard) this.shareData).videoData.streamRatio)) + "}";

                    // 去掉 userName 字符串里的的 html code
                    Spanned userName = Html.fromHtml(((TelevisionBoard) this.shareData).user.userInfo.userName);
                    ((TelevisionBoard) this.shareData).user.userInfo.userName = userName.toString();
                    String jsonUser = gson.toJson(((TelevisionBoard) this.shareData).user.userInfo);

                    page.callJsFunction("setData", jsonVideoData, posterData, jsonUser, jsonShareItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPreviewFailed();
        }
    }

    private void releasePage() {
        // Removes the page view's children, then detaches the view from its parent. The pageView
        // reference is cleared only when pageLayer exists.
        if (pageLayer != null) {
            if (pageView != null && pageView.getParent() != null) {
                ((ViewGroup) pageView).removeAllViews();
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            pageView = null;
        }
    }

    public interface PreviewUpdatedListener {
        void onUpdated(Bitmap bitmap);
    }

    /**
     * Receives the page's JS callbacks. Ready sends the data, drawn captures the bitmap, and a
     * draw error shows the failed state.
     */
    public class PluginPageListener implements IVNPlugin.IV8JsPluginListener {
        Object jsInterface;

        PluginPageListener(IVNPlugin.IJsEngineProxyListener jsEngineProxyListener) {
            jsInterface = VNPluginHelper.getInstance().createV8JsPluginListener(jsEngineProxyListener, this);
        }

        Object getJsObject() {
            return jsInterface;
        }

        @Override
        public void onPageDrawn() {
            // 绘制结束
            captureView();
        }

        @Override
        public void onPageDrawnError() {
            // 绘制结束, 发生错误
            onPreviewFailed();
        }

        @Override
        public void onPageReady() {
            // Render layer 已经准备好
            sendPageData();
        }

        /**
         * Left empty because the JS engine proxy is already passed in through the constructor.
         */
        @Override
        public void init(IVNPlugin.IJsEngineProxyListener jsEngineProxyListener) {
        }
    }

}
