/*
 * Turns the free-record fragment into a shooter for one template item. On view creation it reads
 * the template and item id from the arguments and fixes the orientation from the template. It then
 * configures the countdown, the top-right controller and the orientation listener. Last, it builds
 * a PrompterInfo for the chosen item and hands it to the prompter view. The portrait flag sets
 * both the recording orientation and whether the rotate hint appears.
 */
package com.tencent.firevideo.publish.ui.videorecord.templaterecord;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.firevideo.R;
import com.tencent.firevideo.publish.report.ClipEventReporter;
import com.tencent.firevideo.publish.template.api.ITemplateItem;
import com.tencent.firevideo.publish.template.model.Template;
import com.tencent.firevideo.publish.template.model.TemplateItemCustomClip;
import com.tencent.firevideo.publish.template.model.TemplateItemPresetClip;
import com.tencent.firevideo.publish.template.model.TemplateSampleVideo;
import com.tencent.firevideo.publish.ui.videorecord.freerecord.VideoRecordFragment;
import com.tencent.firevideo.publish.ui.videorecord.templaterecord.prompter.PrompterView;

import java.util.Arrays;
import java.util.List;

public class TemplateRecordFragment extends VideoRecordFragment {

    /**
     * Rotate-hint overlay, shown only for landscape templates.
     */
    @BindView(R.id.o_)
    TemplateRecordPhoneRotateHintView flRotateHint;

    private Template template;
    private int itemId;
    private boolean portrait;
    /**
     * Set when a landscape template arms the hint, and cleared when the orientation detector
     * reports ready.
     */
    private boolean rotateHintShown = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Must run first, because it fills template, itemId and portrait, which both later steps
        // read. A missing template calls handleBack, and the setup below is skipped.
        exitRecord();
        if (template == null) {
            return;
        }
        showPreviewView();
        onShootClicked();
    }

    @Override
    protected void applyCameraFacing() {
        // Tries camera 1 first, and falls back to camera 0 only when that switch reports failure.
        if (! this.recordState.switchCamera(1)) {
            this.recordState.switchCamera(0);
        }
    }

    @Override
    protected void hidePrompter(){
        viewPrompter.setVisibility(View.VISIBLE);
    }

    private void exitRecord() {
        Bundle argument = getArguments();
        // getArguments is used without a null check, so the fragment must be created with
        // arguments that hold the template parcelable and the int item id. getInt yields 0 when
        // the key is absent.
        template = argument.getParcelable("template");
        itemId = argument.getInt("itemId");
        if (template == null) {
            handleBack();
            return;
        }
        // The same flag is written into the shared record state, so code that reads recordState
        // sees the template's orientation. An orientation value of 1 means portrait; any other
        // value means landscape.
        portrait = recordState.portrait = template.orientation() == 1;
    }

    private void showPreviewView() {
        // A landscape template rotates the countdown by 90 degrees and arms the rotate hint, which
        // showReadyUi then displays.
        if (! portrait) {
            tvCountdown.setRotation(90);
            rotateHintShown = true;
        }

        llRightTopController.setTemplateMode(true);
        // onCameraReady hides the hint once the detector reports ready.
        recordController.getOrientationDetector().setListener(this::onCameraReady);
        recordController.addRecordProgressListener(viewPrompter);
    }

    private void onShootClicked() {
        PrompterView.PrompterInfo prompterInfo = new PrompterView.PrompterInfo();
        prompterInfo.isPortrait = portrait;
        List<ITemplateItem> itemList = template.listAllItems();

        // Linear search by item id; the index stays -1 when nothing matches, which sends the user
        // back. With item ids 7, 9, 12 and itemId 9, currentItem becomes 1, and the item at index
        // 0 is then checked for a preset clip.
        int currentItem = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).itemId() == itemId) {
                currentItem = i;
                break;
            }
        }

        if (currentItem < 0) {
            handleBack();
            return;
        }

        ITemplateItem curItem = itemList.get(currentItem);

        if (curItem instanceof TemplateItemCustomClip) {
            TemplateSampleVideo sampleVideo = ((TemplateItemCustomClip) curItem).sampleVideo();
            // A duration of -1 is set on the sample before its cover clip is taken. The prompt is
            // split into one dialogue line per newline, so "Hi\nBye" gives two lines.
            sampleVideo.videoDurationMs(-1L);
            prompterInfo.example = sampleVideo.coverVideoClip();
            prompterInfo.dialogues = Arrays.asList(sampleVideo.prompt().split("\n"));
        }

        // Only the item directly before is consulted, and only a preset clip sets foreplay;
        // otherwise foreplay stays null.
        int preItem = currentItem - 1;
        if (preItem >= 0) {

            ITemplateItem preItemData = itemList.get(preItem);

            if (preItemData instanceof TemplateItemPresetClip) {
                TemplateSampleVideo sampleVideo = ((TemplateItemPresetClip) preItemData).sampleVideo();
                sampleVideo.videoDurationMs(-1L);
                prompterInfo.foreplay = sampleVideo.coverVideoClip();
            }
        }

        viewPrompter.setPrompterInfo(prompterInfo);
    }

    @Override
    public void showReadyUi() {
        super.showReadyUi();
        viewPrompter.setVisibility(View.VISIBLE);
        // The hint appears only for landscape templates, and only until the camera reports ready.
        if (rotateHintShown) {
            flRotateHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showFilterUi() {
        super.showFilterUi();
        viewPrompter.setVisibility(View.GONE);
    }

    @Override
    protected void restoreUi() {
        super.restoreUi();
        viewPrompter.setVisibility(View.VISIBLE);
    }

    @Override
    public int getRecordOrientation() {
        return portrait ? Surface.ROTATION_0 : Surface.ROTATION_270;
    }

    private void onCameraReady(boolean ready) {
        if (! portrait && ready) {
            flRotateHint.setVisibility(View.GONE);
            rotateHintShown = false;
        }
    }

    @Override
    public String getTemplateKey() {
        // Reads the template from the arguments again instead of the field, so it does not depend
        // on onViewCreated having run. Returns an empty string when the arguments or the template
        // are missing.
        if (getArguments() != null) {
            Template template = getArguments().getParcelable("template");
            if (template != null) {
                return ClipEventReporter.buildTemplateKey(template.type(), template.categoryId(), template.templateId());
            }
        }
        return "";
    }
}
