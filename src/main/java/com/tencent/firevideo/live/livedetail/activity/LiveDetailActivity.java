/*
 * Hosts a live detail screen. On creation it parses the params of the "actionUrl" extra and
 * requires a non-empty "dataKey"; otherwise it shows a toast and finishes. With valid params it
 * places a LiveDetailFragment, built from dataKey and vid, into the container. A later intent
 * carrying a different dataKey rebuilds that fragment. Volume keys adjust the music stream
 * directly, and each press reports its own event id.
 */
package com.tencent.firevideo.live.livedetail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.base.CommonActivity;
import com.tencent.firevideo.live.livedetail.fragment.LiveDetailFragment;
import com.tencent.firevideo.manager.ActionManager;
import com.tencent.firevideo.report.ReportBuilder;
import com.tencent.firevideo.report.ReportManager;
import com.tencent.firevideo.utils.StringUtils2;
import com.tencent.firevideo.utils.ViewUtils;
import com.tencent.firevideo.utils.toast.ToastUtils;
import com.tencent.qqlive.utils.DeviceUtils;

import java.util.Map;

public class LiveDetailActivity extends CommonActivity {
    /**
     * mVid and mDataKey are written by parseIntent and read by onBack2, so parsing must run before
     * the fragment is built.
     */
    private String mVid;
    private String mDataKey;
    private LiveDetailFragment fragment;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        if (!DeviceUtils.isFullScreenDevice()) {
            ViewUtils.setStatusBarLightMode(this, true);
        }
        // On failure the method returns before audioManager is assigned, but the activity is
        // already finishing.
        if (!parseIntent(getIntent())) {
            ToastUtils.showToast(R.string.gl);
            finish();
            return;
        }
        onBack2();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        // Makes the decor view's first child transparent, matching the transparent status bar
        // color returned by getStatusBarColor.
        rootView.getChildAt(0).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    protected void onDestroy() {
        // Detaches any system UI visibility listener set on the decor view before the activity is
        // torn down.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        super.onDestroy();
    }

    private void onBack2() {
        fragment = LiveDetailFragment.newInstance(mDataKey, mVid);
        // replace, not add, so that a second call from onNewIntent swaps out the old fragment.
        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fw, fragment).commitAllowingStateLoss();
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Map<String, String> params = ActionManager.parseParams(intent.getStringExtra("actionUrl"));
        if (!StringUtils2.isEmpty(params)) {
            String backDataKey = params.get("dataKey");
            // Reloads only when a dataKey is already held and the incoming one differs. A null
            // incoming key also differs, but parseIntent then returns false and the current
            // fragment stays. parseIntent assigns both fields before it decides the result.
            if (!StringUtils2.isEmpty(mDataKey) && !mDataKey.equals(backDataKey)) {
                if (parseIntent(intent)) {
                    onBack2();
                }
            }
        }
    }

    private boolean parseIntent(Intent intent) {
        boolean result = false;
        if (intent != null) {
            Map<String, String> params = ActionManager.parseParams(intent.getStringExtra("actionUrl"));
            if (params != null) {
                mVid = params.get("vid");
                mDataKey = params.get("dataKey");
                // The result is true only for a non-empty dataKey; vid may be null or empty.
                result = !TextUtils.isEmpty(mDataKey);
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key, so the default volume handling does not also run.
            // FLAG_PLAY_SOUND plays the feedback tone.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                reportKeyEvent(100807);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                reportKeyEvent(100808);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reportKeyEvent(int keyEventId) {
        ReportManager.report(ReportBuilder.create().setEventId(keyEventId));
    }
}
