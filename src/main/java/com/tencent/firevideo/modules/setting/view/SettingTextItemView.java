/*
 * A settings row built on SettingItemView that looks up its info text, icon, plain red dot, text
 * red dot and number tips view once, then lets callers set or hide each of them. The info text
 * shows only when it is non-empty. The icon is loaded from a URL through the image cache and falls
 * back to a resource id, while a negative id hides it. The showXOnly methods set one badge from
 * the flag and always hide the other two, so no more than one badge kind is visible after any of
 * them.
 */
package com.tencent.firevideo.modules.setting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.imagelib.imagecache.ImageCacheManager;
import com.tencent.firevideo.imagelib.imagecache.RequestResult;
import com.tencent.firevideo.imagelib.imagecache.SimpleImageCacheRequestListener;
import com.tencent.firevideo.modules.home.channel.view.NewMsgNumberTipsView;
import com.tencent.firevideo.modules.view.tools.ViewPaddings;

public class SettingTextItemView extends SettingItemView {
    protected TextView infoText;

    private View redDotView;

    private ImageView iconView2;

    private TextView textRedDotView;
    protected NewMsgNumberTipsView numTipsView;

    public SettingTextItemView(Context context) {
        super(context);
        // Each constructor calls initViews after super returns, so the child views it looks up
        // must already exist by then.
        initViews();
    }

    public SettingTextItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SettingTextItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        infoText = findViewById(R.id.ada);
        redDotView = findViewById(R.id.ad9);
        iconView2 = findViewById(R.id.adb);
        textRedDotView = findViewById(R.id.adc);
        numTipsView = findViewById(R.id.ad_);
        // Start and end padding come from shared constants, and top and bottom padding are forced
        // to zero, replacing any padding the layout set.
        setPadding(ViewPaddings.ITEM_START_PADDING, 0, ViewPaddings.ITEM_END_PADDING, 0);
    }

    /**
     * Null or empty info hides the text view and leaves its old text in place; any other value
     * shows the view and replaces the text.
     */
    public void setInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            setInfoVisible(false);
        } else {
            setInfoVisible(true);
            infoText.setText(info);
        }
    }

    /**
     * With no URL the default is applied at once. Otherwise the icon is left as it is until the
     * async request ends, then shows the loaded drawable or, on failure, the default.
     * defaultIconRes is final so the anonymous listener can capture it.
     */
    public void loadIconOrDefault(String imgUrl, final int defaultIconRes) {
        if (TextUtils.isEmpty(imgUrl)) {
            setDefaultIconRes(defaultIconRes);
        } else {
            ImageCacheManager.with(SettingTextItemView.this).load(imgUrl).into(new SimpleImageCacheRequestListener() {
                @Override
                public void requestCompleted(RequestResult result) {
                    iconView2.setImageDrawable(result.mDrawable);
                    iconView2.setVisibility(VISIBLE);
                }

                @Override
                public void requestFailed(String s) {
                    setDefaultIconRes(defaultIconRes);
                }
            });
        }
    }

    /**
     * A negative id means no icon, so -1 hides the view; zero or higher shows it and sets that
     * resource as the image.
     */
    private void setDefaultIconRes(int resId) {
        if (resId < 0) {
            iconView2.setVisibility(GONE);
        } else {
            iconView2.setVisibility(VISIBLE);
            iconView2.setImageResource(resId);
        }

    }

    public void setInfoVisible(boolean visible) {
        AppUiUtils.setVisible(infoText, visible);
    }

    public void setRedDotVisibility(boolean visible) {
        AppUiUtils.setVisible(redDotView, visible);
    }

    public void setTextRedDotVisibility(boolean visible) {
        AppUiUtils.setVisible(textRedDotView, visible);
    }

    public void setNumRedDotTipsVisibility(boolean visible) {
        AppUiUtils.setVisible(numTipsView, visible);
    }

    /**
     * Content is parsed as HTML, so its tags style the text. Null or empty content leaves the
     * previous text unchanged.
     */
    public void setTextRedDotContent(String textRedDotContent) {
        if (!TextUtils.isEmpty(textRedDotContent)) {
            textRedDotView.setText(Html.fromHtml(textRedDotContent));
        }
    }

    /**
     * Text that Integer.parseInt rejects, such as null, "" or "3a", is dropped and the view keeps
     * its last number; "5" sets it to 5.
     */
    public void setNumRedDotTipsContent(String numRedDotTipsContent) {
        try {
            numTipsView.setNumber(Integer.parseInt(numRedDotTipsContent));
        } catch (Exception e) {
            //ignore
        }
    }

    public void hideAllRedDots() {
        setRedDotVisibility(false);
        setTextRedDotVisibility(false);
        setNumRedDotTipsVisibility(false);
    }

    /**
     * The flag affects only the plain dot, and the text and number badges are hidden either way,
     * so passing false hides all three; the two methods below follow the same pattern.
     */
    public void showRedDotOnly(boolean visible) {
        setRedDotVisibility(visible);
        setTextRedDotVisibility(false);
        setNumRedDotTipsVisibility(false);
    }

    public void showTextRedDotOnly(boolean visible) {
        setTextRedDotVisibility(visible);
        setRedDotVisibility(false);
        setNumRedDotTipsVisibility(false);
    }

    public void showNumRedDotOnly(boolean visible) {
        setNumRedDotTipsVisibility(visible);
        setRedDotVisibility(false);
        setTextRedDotVisibility(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ms;
    }
}
