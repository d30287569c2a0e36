/*
 * Shows one template material as a cover thumbnail with a focus frame on top. setMaterialInfo
 * stores the material and at once asks Glide to load its local file into the cover view.
 * setPlayFocus only shows or hides the frame image. Both image fields are filled by the generated
 * binding class, so binding must happen before either setter is called.
 */
package com.tencent.firevideo.modules.publish.ui.composition.template;

import com.tencent.firevideo.common.utils.helper.DensityUtils;
import com.tencent.firevideo.common.utils.resource.ResourceUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.firevideo.R;
import com.bumptech.glide.Glide;
import com.tencent.firevideo.common.utils.file.FileUtil;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateInternalMaterialInfo;

public class TemplateCompositionMaterialItemView extends FrameLayout {
    @BindView(R.id.alw)
    ImageView mCoverIv;
    @BindView(R.id.alx)
    ImageView mFrameIv;
    private TemplateInternalMaterialInfo materialInfo;

    public void setPlayFocus(boolean focus) {
        // GONE rather than INVISIBLE, so an unfocused item lays out with no frame at all.
        mFrameIv.setVisibility(focus ? VISIBLE : GONE);
    }

    /**
     * The cover is loaded during this call, so passing the same info twice starts a second Glide
     * request.
     */
    public void setMaterialInfo(TemplateInternalMaterialInfo info) {
        this.materialInfo = info;
        loadCover();
    }

    // Loads the cover from the material's local file with rounded corners.
    private void loadCover() {
        // If the info is null, the path is empty or the file is missing, Glide is not called and
        // the cover view keeps whatever it last showed, with no placeholder.
        if (materialInfo != null && !ResourceUtils.isEmpty(materialInfo.localPath) && FileUtil.fileExists(materialInfo.localPath)) {
            // Corner radius is 4dp in pixels for the current density, e.g. 12px at density 3.0.
            // Glide decodes the video's first frame from the local file.
            Glide.with(mCoverIv)
                    .load(materialInfo.localPath)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.k5)
                            .centerCrop().transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dipToPx(getContext(), 4f))))
                    .into(mCoverIv);
        }
    }

    protected TemplateCompositionMaterialItemView() {
        super(null);
    }
}
