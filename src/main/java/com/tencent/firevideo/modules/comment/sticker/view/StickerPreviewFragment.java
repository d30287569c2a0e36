/*
 * Shows a single sticker image, taken from the "image_url" argument, with a placeholder while it
 * loads and its size capped to the display. Any tap on the root view goes through
 * StickerPreviewFragmentClickListener to handleBackPressed. That pops the fragment back stack, or
 * dismisses a parent BasePopupDialog when nothing was popped.
 */
package com.tencent.firevideo.modules.comment.sticker.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.component.fragment.CommonFragment;
import com.tencent.firevideo.common.component.popup.BasePopupDialog;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.imagelib.sharp.RequestOptionsWrapper;
import com.tencent.firevideo.imagelib.util.GlideUtils;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportBinder;

public class StickerPreviewFragment extends CommonFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lm, container, false);
        TXImageView imageView = view.findViewById(R.id.e_);
        Bundle bundle = getArguments();
        // Without arguments the URL is null.
        String imageUrl = bundle == null ? null : bundle.getString("image_url");
        GlideUtils.with(imageView).load(imageUrl)
                .apply(new RequestOptionsWrapper().placeholder(R.drawable.ep))
                .into(imageView);
        // Caps the image to the full display height and width in pixels.
        imageView.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
        imageView.setMaxWidth(getResources().getDisplayMetrics().widthPixels);

        view.setOnClickListener(new StickerPreviewFragmentClickListener(this));
        ReportBinder.bind(this, view);
        return view;
    }

    /**
     * popBackStackImmediate returns false when there is nothing to pop, and only then is the
     * parent popup dismissed. Exceptions, such as popping after the state has been saved, are
     * logged instead of thrown.
     */
    final void handleBackPressed(View v) {
        try {
            boolean handled = getFragmentManager() != null && getFragmentManager().popBackStackImmediate();
            if (!handled && getParentFragment() instanceof BasePopupDialog) {
                ((BasePopupDialog) getParentFragment()).dismiss();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("StickerPreviewFragment", "onBackPressed() Caught Exception!", e);
        }
    }
}
