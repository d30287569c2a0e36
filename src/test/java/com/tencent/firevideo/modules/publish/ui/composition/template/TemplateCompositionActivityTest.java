package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.utils.helper.JceUtils;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory;
import com.tencent.firevideo.protocol.qqfire_jce.ONATemplate;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateInfo;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListRequest;
import com.tencent.firevideo.protocol.qqfire_jce.TemplateListResponse;
import com.tencent.firevideo.protocol.qqfire_jce.TempletLine;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.route.ProtocolManager;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.DramaTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.DramaTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateSampleVideo;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplateCompositionActivityTest {

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    static TemplateInfo listed(String categoryId, String templateId) throws Exception {
        TemplateListResponse[] response = new TemplateListResponse[1];
        ProtocolManager.getInstance().sendRequest(ProtocolManager.createRequestId(), new TemplateListRequest(categoryId, ""),
                (taskId, errorCode, request, reply, head) -> response[0] = (TemplateListResponse) reply);
        AppRunner.waitFor("template list", () -> response[0] != null);
        for (TempletLine line : response[0].templateList) {
            TemplateInfo info = JceUtils.parseStruct(line.item.data, ONATemplate.class).templateInfo;
            if (templateId.equals(info.templateId)) {
                return info;
            }
        }
        throw new AssertionError(templateId);
    }

    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The host's template button used on home: the template downloads (on mobile data, agreed); the editor's intent. */
    static Intent editorFrom(Activity home) throws Exception {
        PublishInvokePluginFactory.createFactory().handleClick(home, listed("tc1", "tp2"), "", "", "2", 100201, true);
        Intent[] started = new Intent[1];
        AppRunner.waitFor("download page", () -> started[0] != null || (started[0] = nextStarted(home)) != null);
        Activity download = AppRunner.start(started[0]);
        AppRunner.waitFor("mobile data prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started[0] = null;
        AppRunner.waitFor("editor", () -> started[0] != null || (started[0] = nextStarted(download)) != null);
        return started[0];
    }

    /**
     * A template used from the host's template button: once downloaded, the editor shows one slot a
     * clip of the template; with the slots still empty, its next button refuses to go on.
     */
    @Test
    public void theEditorShowsTheTemplatesClipsAndRefusesToPublishThemEmpty() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(null));
        Intent editor = editorFrom(home);
        ITemplate template = editor.getParcelableExtra(DraftEditor.KEY_TEMPLATE);
        Activity page = AppRunner.start(editor);
        assertTrue(String.valueOf(page), page instanceof TemplateCompositionActivity);

        RecyclerView clips = page.findViewById(R.id.agl);
        AppRunner.waitFor("clips shown", () -> clips.getAdapter() != null && clips.getAdapter().getItemCount() > 0);
        assertEquals(template.listAllItems().size(), clips.getAdapter().getItemCount());

        // No slot holds a video yet: the next button refuses the empty template (shorter than the
        // 3 s a published video needs) and the publish page doesn't open.
        AppRunner.tap(page, page.findViewById(R.id.ir));
        assertNull(nextStarted(page));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.fg);
        assertEquals(page.getString(R.string.qx), toast.getText().toString());
    }

    /**
     * A drama template kept as the editor keeps it (its draft saved), then opened again from the
     * draft on disk: the first part, without a sample video, stays so and editable; the second
     * keeps its sample video.
     */
    @Test
    public void aDramaDraftReopensWithEachPartsOwnSampleVideo() {
        DramaTemplate drama = new DramaTemplate();
        DramaTemplateItem free = new DramaTemplateItem(0, 0, true);
        free.mVideoClip = new TemplateVideoClip();
        DramaTemplateItem shown = new DramaTemplateItem(1, 1, false);
        shown.mVideoClip = new TemplateVideoClip();
        shown.mSampleVideo = new TemplateSampleVideo();
        shown.mSampleVideo.mLocalVideoPath = "/sdcard/sample.mp4";
        drama.mTemplateItems.add(free);
        drama.mTemplateItems.add(shown);
        IDraftItem draft = DraftManager.instance().addTemplate(drama, IDraftManager.STAGE_TEMPLATE_EDIT);
        assertTrue(DraftManager.instance().updateDraft(draft));

        List<ITemplateItem> parts = DraftManager.instance()
                .obtainTemplate(DraftManager.instance().obtainDraftIO(draft.draftPath())).listAllItems();
        // No clip chosen yet: a part shows its sample video, if any.
        assertEquals("", parts.get(0).videoPath());
        assertTrue(parts.get(0).editable());
        assertEquals("/sdcard/sample.mp4", parts.get(1).videoPath());
    }
}
