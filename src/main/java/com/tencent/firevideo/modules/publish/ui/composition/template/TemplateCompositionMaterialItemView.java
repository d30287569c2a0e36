package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.file.FileUtils;
import com.tencent.firevideo.common.utils.tool.DensityUtils;
import com.tencent.firevideo.common.utils.tool.StringUtils;
import com.tencent.firevideo.imagelib.loader.ImageLoader;
import com.tencent.firevideo.modules.publish.model.CoverLoadParam;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateInternalMaterialInfo;

/**
 * Item view for one material: the cover image, plus a frame overlay that is shown only while the
 * item has play focus.
 */
public class TemplateCompositionMaterialItemView extends FrameLayout {
    @BindView
    ImageView mCoverIv;
    @BindView
    ImageView mFrameIv;
    private TemplateInternalMaterialInfo materialInfo;

    /**
     * GONE rather than INVISIBLE, so an unfocused frame takes no layout space.
     */
    public void setPlayFocus(boolean focus) {
        mFrameIv.setVisibility(focus ? VISIBLE : GONE);
    }

    /**
     * The cover reloads at once; with null info, an empty path or a missing file nothing is loaded
     * and the previous image stays.
     */
    public void setMaterialInfo(TemplateInternalMaterialInfo info) {
        this.materialInfo = info;
        loadCover();
    }

    // Loads the cover from the material's local file with rounded corners.
    private void loadCover() {
        // Loads only when the path is non-empty and the file exists on disk.
        if (materialInfo != null && !StringUtils.isEmpty(materialInfo.localPath) && FileUtils.isFileExist(materialInfo.localPath)) {
            CoverLoadParam loadParam = new CoverLoadParam(materialInfo.localPath, 0L, false, "");
            // Corner radius is 4dp in pixels for the current density, e.g. 12px at density 3.0.
            ImageLoader.with(mCoverIv)
                    .load(loadParam)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.k5)
                            .centerCrop().transforms(new RoundedCorners(DensityUtils.dp2px(getContext(), 4f))))
                    .into(mCoverIv);
        }
    }

    protected TemplateCompositionMaterialItemView() {
        super(null);
    }
}
