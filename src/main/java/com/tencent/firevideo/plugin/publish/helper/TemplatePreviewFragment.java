/*
 * Embeddable, looping preview of a video that is identified only by a vid and a width/height
 * ratio, both passed as arguments through newInstance. onViewCreated reads the arguments, sizes
 * the player view and then creates and loads the player. Resume, pause and destroy are forwarded
 * to the player. Each resume also installs back-key and outside-touch listeners on the root view;
 * these remove the fragment and notify the optional VideoPreviewCallback.
 */
package com.tencent.firevideo.plugin.publish.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.TemplatePreviewPlayer;
import com.tencent.firevideo.plugin.publish.proxy.ITemplatePreviewFragment;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

public class TemplatePreviewFragment extends CommonFragment implements ITemplatePreviewFragment {

    public static final String TAG = "TemplatePreviewFragment";
    public static final String DATA_KEY_VID = "vid";
    public static final String DATA_KEY_RATIO = "ratio";

    private static final int MAX_PORTRAIT_WIDTH = AppUiUtils.getDimenPixelSize(R.dimen.dn);
    private static final int MAX_LANDSCAPE_WIDTH = DisplayUtils.getWidthPixels(FireApplication.getInstance()) - AppUiUtils.getDimenPixelSize(R.dimen.dt);

    private String mVid;
    private float mRatio;
    PlayerView mPlayerView;
    private TemplatePreviewPlayer mPlayer;
    private View rootView;
    private ITemplatePreviewFragment.VideoPreviewCallback previewCallback;

    public static TemplatePreviewFragment newInstance(String vid, float ratio) {
        TemplatePreviewFragment templatePreviewFragment = new TemplatePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TemplatePreviewFragment.DATA_KEY_VID, vid);
        bundle.putFloat(TemplatePreviewFragment.DATA_KEY_RATIO, ratio);
        templatePreviewFragment.setArguments(bundle);
        return templatePreviewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is created again. It is inflated
        // with the application context and a null parent, so no container is used when it is
        // inflated.
        if(rootView == null) {
            rootView = LayoutInflater.from(FireApplication.getInstance()).inflate(R.layout.cj, null);
        }
        mPlayerView = (PlayerView) rootView.findViewById(R.id.hs);
        ReportBinder.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The arguments must be read before init, because initLayout and initPlayer both use mVid
        // and mRatio.
        parseIntent();

        init();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested and the listeners are attached again on every resume, so key events
        // keep reaching this view after the fragment comes back.
        getFocus();
        if (mPlayer != null) {
            mPlayer.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPagePause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void setPreviewCallback(VideoPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    private void parseIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to an empty vid and ratio 1, which is square; with no
            // arguments at all the fields stay null and 0.
            mVid = bundle.getString(DATA_KEY_VID, "");
            mRatio = bundle.getFloat(DATA_KEY_RATIO, 1f);
        }
    }

    private void init() {
        initLayout();
        initPlayer();
    }

    private void initLayout() {
        mPlayerView.setRadius(AppUiUtils.getDimenPixelSize(R.dimen.cq));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        if (params == null) {
            return;
        }
        int width, height;
        if (mRatio > 1f) {
            width = MAX_LANDSCAPE_WIDTH;
            height = (int) (MAX_LANDSCAPE_WIDTH / mRatio);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            width = MAX_PORTRAIT_WIDTH;
            // A ratio of 0 falls back to a square; otherwise width 600 with ratio 0.75 gives
            // height 800. Portrait height is not capped here.
            height = mRatio != 0 ? (int) (MAX_PORTRAIT_WIDTH / mRatio) : MAX_PORTRAIT_WIDTH;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.width = width;
        params.height = height;
        mPlayerView.setLayoutParams(params);
    }

    private void initPlayer() {
        // Only the vid reaches the player, carried as the PlayerInfo title.
        PlayerInfo playerInfo = PlayerInfo.builder().title(mVid).build();
        // Built with the application context rather than the hosting activity.
        mPlayer = new TemplatePreviewPlayer(FireApplication.getInstance(), playerInfo, mPlayerView);
        mPlayer.setLoop(true);
        mPlayer.setPlayMode(2);
        mPlayer.loadVideo(true);
    }

    // Closes the preview on the back key or on a touch outside the player
    @SuppressLint("ClickableViewAccessibility")
    private void getFocus() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key is acted on only at ACTION_UP; the fragment removes itself,
                    // notifies the callback and consumes the event so the host does not also
                    // handle it.
                    getFragmentManager().beginTransaction().remove(this).commit();
                    if (previewCallback != null) {
                        previewCallback.onPreviewCallback();
                    }
                    return true;
                }
            }
            return false;
        });
        getView().setOnTouchListener((v, event) -> {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Raw screen coordinates are tested against the player's bounds; a press inside the
            // player returns false and is left to the views.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && !AppUiUtils.isPointInView(mPlayerView, x, y)) {
                getFragmentManager().beginTransaction().remove(this).commit();
                if (previewCallback != null) {
                    previewCallback.onPreviewCallback();
                }
                return true;
            }
            return false;
        });
    }
}
