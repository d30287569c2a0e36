/*
 * Fragment that reads a parcelable choose rule from its arguments, inflates and binds its views
 * once, and passes the rule's choose type to the gallery list. The root view is cached, so later
 * onCreateView calls only detach it from any old parent and return it. While the fragment lives,
 * it listens on the global event bus and answers step 0 of the video_choose guide by showing step
 * 1 on the gallery.
 */
package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.guide.GuideEvent;
import com.tencent.firevideo.common.component.guide.GuideHelper;
import com.tencent.firevideo.library.view.player.CustomControlView;
import com.tencent.firevideo.library.view.player.CustomPlayerView;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.view.VideoChooseRecycleView;
import com.tencent.firevideo.modules.pag.view.TxPAGView;

import org.greenrobot.eventbus.Subscribe;

public class LocalVideoChooseFragment extends CommonFragment {

    @BindView(R.id.oy)
    CustomPlayerView customPlayerView;
    @BindView(R.id.i1)
    CustomControlView customControlView;
    @BindView(R.id.oz)
    ImageView closeIv;
    @BindView(R.id.p0)
    LinearLayout noneVideoLayout;
    @BindView(R.id.p1)
    TxPAGView noneVodepPagView;
    @BindView(R.id.ox)
    VideoChooseRecycleView videoChooseRecycleView;
    private View rootView;
    private ChooseRule chooseRule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The rule stays null when the key is absent, and setupChooseType then leaves the
            // gallery's choose type unchanged.
            chooseRule = getArguments().getParcelable("chooseRule");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        if (rootView == null) {
            // The view is inflated without a parent so the same instance can be returned on later
            // calls; binding and bus registration happen only on this first pass.
            rootView = inflater.inflate(R.layout.local_video_choose, null);
            ButterKnife.bind(this, rootView);
            setupChooseType();
            GlobalEventBus.register(this);
        } else {
            // A reused view may still sit in the container of an earlier view hierarchy, and
            // adding a view that has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration only happens once the view exists, so unregistering is guarded by the same
        // condition.
        if (rootView != null) {
            GlobalEventBus.unregister(this);
        }
    }

    private void setupChooseType() {
        if (chooseRule != null) {
            videoChooseRecycleView.setChooseType(chooseRule.getChooseType());
        }
    }

    @Subscribe
    public void onShowNextGuideView(GuideEvent guideEvent) {
        if ("video_choose".equals(guideEvent.getGuideKey()) && guideEvent.getStep() == 0) {
            // The anchor is the gallery's first child, which is null if the list has no children
            // yet.
            GuideHelper.show(getContext(), "video_choose", 1, true, videoChooseRecycleView.getChildAt(0));
        }
    }
}
