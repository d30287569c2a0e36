/*
 * Requires a logged-in user for the posted page. When no one is logged in, it asks for login
 * through CommonHelper; the first callback posts the data again and the second finishes the
 * activity.
 */
package com.tencent.firevideo.modules.jsapi.activity;

import android.app.Activity;

import com.tencent.firevideo.common.global.appinfo.CommonHelper;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.LoginSource;

public class H5PostDataWithLoginActivity extends H5PostDataActivity {
    @Override
    protected void checkLogin() {
        if (!LoginManager.getInstance().isLogined()) {
            CommonHelper.requireLogin(this, LoginSource.USER_CENTER,
                    () -> {
                        postData(url, header);
                    },
                    () -> NullSafe.ifPresent(this, Activity::finish));
        }
    }
}
