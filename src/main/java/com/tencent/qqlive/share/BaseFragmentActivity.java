/*
 * Base activity that clears input-method references to itself just before the framework's destroy
 * handling runs.
 */
package com.tencent.qqlive.share;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onDestroy() {
        InputMethodLeakFixer.clearInputMethodLeak(this);
        super.onDestroy();
    }
}
