/*
 * Hosts PickListFragment in a popup dialog with a dim strip on top and a nested-scroll container
 * below it. The PickListData given to newInstance travels in the same "pickListData" argument
 * bundle that the child fragment reads. It is unpacked in onCreate and handed on in onViewCreated,
 * together with the dialog's window. Touching the dim strip dismisses the dialog. Finishing a drag
 * of the container also dismisses it, and that drag is only intercepted while the child list sits
 * at its top.
 */
package com.tencent.firevideo.modules.live.picklist;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.popup.BasePopupDialog;
import com.tencent.firevideo.common.utils.helper.ColorUtils2;
import com.tencent.firevideo.common.utils.NullSafe;
import com.tencent.firevideo.common.utils.device.DisplayUtils;
import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.modules.comment.utils.NestedScrollFrameLayout;
import com.tencent.firevideo.modules.live.picklist.bean.PickListData;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

public class PickListDialogFragment extends BasePopupDialog {

    public static PickListDialogFragment newInstance(PickListData pickListData) {
        final PickListDialogFragment fragment = new PickListDialogFragment();
        // Uses the child's bundle builder, so the key matches the one read back in
        // initPickListData.
        fragment.setArguments(PickListFragment.buildArguments(pickListData));
        return fragment;
    }

    private PickListData pickListData;
    private PickListFragment pickFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments pickListData stays null, and the child is created with null data; its
        // initArguments then returns early.
        NullSafe.ifPresent(getArguments(), this::initPickListData);
    }

    private void initPickListData(Bundle arguments) {
        pickListData = (PickListData) arguments.getSerializable("pickListData");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.em, container, false);
        ReportBinder.bind(this, contentView);
        return contentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final float ratio = 0.22000003F;
        // The strip height and the container's top margin share this value. On a 2000-pixel-high
        // screen it is (int)(2000 * 0.22000003) = 440.
        int topMargin = (int) (DisplayUtils.getHeightPixels(getContext()) * ratio);

        View dimView = view.findViewById(R.id.vd);
        dimView.getLayoutParams().height = topMargin;
        // Returning true consumes every touch on the strip, so the gesture never reaches the views
        // below it.
        dimView.setOnTouchListener((v, event) -> {
            dismiss();
            return true;
        });

        // Pushing the container down by the same amount keeps the dim strip visible above it.
        final NestedScrollFrameLayout contentView = (NestedScrollFrameLayout) view.findViewById(R.id.ve);
        ((ViewGroup.MarginLayoutParams)contentView.getLayoutParams()).topMargin = topMargin;
        int backgroundColor = MiscUtils.getColorSafe(R.color.be);
        // A top-to-bottom gradient between two alpha levels of one colour, applied to the vf view.
        GradientDrawable backgroundDrawable
                = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                ColorUtils2.withAlpha(backgroundColor, 214),
                ColorUtils2.withAlpha(backgroundColor, 229)});
        view.findViewById(R.id.vf).setBackground(backgroundDrawable);

        contentView.setCallback(new NestedScrollFrameLayout.ScrollCallback() {
            @Override
            public boolean shouldIntercept(float dy, float scrollY) {
                // Before the child exists no drag is intercepted; afterwards only while its list
                // is at the top, so otherwise the list scrolls itself.
                return pickFragment != null && pickFragment.isListAtTop();
            }

            @Override
            public void onScrollEnd() {
                dismiss();
            }
        });

        // Created here rather than in onCreate because it needs the dialog's window, which the
        // child's pick animation uses.
        pickFragment = PickListFragment.newInstance(pickListData, getDialog().getWindow());
        // Commits even after state has been saved, at the risk of losing this transaction on state
        // restore.
        getChildFragmentManager().beginTransaction().replace(R.id.vg, pickFragment).commitAllowingStateLoss();
    }
}
