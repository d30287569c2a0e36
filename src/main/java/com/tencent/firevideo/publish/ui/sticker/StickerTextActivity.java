package com.tencent.firevideo.publish.ui.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.publish.data.StickerMaterial;
import com.tencent.firevideo.view.fontview.DINAlternateBoldTextView;

public class StickerTextActivity extends CommonActivity {

    private static final int DEFAULT_COLOR = 0xffffffff;

    private static final int DEFAULT_MAX_LENGTH = 40;

    @BindView(R.id.a08)
    ImageView mClose;
    @BindView(R.id.a09)
    ImageView mConfirm;
    @BindView(R.id.a0a)
    EditText mStickerEditText;
    @BindView(R.id.a0c)
    DINAlternateBoldTextView mCharacterCount;
    @BindView(R.id.a0b)
    TextView mHintText;

    private StickerMaterial stickerData;

    private int textColor = DEFAULT_COLOR;

    private int maxLength = DEFAULT_MAX_LENGTH;

    private boolean edited = false;

    // 字数变化的相关属性
    private int selectionStart = -1;
    private int changeLength = 0;
    private boolean hasInvalidChar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTransitionAnimation();
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.he);
        StickerTextActivityHelper.init(this);
        ButterKnife.bind(this);
        loadSticker(getIntent());
        mHintText.bringToFront();
        mStickerEditText.requestFocus();
        mStickerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                hasInvalidChar = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectionStart = start;
                changeLength = count;
                if (count < 2) {
                    return;
                }
                CharSequence changeSeq = s.subSequence(selectionStart, selectionStart + count);
                if (indexOfInvalidChar(changeSeq.toString()) != -1) {
                    hasInvalidChar = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;

                if (hasInvalidChar) {
                    if (s.length() > maxLength) {
                        s.delete(selectionStart, selectionStart + changeLength);
                    }
                } else {
                    if (s.length() > maxLength) {
                        int over = s.length() - maxLength;
                        s.delete(selectionStart + (changeLength - over), selectionStart + changeLength);
                    }
                }

                if (s.length() == 0) {
                    mHintText.setVisibility(View.VISIBLE);
                    mCharacterCount.setText("0/" + maxLength);
                    mHintText.bringToFront();
                } else {
                    mHintText.setVisibility(View.GONE);
                    mCharacterCount.setText(String.valueOf(s.length()) + "/" + maxLength);
                }
            }
        });
    }

    public static int indexOfInvalidChar(String text) {
        int length = text.length();
        for (int offset = 0; offset < length; ) {
            char first = text.charAt(offset++);
            if (!isValidChar(first)) {
                return offset - 1;
            }
        }
        return -1;
    }

    public static boolean isValidChar(char c) {
        if (c == 0x00) {
            // 0x00 = \u0000
            return true;
        }
        if (c == 0x09) {
            // 0x09 = \t
            return true;
        }
        if (c == 0x0A) {
            // 0x0A = \n
            return true;
        }
        if (c == 0x0D) {
            // 0x0D = \r
            return true;
        }
        if (c >= 0x20 && c <= 0xD7FF) {
            return true;
        }
        if (c >= 0xE000 && c <= 0xFFFD) {
            return true;
        }
        if (c >= 0x10000 && c <= 0x10FFFF) {
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadSticker(intent);
    }

    public void loadSticker(Intent intent) {
        if (intent != null) {
            stickerData = intent.getParcelableExtra("key_sticker_text");
            if (stickerData != null) {
                textColor = stickerData.textColor;
            }
        }
        if (stickerData != null) {
            int max = stickerData.getMaxLength();
            if (max < DEFAULT_MAX_LENGTH && max > 0) {
                maxLength = max;
            } else {
                maxLength = DEFAULT_MAX_LENGTH;
            }
            if (!TextUtils.isEmpty(stickerData.getText())) {
                if (stickerData.isEdited()) {
                    mStickerEditText.setText(stickerData.getText());
                    mHintText.setVisibility(View.GONE);
                    mCharacterCount.setText(String.valueOf(stickerData.getText().length()) + "/" + maxLength);
                } else {
                    mHintText.setVisibility(View.VISIBLE);
                    mCharacterCount.setText("0/" + maxLength);
                }
            } else {
                mHintText.setVisibility(View.VISIBLE);
            }
            mStickerEditText.setTextColor(stickerData.getTextColor());
        } else {
            mHintText.setVisibility(View.VISIBLE);
        }
    }

    private void applyTextColor(int color) {
        edited = true;
        textColor = color;
        if (mStickerEditText != null) {
            mStickerEditText.setTextColor(color);
        }
    }

    @Override
    protected void initOrientation() {

    }

    @Override
    protected void applyExitAnimation() {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getThemeColorRes() {
        return R.color.eo;
    }

    @OnClick({R.id.a09})
    public void onConfirmClick() {
        if (edited) {
            if (stickerData == null) {
                stickerData = new StickerMaterial();
            }
            stickerData.setEdited(true);
            stickerData.setTextColor(textColor);
            stickerData.setText(TextUtils.isEmpty(mStickerEditText.getText().toString()) ?
                    stickerData.defaultText : mStickerEditText.getText().toString());
            Intent data = getIntent();
            data.putExtra("key_sticker_text", stickerData);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @OnClick({R.id.a08})
    public void onCloseClick() {
        finish();
    }

    @OnClick({R.id.a0d})
    public void onWhiteClick() {
        applyTextColor(0xffffffff);
    }

    @OnClick({R.id.a0e})
    public void onBlackClick() {
        applyTextColor(0xff111111);
    }

    @OnClick({R.id.a0f})
    public void onRedClick() {
        applyTextColor(0xffff1145);
    }

    @OnClick({R.id.a0g})
    public void onYellowClick() {
        applyTextColor(0xffffd73d);
    }

    @OnClick({R.id.a0h})
    public void onGreenClick() {
        applyTextColor(0xffdfff00);
    }

    @OnClick({R.id.a0i})
    public void onBlueClick() {
        applyTextColor(0xff01afff);
    }

    @Override
    public String getPageId() {
        return "10003023";
    }

    @Override
    public boolean isImmersive() {
        return true;
    }
}
