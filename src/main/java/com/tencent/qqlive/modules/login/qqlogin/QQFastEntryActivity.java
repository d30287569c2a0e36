/*
 * Hosts a QQ login. On creation it checks the session through the client's handler; if the check
 * fails it reports failure -3 and closes. Otherwise it signals the start and launches the SDK
 * login from itself, so the SDK's result comes back to onActivityResult, which hands it to the
 * client and closes. The other lifecycle methods only log.
 */
package com.tencent.qqlive.modules.login.qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqlive.modules.login.InputMethodLeakFixer;
import com.tencent.qqlive.modules.login.Logger2;

public final class QQFastEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.info("QQFastEntryActivity", "onCreate: " + this);
        super.onCreate(savedInstanceState);
        if (!QQLoginClient.getInstance().getLoginHandler(this).isSessionValid(this)) {
            QQLoginClient.getInstance().handleLoginFail(-3, "qq not install");
            Logger2.info("QQFastEntryActivity", "onCreate qq not install: " + this);
            finish();
            return;
        }
        QQLoginClient.getInstance().notifyLoginStart();
        QQLoginClient.getInstance().startSsoLogin(this);
    }


    @Override
    protected void onResume() {
        Logger2.info("QQFastEntryActivity", "onResume: " + this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger2.info("QQFastEntryActivity", "onStart: " + this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger2.info("QQFastEntryActivity", "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger2.info("QQFastEntryActivity", "onDestroy: " + this);
        InputMethodLeakFixer.fixLeak(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.info("QQFastEntryActivity", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode
                + "isfinish:" + this.isFinishing() + this);
        // A result that arrives after finish has begun is dropped, so a result is forwarded at
        // most once before the activity closes.
        if (!this.isFinishing()) {
            QQLoginClient.getInstance().handleActivityResult(this, requestCode, resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // If the default back handling throws, the exception is logged and the activity is closed
        // anyway, so the user is not left on it.
        try {
            Logger2.info("QQFastEntryActivity", "onBackPressed");
            super.onBackPressed();
        } catch (Exception e) {
            Logger2.logException("QQFastEntryActivity", e);
            finish();
        }
    }

}
