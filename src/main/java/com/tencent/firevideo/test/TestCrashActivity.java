/*
 * Builds a screen of buttons whose handlers raise crashes. onCreate inflates the layout, finds the
 * LinearLayout container and adds one button per listener class, and each listener calls back into
 * one of the on...Click methods. Three of these methods call native methods from crash_lib, which
 * the static block loads when the class is initialised. One calls CrashReport.testNativeCrash, and
 * one dereferences a null String.
 */
package com.tencent.firevideo.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.feedback.eup.CrashReport;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.LogUtils;

public class TestCrashActivity extends Activity {
    Context context;

    LinearLayout container = null;

    // native方法
    public native String testAbort();

    public native String testSigSegv();

    public native String testSigBus();

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a7);
        // container must be set before the addCrashButton calls below, which add views to it.
        container = (LinearLayout) findViewById(R.id.g4);
        // showMessage reads context from a posted Runnable, so it has to be set before any button
        // can be clicked.
        context = this;
        LogUtils.logError("test", "onCreate");

        addCrashButton("Crash自带的native crash", NativeCrashListener.INSTANCE);
        addCrashButton("自己构造的testAbort", new AbortCrashListener(this));
        addCrashButton("自己构造的testSigSegv", new SigSegvCrashListener(this));
        addCrashButton("自己构造的testSigBus", new SigBusCrashListener(this));
        addCrashButton("JAVA 空指针", new NullPointerCrashListener(this));
    }

    final void onAbortClick(View view) {
        testAbort();
    }

    final void onSigSegvClick(View view) {
        testSigSegv();
    }

    final void onSigBusClick(View view) {
        testSigBus();
    }

    /**
     * Static so that NativeCrashListener can call it without holding an activity, which lets one
     * shared instance serve every activity.
     */
    static final void onNativeCrashClick(View view) {
        CrashReport.testNativeCrash();
    }

    final void onNullPointerClick(View view) {
        String msg = null;
        // msg is null, so this throws NullPointerException and the showMessage call below is never
        // reached.
        msg.startsWith("1");
        showMessage("JAVA 空指针");
    }

    /**
     * 添加测试按钮
     */
    protected void addCrashButton(final String name, final View.OnClickListener listener) {
        Button btn = new Button(this);
        btn.setText(name);
        btn.setOnClickListener(listener);
        container.addView(btn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static {
        // Runs once at class initialisation, before any of the native methods can be called; if
        // crash_lib cannot be loaded, UnsatisfiedLinkError is thrown.
        System.loadLibrary("crash_lib");
    }

    /**
     * 显示提示信息
     *
     * @param msg 提示信息
     */
    protected void showMessage(final String msg) {
        Log.i("demo", msg);
        // runOnUiThread lets showMessage be called from any thread, because the Toast has to be
        // shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
