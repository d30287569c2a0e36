package com.tencent.firevideo.modules.teenager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.firevideo.R;

/**
 * The teenager-mode digit keyboard: ten digit keys and a delete key, each handed on to the
 * {@link DigitKeyBoardListener} that the password page sets.
 */
public class DigitKeyBoardView extends LinearLayout {
    private DigitKeyBoardListener digitKeyBoardListener;

    public DigitKeyBoardView(Context context) {
        this(context, null);
    }

    public DigitKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.teenager_digit_keyboard, this);
        findViewById(R.id.digit_key_0).setOnClickListener(new DigitZeroClickListener(this));
        findViewById(R.id.digit_key_1).setOnClickListener(new DigitOneClickListener(this));
        findViewById(R.id.digit_key_2).setOnClickListener(new DigitTwoClickListener(this));
        findViewById(R.id.digit_key_3).setOnClickListener(new DigitThreeClickListener(this));
        findViewById(R.id.digit_key_4).setOnClickListener(new DigitFourClickListener(this));
        findViewById(R.id.digit_key_5).setOnClickListener(new DigitFiveClickListener(this));
        findViewById(R.id.digit_key_6).setOnClickListener(new DigitSixClickListener(this));
        findViewById(R.id.digit_key_7).setOnClickListener(new DigitSevenClickListener(this));
        findViewById(R.id.digit_key_8).setOnClickListener(new DigitEightClickListener(this));
        findViewById(R.id.digit_key_9).setOnClickListener(new DigitNineClickListener(this));
        findViewById(R.id.digit_key_delete).setOnClickListener(new DeleteClickListener(this));
    }

    public void setDigitKeyBoardListener(DigitKeyBoardListener listener) {
        digitKeyBoardListener = listener;
    }

    private void onDigit(String num) {
        if (digitKeyBoardListener != null) {
            digitKeyBoardListener.onDigitInput(num);
        }
    }

    void onDigitZeroClick(View view) {
        onDigit("0");
    }

    void onDigitOneClick(View view) {
        onDigit("1");
    }

    void onDigitTwoClick(View view) {
        onDigit("2");
    }

    void onDigitThreeClick(View view) {
        onDigit("3");
    }

    void onDigitFourClick(View view) {
        onDigit("4");
    }

    void onDigitFiveClick(View view) {
        onDigit("5");
    }

    void onDigitSixClick(View view) {
        onDigit("6");
    }

    void onDigitSevenClick(View view) {
        onDigit("7");
    }

    void onDigitEightClick(View view) {
        onDigit("8");
    }

    void onDigitNineClick(View view) {
        onDigit("9");
    }

    void onDeleteClick(View view) {
        if (digitKeyBoardListener != null) {
            digitKeyBoardListener.onDelete();
        }
    }

    public interface DigitKeyBoardListener {
        void onDigitInput(String num);

        void onDelete();
    }
}
