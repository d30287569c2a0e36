/*
 * Shows how many password digits have been entered as up to four dots, without holding the digits
 * themselves. Callers move a counter with addDigit, removeDigit or reset. Each call clamps the
 * counter to the range zero to four and redraws, making the first count dots visible and hiding
 * the rest.
 */
package com.tencent.firevideo.modules.teenager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;

public class DigitPasswordView extends RelativeLayout {
    private View dotOne;
    private View dotTwo;
    private View dotThree;
    private View dotFour;
    /**
     * Number of dots shown; updateDots keeps it between 0 and 4.
     */
    private int digitCount;

    public DigitPasswordView(Context context) {
        this(context, null);
    }

    public DigitPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void reset() {
        digitCount = 0;
        updateDots();
    }

    public void addDigit() {
        digitCount += 1;
        updateDots();
    }

    public void removeDigit() {
        digitCount -= 1;
        updateDots();
    }

    private void updateDots() {
        // Clamping makes extra calls harmless: removeDigit at 0 gives -1, which becomes 0, and
        // addDigit at 4 gives 5, which becomes 4, so the default branch is never reached.
        digitCount = digitCount > 4 ? 4 : digitCount;
        digitCount = digitCount < 0 ? 0 : digitCount;
        switch (digitCount) {
            case 0:
                dotOne.setVisibility(GONE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
                break;
            case 1:
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(GONE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
                break;
            case 2:
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(VISIBLE);
                dotThree.setVisibility(GONE);
                dotFour.setVisibility(GONE);
                break;
            case 3:
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(VISIBLE);
                dotThree.setVisibility(VISIBLE);
                dotFour.setVisibility(GONE);
                break;
            case 4:
                dotOne.setVisibility(VISIBLE);
                dotTwo.setVisibility(VISIBLE);
                dotThree.setVisibility(VISIBLE);
                dotFour.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Must run before any updateDots call, since the four dot fields stay null until these
     * lookups; both constructors reach this through the two-argument one.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.m3, this);
        dotOne = findViewById(R.id.abb);
        dotTwo = findViewById(R.id.abd);
        dotThree = findViewById(R.id.abf);
        dotFour = findViewById(R.id.abh);
    }
}
