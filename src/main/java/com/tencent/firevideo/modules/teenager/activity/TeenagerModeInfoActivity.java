/*
 * A single-fragment screen that shows TeenagerModeSettingFragment, taking its title and colours
 * from resources. It registers on the EventBus in onCreate and unregisters in onDestroy. It closes
 * itself when a TeenagerModePwdChangedEvent arrives, which TeenagerModePwdActivity posts after
 * saving a new password.
 */
package com.tencent.firevideo.modules.teenager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.activity.SingleFragmentActivity;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.global.eventbus.EventBus;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.modules.teenager.event.TeenagerModePwdChangedEvent;
import com.tencent.firevideo.modules.teenager.page.TeenagerModeSettingFragment;

import org.greenrobot.eventbus.Subscribe;

public class TeenagerModeInfoActivity extends SingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }

    @Override
    protected CommonFragment createFragment(Intent intent) {
        // The fragment is built from its class name with no arguments, and the intent passed in is
        // not read.
        return (CommonFragment) Fragment.instantiate(this, TeenagerModeSettingFragment.class.getName(), null);
    }

    @Override
    protected int getTitleResId() {
        return R.string.lz;
    }

    @Override
    protected int getTitleBarColor() {
        return R.color.n;
    }

    @Override
    protected int getStatusBarColor() {
        return ColorUtils2.getColor(R.color.n);
    }

    @Subscribe
    public void onChangedTeenagerModePwdEvent(TeenagerModePwdChangedEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }
}
