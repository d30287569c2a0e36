/*
 * Edits a sticker's text and colour. It reads a FontInfo from the launching intent, lets the user
 * type up to a length limit and pick one of six colour swatches, and returns the edited FontInfo
 * as the activity result. Typing goes through a TextWatcher that trims over-long insertions and
 * keeps the character counter and hint label in step. The swatch views and colorList are parallel
 * lists with the same indexes, so a click on swatch i selects colorList.get(i), and the enlarged
 * swatch marks the current colour. Confirming sends the text to TextPublishManager for a
 * sensitive-word check, and the registered callback either shows a toast and keeps the page open
 * or saves and finishes.
 */
package com.tencent.firevideo.modules.publish.sticker;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.component.Toast.ToastHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.CommonActivity;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.publish.manager.TextPublishManager;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.view.fontview.DINAlternateBoldTextView;
import com.tencent.firevideo.protocol.qqfire_jce.SensitiveWordVerificationResponse;
import com.tencent.qqlive.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：贴文字的页面
 */
public class StickerTextActivity extends CommonActivity {

    @BindView(R.id.ab_)
    ImageView mClose;
    @BindView(R.id.aba)
    ImageView mConfirm;
    @BindView(R.id.abc)
    EditText mStickerEditText;
    @BindView(R.id.abe)
    DINAlternateBoldTextView mCharacterCount;
    @BindView(R.id.abd)
    TextView mHintText;

    @BindView(R.id.abf)
    ImageView mOneColorBar;
    @BindView(R.id.abg)
    ImageView mTwoColorBar;
    @BindView(R.id.abh)
    ImageView mThreeColorBar;
    @BindView(R.id.abi)
    ImageView mFourColorBar;
    @BindView(R.id.abj)
    ImageView mFiveColorBar;
    @BindView(R.id.abk)
    ImageView mSixColorBar;

    /**
     * Swatch views in on-screen order, filled by initColorBars after ButterKnife has bound the
     * fields; index i pairs with colorList index i.
     */
    private List<ImageView> colorBarViews = new ArrayList<>();
    /**
     * Palette built by buildColorList: the initial colour comes first when it is non-zero, then
     * the fixed colours, skipping any that equals the initial colour.
     */
    private List<Integer> colorList = new ArrayList<>();

    private FontInfo stickerText;
    private int initialColor = 0;//初始化传递过来的颜色
    private int selectedColor = 0;//最近一次选中的颜色
    /**
     * Limit used by the watcher and the counter; handleIntent replaces it with the sticker's own
     * limit only when that limit is between 1 and 39.
     */
    private int maxLength = 40;
    /**
     * Set by every text change or colour pick; saveAndFinish writes a result only when this is
     * true.
     */
    private boolean modified = false;
    /**
     * Start and length of the most recent insertion, recorded in onTextChanged so afterTextChanged
     * knows which range to trim.
     */
    private int changeStart = -1;
    private int changeCount = 0;
    /**
     * True when the current edit inserted two or more characters and at least one of them failed
     * isValidXmlChar; cleared before every change.
     */
    private boolean hasSensitiveWord = false;

    /**
     * Registered with sensitiveWordCallback in onCreate and unregistered in onDestroy.
     */
    private TextPublishManager textPublishManager = new TextPublishManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        closePendingTransition();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sticker_text);
        StickerPageHelper.attach(this);
        ButterKnife.bind(this);
        initColorBars();
        handleIntent(getIntent());
        mStickerEditText.requestFocus();
        focusAndShowKeyboard(mStickerEditText, this);
        // The watcher is added after handleIntent, so prefilled text set there does not mark the
        // sticker as modified; text set by a later onNewIntent does pass through it.
        mStickerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hasSensitiveWord = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeCount = count;
                // Single-character edits are never inspected. Only a run of two or more can set
                // the flag, such as a paste or an emoji whose UTF-16 surrogate halves lie outside
                // the accepted ranges.
                if (count >= 2) {
                    String changeStr = s.subSequence(changeStart, changeStart + count).toString();
                    if (findInvalidCharIndex(changeStr) != -1) {
                        hasSensitiveWord = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                modified = true;
                if (hasSensitiveWord) {
                    // An over-long insertion that contains an invalid character is removed whole
                    // rather than shortened.
                    if (s.length() > maxLength) {
                        s.delete(changeStart, changeStart + changeCount);
                    }
                } else {
                    // Otherwise only the overflowing tail of the insertion is cut. With maxLength
                    // 40, 38 characters present and 5 pasted at position 10, the length is 43 and
                    // moreNum is 3, so the range 12 to 15 is deleted and the first two pasted
                    // characters stay. The delete re-enters this watcher, which then finds the
                    // length within the limit and only refreshes the counter.
                    if (s.length() > maxLength) {
                        int moreNum = s.length() - maxLength;
                        s.delete(changeStart + (changeCount - moreNum), changeStart + changeCount);
                    }
                }
                // The counter is refreshed after any trimming, so it never shows more than
                // maxLength.
                if (s.length() == 0) {
                    //输入变为空时，显示提示文字
                    mHintText.setVisibility(View.VISIBLE);
                    mCharacterCount.setText("0/" + maxLength);
                    mHintText.bringToFront();
                } else {
                    //输入不为空，提示文字消失
                    mHintText.setVisibility(View.GONE);
                    mCharacterCount.setText(String.valueOf(s.length()) + "/" + maxLength);
                }
            }
        });
        textPublishManager.register(sensitiveWordCallback);
    }

    /**
     * The order here fixes which palette index each swatch shows and selects.
     */
    private void initColorBars() {
        colorBarViews.add(mOneColorBar);
        colorBarViews.add(mTwoColorBar);
        colorBarViews.add(mThreeColorBar);
        colorBarViews.add(mFourColorBar);
        colorBarViews.add(mFiveColorBar);
        colorBarViews.add(mSixColorBar);
    }

    /**
     * With initialColor 0 the list holds the six fixed colours. If it equals one of them, that
     * colour moves to the front and the list stays at six. Any other non-zero value gives seven
     * entries, and applyColorBarDrawables draws only the first six.
     */
    private void buildColorList(int initialColor) {
        colorList.clear();
        if (initialColor != 0) {
            colorList.add(initialColor);
        }
        if (initialColor != 0xFFFFFFFF) {
            colorList.add(0xFFFFFFFF);
        }
        if (initialColor != 0xFFFF1145) {
            colorList.add(0xFFFF1145);
        }
        if (initialColor != 0xFFFFD73D) {
            colorList.add(0xFFFFD73D);
        }
        if (initialColor != 0xFFDFFF00) {
            colorList.add(0xFFDFFF00);
        }
        if (initialColor != 0xFF01AFFF) {
            colorList.add(0xFF01AFFF);
        }
        if (initialColor != 0xFFB001FF) {
            colorList.add(0xFFB001FF);
        }
    }

    private void applyColorBarDrawables() {
        if (colorBarViews != null && colorBarViews.size() > 0) {
            for (int i = 0; i < colorBarViews.size() && i < colorList.size(); i++) {
                colorBarViews.get(i).setImageDrawable(createColorDrawable(colorList.get(i)));
            }
        }
    }

    /**
     * 查找非法的字符
     *
     * @return 第一个非法字符的位置，-1表示不含非法字符
     */
    public static int findInvalidCharIndex(String in) {
        // Scans UTF-16 code units one at a time, so a character outside the Basic Multilingual
        // Plane is reported at the index of its first surrogate half.
        int len = in.length();
        for (int i = 0; i < len; i++) {
            char ch = in.charAt(i);
            if (!isValidXmlChar(ch)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isValidXmlChar(char ch) {
        // Accepts NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
        // Surrogates 0xD800 to 0xDFFF, 0xFFFE, 0xFFFF and the other control characters are
        // rejected.
        return (ch == 0x00) || (ch == 0x09) || (ch == 0x0A)
                || (ch == 0x0D) || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the new intent's sticker to the same page, which rebuilds the palette and resets
        // the limit and the selection.
        handleIntent(intent);
    }

    /**
     * Colours travel as decimal strings of ARGB ints; color holds the initial colour and
     * getTextColor the last chosen one, and Integer.parseInt throws on any other form.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        stickerText = intent.getParcelableExtra("key_sticker_text");
        if (stickerText != null) {
            // A missing colour leaves initialColor at its previous value, which is 0 on first
            // launch.
            if (!TextUtils.isEmpty(stickerText.color)) {
                initialColor = Integer.parseInt(stickerText.color);
            }
            buildColorList(initialColor);
            applyColorBarDrawables();
            if (!TextUtils.isEmpty(stickerText.getTextColor())) {
                selectedColor = Integer.parseInt(stickerText.getTextColor());
            }

            // Without a saved text colour the initial colour is selected. If that is also 0, the
            // text colour set below falls back to the first palette entry.
            if (selectedColor == 0) {
                selectedColor = initialColor;
            }
            //贴文字的长度限制
            int limitLength = stickerText.getMaxLength();
            // Examples: a limit of 20 gives 20, while 0, a negative value, 40 or 50 all give 40.
            if (limitLength < 40 && limitLength > 0) {
                maxLength = limitLength;
            } else {
                maxLength = 40;
            }
            if (!TextUtils.isEmpty(stickerText.getText())) {
                // Text the user has not yet edited is not put into the field; the hint stays in
                // place and the counter reads zero.
                if (stickerText.isEdited()) {
                    mStickerEditText.setText(stickerText.getText());
                    mHintText.setVisibility(View.GONE);
                    mCharacterCount.setText(String.valueOf(stickerText.getText().length() + "/" + maxLength));
                } else {
                    mHintText.setVisibility(View.VISIBLE);
                    mCharacterCount.setText("0/" + maxLength);
                }
            } else {
                mHintText.setVisibility(View.VISIBLE);
                mCharacterCount.setText("0/" + maxLength);
            }
            mStickerEditText.setTextColor(selectedColor == 0 ? colorList.get(0) : selectedColor);
            applyColorSelection(selectedColor);
        } else {
            buildColorList(initialColor);
            applyColorBarDrawables();
            mHintText.setVisibility(View.VISIBLE);
            // With no sticker extra the first palette entry is highlighted, but selectedColor
            // keeps its value until a swatch is clicked.
            applyColorSelection(colorList.get(0));
        }
    }

    /**
     * Changes only the text colour; the binding calls setClickZoomEffect on the same click to move
     * the enlargement. The null check covers calls made after the views have been unbound.
     */
    private void selectColor(int color) {
        this.modified = true;
        this.selectedColor = color;
        if (mStickerEditText == null) {
            return;
        }
        mStickerEditText.setTextColor(color);
    }

    protected void onInitTitleBar() {

    }

    @Override
    protected void initStatusBarColor() {

    }

    protected boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return MiscUtils.getColorSafe(R.color.fb);
    }

    @OnClick(R.id.aba)
    public void onConfirmClick() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(mStickerEditText.getText().toString());
        // The outcome is not handled here; it arrives through sensitiveWordCallback.
        textPublishManager.verifySensitiveWords(strings, 0, null);
    }

    @OnClick(R.id.ab_)
    public void onCloseClick() {
        finish();
    }

    /**
     * Each swatch handler reads a fixed palette index, so colorList must hold at least six
     * entries, which buildColorList always produces.
     */
    @OnClick(R.id.abf)
    public void onOneClick() {
        selectColor(colorList.get(0));
    }

    @OnClick(R.id.abg)
    public void onTwoClick() {
        selectColor(colorList.get(1));
    }

    @OnClick(R.id.abh)
    public void onThreeClick() {
        selectColor(colorList.get(2));
    }

    @OnClick(R.id.abi)
    public void onFourClick() {
        selectColor(colorList.get(3));
    }

    @OnClick(R.id.abj)
    public void onFiveClick() {
        selectColor(colorList.get(4));
    }

    @OnClick(R.id.abk)
    public void onSixClick() {
        selectColor(colorList.get(5));
    }

    @Override
    public String getPageId() {
        return "10003023";
    }

    @Override
    public boolean needReport() {
        return true;
    }

    /**
     * Swatch currently drawn enlarged; null until the first selection.
     */
    private View selectedView = null;

    @OnClick({R.id.abf, R.id.abg, R.id.abh, R.id.abi, R.id.abj, R.id.abk})
    public void setClickZoomEffect(View view) {
        if (selectedView != null && selectedView.getId() != view.getId()) {
            setViewScale(selectedView, 1f);
        }
        setViewScale(view, 1.4f);
        selectedView = view;
    }

    /**
     * Finds the swatch for a colour value and enlarges it, without changing selectedColor.
     */
    private void applyColorSelection(int preSelected) {
        setClickZoomEffect(findColorBarView(preSelected));
    }

    /**
     * Returns the swatch at the first palette index that holds the colour, or the first swatch
     * when none matches.
     */
    private View findColorBarView(int preSelected) {
        for (int i = 0; i < colorList.size(); i++) {
            if (preSelected == colorList.get(i)) {
                return colorBarViews.get(i);
            }
        }
        return colorBarViews.get(0);
    }

    /**
     * On API 11 and later the view's own scale properties are used. Below that, width and height
     * are resized, and the last scale applied is kept in the tag under Integer.MIN_VALUE so the
     * next call can divide it out: a 100-pixel width scaled to 1.4 becomes 140, and scaling back
     * to 1 computes 140 / 1.4 * 1 = 100.
     */
    public static void setViewScale(View view, float scale) {
        if (Build.VERSION.SDK_INT >= 11) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            float originScaleValue = 1.0f;
            if (view.getTag(Integer.MIN_VALUE) != null) {
                originScaleValue = ((Float) view.getTag(Integer.MIN_VALUE)).floatValue();
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (int) (((float) layoutParams.width / originScaleValue) * scale);
            layoutParams.height = (int) (((float) layoutParams.height / originScaleValue) * scale);

            view.setTag(Integer.MIN_VALUE, Float.valueOf(scale));
        }
    }

    /**
     * The only response error code that blocks saving.
     */
    private final int sensitiveWordErrCode = -60002;
    private AbstractModel.IModelListener<SensitiveWordVerificationResponse> sensitiveWordCallback = new AbstractModel.IModelListener<SensitiveWordVerificationResponse>() {
        @Override
        public void onLoadFinish(AbstractModel model, int errCode, boolean isCache, SensitiveWordVerificationResponse response) {
            handleResponse(model, errCode, isCache, response);
        }

        // Any other outcome, including a null response or a different error code, saves and closes
        // the page. Only the matching code keeps the user here with a toast, which shows the
        // response's errMsg when present and the built-in text otherwise.
        public void handleResponse(AbstractModel model, int errCode, boolean isCache, SensitiveWordVerificationResponse response) {
            if (response == null || response.errCode != sensitiveWordErrCode) {
                saveAndFinish();
                return;
            }
            String toastValue = "文本中含有敏感信息，请修改后再确认";
            if (!TextUtils.isEmpty(response.errMsg)) {
                toastValue = response.errMsg;
            }
            ToastHelper.showToast(toastValue);
        }
    };

    /**
     * Reuses the launching intent as the result, so its other extras go back to the caller
     * unchanged, and creates a new FontInfo when none was passed in. Without modifications the
     * page finishes with no result set.
     */
    public void saveAndFinish() {
        if (modified) {
            if (stickerText == null) {
                stickerText = new FontInfo();
            }
            stickerText.setEdited(true);
            // Stored as the same decimal string form that handleIntent parses.
            stickerText.setTextColor(String.valueOf(selectedColor));
            stickerText.setText(mStickerEditText.getText().toString());
            Intent intent = getIntent();
            intent.putExtra("key_sticker_text", stickerText);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        textPublishManager.unregister(sensitiveWordCallback);
    }

    /**
     * focus并且显示系统键盘
     */
    public void focusAndShowKeyboard(View view, Context context) {
        // The keyboard is requested only when focus is actually granted, and SHOW_IMPLICIT lets
        // the system decline the request.
        if (view.requestFocus()) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Builds a filled 24dp oval swatch with a 1dp outline in R.color.fc, converting both sizes
     * from dp for the device density.
     */
    private GradientDrawable createColorDrawable(int color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(DensityUtils.dipToPx(getApplicationContext(), 1.0f), getResources().getColor(R.color.fc));
        drawable.setSize(DensityUtils.dipToPx(getApplicationContext(), 24.0f), DensityUtils.dipToPx(getApplicationContext(), 24.0f));
        drawable.setShape(GradientDrawable.OVAL);
        return drawable;
    }
}
