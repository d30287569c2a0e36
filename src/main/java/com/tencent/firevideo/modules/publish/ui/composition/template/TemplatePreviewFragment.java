/*
 * Shows one video, identified by a vid string, in a rounded player whose size comes from an aspect
 * ratio, and closes itself on the back key or on a touch outside the player. newInstance packs vid
 * and ratio into the arguments. onViewCreated reads them, sizes the PlayerView and then creates a
 * looping TemplatePreviewPlayer and starts loading. Resume and pause are forwarded to the player,
 * and destroy stops and releases it. Dismissal removes the fragment through the fragment manager
 * and then tells the optional DismissListener.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.player.PlayerInfo;
import com.tencent.firevideo.modules.player.PlayerView;
import com.tencent.firevideo.modules.player.TemplatePreviewPlayer;

public class TemplatePreviewFragment extends CommonFragment {
    public final static String TAG = TemplatePreviewFragment.class.getSimpleName();

    /**
     * Passed to the player as the PlayerInfo title when the player is built.
     */
    private String vid;
    /**
     * Width-to-height ratio: adjustPlayerSize derives height as width / ratio.
     */
    private float ratio;

    @BindView(R.id.gw)
    PlayerView mPlayerView;

    private Unbinder unbinder;
    private TemplatePreviewPlayer player;

    private DismissListener dismissListener;

    private View rootView;

    /**
     * Both sizes are computed once, when the class loads. smallSize is a fixed dimension;
     * largeSize is the screen width minus a margin dimension, measured at that moment.
     */
    private static final int smallSize = ResourceUtils.getDimensionPixelSize(R.dimen.ex);
    private static final int largeSize = DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.f2);

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The arguments bundle carries the values, so they survive the fragment being recreated by the
     * framework.
     */
    public static TemplatePreviewFragment newInstance(String vid, float ratio) {
        TemplatePreviewFragment instance = new TemplatePreviewFragment();
        Bundle args = new Bundle();
        args.putString("vid", vid);
        args.putFloat("ratio", ratio);
        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once per fragment instance and reused if the view is created again;
        // no parent is passed to inflate.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.template_preview_fragment, null);
        }
        // This unbinder is the one released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Arguments must be read before setupViews, because sizing needs ratio and the player
        // needs vid.
        readArguments();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are set again on each resume; getView() is non-null here because the view
        // already exists.
        bindDismissListeners();
        if (player != null) {
            player.onPageResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPagePause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player stays null until initPlayer has run, hence the guard in each lifecycle callback.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give an empty vid and a ratio of 1. A ratio of 1 takes the else branch
            // in adjustPlayerSize and gives a square of smallSize.
            vid = bundle.getString("vid", "");
            ratio = bundle.getFloat("ratio", 1);
        }
    }

    private void setupViews() {
        adjustPlayerSize();
        initPlayer();
    }

    private void adjustPlayerSize() {
        mPlayerView.setRadius(ResourceUtils.getDimensionPixelSize(R.dimen.d6));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        if (params != null) {
            int width;
            int height;
            // Wide video fills largeSize. For example, ratio 1.78 with largeSize 1000 gives 1000 x
            // 561.
            if (ratio > 1) {
                width = largeSize;
                height = (int) (largeSize / ratio);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                width = smallSize;
                // Tall or square video uses smallSize as its width. For example, ratio 0.5 with
                // smallSize 300 gives 300 x 600; ratio 0 falls back to a square so nothing is
                // divided by zero.
                height = ratio != 0 ? (int) (smallSize / ratio) : smallSize;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            params.width = width;
            params.height = height;
            mPlayerView.setLayoutParams(params);
        }
    }

    private void initPlayer() {
        PlayerInfo playerInfo = PlayerInfo.builder().title(vid).build();
        // The player draws into mPlayerView, so this must run after adjustPlayerSize and after
        // binding.
        player = new TemplatePreviewPlayer(getContext(), playerInfo, mPlayerView);
        player.setLoop(true);
        player.setPlayMode(2);

        if (playerInfo != null) {
            player.loadVideo(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDismissListeners() {
        // The root must be focusable in touch mode and hold focus, or the key listener below never
        // sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            boolean consumed = false;
            // Only ACTION_UP is acted on, so one back press dismisses once; the matching
            // ACTION_DOWN returns false.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                // The fragment is removed before the listener is told, so the listener already
                // sees it gone from the transaction.
                getFragmentManager().beginTransaction().remove(this).commit();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                consumed = true;
            }
            return consumed;
        });

        // A touch outside the player closes the preview.
        getView().setOnTouchListener((v, event) -> {
            boolean consumed = false;
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            // Raw screen coordinates are compared, so the test does not depend on where the root
            // view sits; a press that starts outside the player dismisses.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && !AppUiUtils.isPointInView(mPlayerView, rawX, rawY)) {
                getFragmentManager().beginTransaction().remove(this).commit();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // Only an outside ACTION_DOWN is consumed; touches inside the player return false,
                // and Android then stops sending the rest of that gesture to this listener.
                consumed = true;
            }
            return consumed;
        });
    }
}
