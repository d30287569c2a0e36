package com.tencent.firevideo.common.component.fragment;

import android.support.annotation.CallSuper;

import com.tencent.firevideo.common.component.permission.PermissionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.qqlive.action.jump.ActionFragment;

/**
 * Logs every visibility change. Overrides must call super (CallSuper), so ActionFragment's own
 * handling still runs.
 */
public class CommonFragment extends ActionFragment {
    private static final String TAG = "CommonFragment";

    /**
     * Set once the page's content has been loaded after its permission was granted.
     */
    protected boolean isLoaded;

    @Override
    @CallSuper
    public void onFragmentVisible() {
        super.onFragmentVisible();
        LogUtils.logInfoFormat(TAG, "CommonFragment -> onFragmentVisible: " + this, new Object[0]);
    }

    @Override
    @CallSuper
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        LogUtils.logInfoFormat(TAG, "CommonFragment -> onFragmentInVisible: " + this, new Object[0]);
    }

    /**
     * Asks for the permission the page's content needs; once it is granted the content loads
     * (lazyLoad). Refused for good, the user is sent to the settings with the hint.
     */
    protected void requestPermission(String permission, String title, String settingsHint) {
        if (PermissionManager.getInstance().isGranted(getContext(), permission)) {
            onPermissionGranted();
            return;
        }
        PermissionManager.getInstance().request(getContext(), permission, new PermissionManager.PermissionListener() {
            @Override
            public void onRequestPermissionResult(String p, boolean granted, boolean everDeny) {
                if (granted) {
                    onPermissionGranted();
                }
            }

            @Override
            public void onRequestPermissionEverDeny(String p) {
                if (getActivity() != null) {
                    PermissionManager.showSettingsDialog(getActivity(), title + "\n" + settingsHint);
                }
            }
        });
    }

    private void onPermissionGranted() {
        lazyLoad();
        isLoaded = true;
    }

    /**
     * Loads the page's content; isLoaded is still false the first time.
     */
    protected void lazyLoad() {
    }
}
