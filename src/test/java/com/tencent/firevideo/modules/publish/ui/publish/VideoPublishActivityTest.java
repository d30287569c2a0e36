package com.tencent.firevideo.modules.publish.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertTrue;

/** The publish page as the editor opens it with a composed draft: a titled video reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /** A draft the free editor composed from one chosen video, as its addVideos does. */
    private static IDraftItem composedDraft() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        FreeTemplate template = new FreeTemplate();
        FreeTemplateItem item = new FreeTemplateItem();
        TemplateVideoClip clip = new TemplateVideoClip();
        clip.localPath = video.getPath();
        clip.timeRange = new TemplateTimeRange(0L, 5000L);
        item.setVideoClip(clip);
        template.addItem(item);
        DraftItem draft = new DraftItem(template, IDraftItem.FREE_EDITOR_TEMPLATE);
        DraftManager.instance().addDraft(draft);
        return draft;
    }

    @Test
    public void titledVideoIsUploadedAndPublished() throws Exception {
        SignIn.asNewUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPublishActivity.class);
        intent.putExtra(DraftEditor.KEY_DRAFT_ID, composedDraft().draftId());
        Activity page = AppRunner.start(intent);
        waitFor("video exported", () -> page.findViewById(R.id.la).getVisibility() == View.VISIBLE);
        ((EditText) page.findViewById(R.id.kh)).setText("Dance at dawn");
        page.findViewById(R.id.lc).performClick();
        AppRunner.idle();
        // On mobile data the page asks first; the user goes on.
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.visibleTexts(asked).contains(page.getString(R.string.publish_mobile_network)));
        ArrayList<View> goOn = new ArrayList<>();
        asked.findViewsWithText(goOn, page.getString(R.string.gp), View.FIND_VIEWS_WITH_TEXT);
        goOn.get(0).performClick();
        String me = LoginManager.getInstance().getFireVideoId();
        waitFor("server keeps the video", () -> TestFireApplication.server().getData().videosOf(me, me)
                .stream().anyMatch(v -> "Dance at dawn".equals(v.title)));
    }
}
