/*
 * Plays a sample of a template item inside a centered container, with an overlay that highlights
 * one target area, and closes on the back key or a touch outside the player. newInstance stores
 * the item, the target's rect, shape and radius, and a ratio in the arguments. onViewCreated reads
 * them, lays out the container and title, and gives the single AlphaTarget to the
 * TemplateAlphaView. It then builds frame tracks on an IO thread. A main-thread subscriber sums
 * the clip durations into a looping play range and sets the tracks as the player's sources. Resume
 * starts playback, pause pauses it, and tearing down the view disposes the load.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.AppUiUtils;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.publish.util.TemplateUtils;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.ui.view.AlphaTarget;
import com.tencent.firevideo.modules.publish.ui.view.TemplateAlphaView;
import com.tencent.firevideo.presentation.module.media.track.ClipOverlay;
import com.tencent.firevideo.presentation.module.media.track.FrameTrack;

import java.util.ArrayList;
import java.util.List;

import tv.fenvavex.videocore.data.TimeRange;

public class TemplateSamplePlayerFragment extends CommonFragment {
    public final static String TAG = TemplateSamplePlayerFragment.class.getSimpleName();

    private ITemplateItem templateItem;
    private AlphaTarget targetView;

    private Rect rect;
    /**
     * Holds 0 for a circular target; any other value means rectangular.
     */
    private byte shapeType;
    private float radius;
    /**
     * Width-to-height ratio used by adjustLayout; height is derived as width / ratio.
     */
    private float ratio;

    @BindView(R.id.gw)
    CustomPlayerView mPlayer;
    @BindView(R.id.hx)
    RelativeLayout mPlayerContainer;
    @BindView(R.id.pe)
    TemplateAlphaView mAlphaView;
    @BindView(R.id.ge)
    TextView mTitle;

    private Unbinder unbinder;

    /**
     * Keeps the pending track load so that onDestroyView can cancel it before the views are
     * unbound.
     */
    private io.reactivex.disposables.Disposable loadDisposable;

    private DismissListener dismissListener;

    private View rootView;

    /**
     * Both widths are the screen width, read once at class load, minus different margin
     * dimensions.
     */
    private static final int smallSize = DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.cm);
    private static final int largeSize = DisplayUtils.getWidthPixels(FireApplication.getAppContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.f2);

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * target may be null. Then rect, shapeType and radius are not stored, and readArguments yields
     * a null rect, shape 0 (circular) and radius 0, because those are the Bundle defaults.
     */
    public static TemplateSamplePlayerFragment newInstance(ITemplateItem templateItem, AlphaTarget target, float ratio) {
        TemplateSamplePlayerFragment instance = new TemplateSamplePlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("templateItem", templateItem);
        if (target != null) {
            args.putParcelable("rect", target.rect);
            // Encodes the shape as one byte: circular becomes 0, anything else becomes 1;
            // readArguments decodes it back.
            args.putByte("shapeType", target.shape == TemplateAlphaView.Shape.CIRCULAR ? (byte) 0 : 1);
            args.putFloat("radius", target.radius);
        }
        // ratio is always stored. If it is missing, Bundle's default of 0 reaches adjustLayout's
        // zero guard.
        args.putFloat("ratio", ratio);

        instance.setArguments(args);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance and reused if the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.template_sample_player, null);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Arguments come first, because layout uses ratio and the overlay and loader use the
        // target and template.
        readArguments();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindDismissListeners();
        // Called on every resume, which also covers returning from onPause.
        if (mPlayer != null) {
            mPlayer.play();
            mPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause goes to the underlying player, and only while it is playing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.getPlayer().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.setAnimationLayer(null);
            mPlayer.pauseForSeek();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the main-thread subscriber from touching mPlayer after unbind has set it
        // to null.
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
        if (mPlayer != null) {
            mPlayer.setAnimationLayer(null);
            mPlayer.pauseForSeek();
        }
        unbinder.unbind();
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            templateItem = bundle.getParcelable("templateItem");
            rect = bundle.getParcelable("rect");
            shapeType = bundle.getByte("shapeType");
            radius = bundle.getFloat("radius");
            // The target is rebuilt from the unpacked rect, shape and radius. Any byte other than
            // 0 maps to rectangular.
            targetView = new AlphaTarget(null, rect, shapeType == 0 ? TemplateAlphaView.Shape.CIRCULAR : TemplateAlphaView.Shape.RECTANGULAR, radius);

            ratio = bundle.getFloat("ratio");
        }
    }

    private void setupViews() {
        adjustLayout();
        updateTargetViews();
        loadTemplateClips(templateItem);
    }

    /**
     * Gives the overlay a fresh one-element list holding the current target on each call.
     */
    public void updateTargetViews() {
        ArrayList<AlphaTarget> targetViews = new ArrayList<>();
        targetViews.add(targetView);
        mAlphaView.setTargetViews(targetViews);
    }

    private void adjustLayout() {
        RelativeLayout.LayoutParams paramsPlayerContainer = (RelativeLayout.LayoutParams) mPlayerContainer.getLayoutParams();
        RelativeLayout.LayoutParams paramsTitle = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();

        if (paramsPlayerContainer != null && paramsTitle != null) {
            if (ratio > 1) {
                paramsPlayerContainer.width = largeSize;
                paramsPlayerContainer.height = (int) (largeSize / ratio);
                paramsPlayerContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Landscape: the width is largeSize and the container is centered vertically in
                // the screen height minus a dimension. For example, height 1920, dimension 200 and
                // ratio 1.78 with largeSize 1000 give height 561 and topMargin (1920 - 200 - 561)
                // / 2 = 579.
                paramsPlayerContainer.topMargin = (DisplayUtils.getHeightPixels(getContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.gd) - paramsPlayerContainer.height) / 2;
                paramsTitle.addRule(RelativeLayout.BELOW, R.id.hx);
                paramsTitle.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.cg);
            } else {
                // Portrait or square: both sides are scaled to 95%. For example, smallSize 1000
                // and ratio 0.5625 give 950 x 1688; ratio 0 gives height smallSize without
                // scaling.
                paramsPlayerContainer.width =(int)( smallSize * 0.95);
                paramsPlayerContainer.height = ratio != 0 ? (int) (smallSize / ratio * 0.95) : smallSize;
                paramsPlayerContainer.topMargin = (DisplayUtils.getHeightPixels(getContext()) - ResourceUtils.getDimensionPixelSize(R.dimen.gd) - paramsPlayerContainer.height) / 2;
                paramsPlayerContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // In both branches the title sits below the container, at a fixed gap.
                paramsTitle.addRule(RelativeLayout.BELOW, R.id.hx);
                paramsTitle.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.cg);
            }
            mPlayerContainer.setLayoutParams(paramsPlayerContainer);
            mTitle.setLayoutParams(paramsTitle);
        }
    }

    @SuppressLint("CheckResult")
    private void loadTemplateClips(ITemplateItem template) {
        if (template != null) {
            // Tracks are built off the main thread, then handed to the player on the main thread.
            loadDisposable = io.reactivex.Observable.just(template).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(t -> {
                List<FrameTrack> frameTracks = new ArrayList<>();
                List<ClipOverlay> clipOverlays = new ArrayList<>();
                // Tracks are built from template, the method parameter, rather than the mapped
                // value t; both refer to the same item here.
                frameTracks.addAll(TemplateUtils.buildFrameTracks(template.clone()));
                return new Pair<>(frameTracks, clipOverlays);
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(pair -> {
                List<FrameTrack> frameTracks = pair.first;
                // The lists are copied into arrays because setSources takes arrays. clipOverlays
                // is always empty here.
                FrameTrack[] frameTrackArr = new FrameTrack[frameTracks.size()];
                frameTracks.toArray(frameTrackArr);

                List<ClipOverlay> clipOverlays = pair.second;
                ClipOverlay[] clipOverlayArr = new ClipOverlay[clipOverlays.size()];
                clipOverlays.toArray(clipOverlayArr);

                if (frameTrackArr != null && frameTrackArr.length > 0) {
                    // The range starts empty and each non-null clip adds its duration. For
                    // example, clips of 3000 and 5000 give durations 3000 and then 8000, so the
                    // loop covers the clips back to back.
                    TimeRange range = new TimeRange(0L, 0L);
                    for (FrameTrack frameTrack : frameTrackArr) {
                        if (frameTrack != null && frameTrack.getClip() != null) {
                            // Each clip's effect is cleared before it is given to the player.
                            frameTrack.getClip().effect = null;
                            range.update(0L, range.duration() + frameTrack.getClip().getDuration());
                        }
                    }
                    // Looping and the play range are set only when at least one track exists;
                    // sources are set in either case, even when the arrays are empty.
                    mPlayer.setLoop(true);
                    mPlayer.setPlayRange(range);
                }

                mPlayer.setSources(frameTrackArr, clipOverlayArr, true);
            }, Throwable::printStackTrace);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDismissListeners() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            boolean consumed = false;
            // Reacting only to ACTION_UP makes one back press dismiss once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                getFragmentManager().beginTransaction().remove(this).commit();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                consumed = true;
            }
            return consumed;
        });

        // A touch outside the player closes the sample.
        getView().setOnTouchListener((v, event) -> {
            boolean consumed = false;
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            // Raw screen coordinates are compared against the player view; a press that starts
            // outside it dismisses.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && !AppUiUtils.isPointInView(mPlayer, rawX, rawY)) {
                getFragmentManager().beginTransaction().remove(this).commit();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // Only an outside press is consumed; presses on the player return false, so they
                // go on to normal handling.
                consumed = true;
            }
            return consumed;
        });
    }
}
