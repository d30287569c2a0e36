package com.tencent.firevideo.modules.publish.ui.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.library.view.timepicker.TimePicker;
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
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.firevideo.plugin.publish.helper.PublishShareDialogFragment;
import com.tencent.firevideo.server.DataSet;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The publish page as the editor opens it with a composed draft: a titled video reaches the server,
 * with the race track picked on the page; the share offer for a public video; a draft kept.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishActivityTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /** A draft the free editor composed from one chosen video: made empty, as DraftEditor.openEditor does, then the clip added, as addVideos does. */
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
        DraftItem draft = new DraftItem(template, IDraftItem.FREE_EDITOR_TEMPLATE);
        template.addItem(item);
        DraftManager.instance().addDraft(draft);
        return draft;
    }

    /** The page as the editor opens it with a composed draft, once the video is exported. */
    private static Activity publishPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPublishActivity.class);
        intent.putExtra(DraftEditor.KEY_DRAFT_ID, composedDraft().draftId());
        Activity page = AppRunner.start(intent);
        waitFor("video exported", () -> page.findViewById(R.id.la).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Titles the video and publishes it: on mobile data the page asks first; the user goes on. */
    private static void publish(Activity page, String title) {
        ((EditText) page.findViewById(R.id.kh)).setText(title);
        page.findViewById(R.id.lc).performClick();
        AppRunner.idle();
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRunner.visibleTexts(asked).contains(page.getString(R.string.publish_mobile_network)));
        tap(asked, page.getString(R.string.gp));
    }

    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRunner.idle();
    }

    @Test
    public void titledVideoIsUploadedAndPublished() throws Exception {
        SignIn.asNewUser();
        Activity page = publishPage();
        publish(page, "Dance at dawn");
        String me = LoginManager.getInstance().getFireVideoId();
        waitFor("server keeps the video", () -> TestFireApplication.server().getData().videosOf(me, me)
                .stream().anyMatch(v -> "Dance at dawn".equals(v.title)));
        // It lasts as long as its one clip (in seconds).
        assertEquals(5, TestFireApplication.server().getData().videosOf(me, me).get(0).duration);
    }

    /**
     * The race track picked on the page goes with the video: the server files it under that track's
     * subject. (The app shows one dialog at a time: the picker's first-time rules tip is closed
     * first, as the user must, or the publish page's question waits behind it.)
     */
    @Test
    public void videoPublishedWithARaceTrackJoinsIt() throws Exception {
        SignIn.asNewUser();
        Activity page = publishPage();
        page.findViewById(R.id.kj).performClick();
        AppRunner.idle();
        Activity picker = AppRunner.start(shadowOf(page).getNextStartedActivity());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.gp));
        tap(picker.getWindow().getDecorView(), "Spring Dance Cup Classic dance");
        picker.findViewById(R.id.lf).performClick();
        AppRunner.idle();
        publish(page, "Waltz");
        DataSet data = TestFireApplication.server().getData();
        waitFor("video joins the track", () -> data.track("k1").options.stream().anyMatch(o -> "Classic dance".equals(o.name)
                && o.videos.stream().anyMatch(vid -> "Waltz".equals(data.video(vid).title))));
    }

    /**
     * With home open (its tips closed, as the user does) and the publish plug-in loaded by its route,
     * a public video under review is offered for sharing as the server answers.
     */
    @Test
    public void publicVideoIsOfferedForSharing() throws Exception {
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        for (Dialog d = ShadowDialog.getLatestDialog(); d != null && d.isShowing(); d = ShadowDialog.getLatestDialog()) {
            d.onBackPressed();
            AppRunner.idle();
        }
        ActionManager.jump("firevideo://v.qq.com/PublisherVideoSelect?checkedLoginAndPermission=1", home);
        // The route loads the publish plug-in and opens its video chooser.
        Intent[] chooser = new Intent[1];
        waitFor("video chooser opened", () -> chooser[0] != null || (chooser[0] = shadowOf(home).getNextStartedActivity()) != null);
        publish(publishPage(), "Share me");
        waitFor("share offered", () -> {
            Fragment offer = ActivityListManager.getTopActivity().getSupportFragmentManager()
                    .findFragmentByTag(PublishShareDialogFragment.class.getSimpleName());
            return offer instanceof DialogFragment && ((DialogFragment) offer).getDialog().isShowing();
        });
    }

    /** When a scroll of the cover strip ends (its listener is on a second after load), the draft's cover keeps the page's 2 s length. */
    @Test
    public void coverKeepsItsLengthAfterAScroll() throws Exception {
        SignIn.asNewUser();
        Activity page = publishPage();
        AppRunner.idle();
        ((TimePicker) page.findViewById(R.id.kg)).getClipsRecyclerView().smoothScrollBy(60, 0);
        AppRunner.idle();
        IDraftItem draft = DraftManager.instance().obtainDraft(page.getIntent().getStringExtra(DraftEditor.KEY_DRAFT_ID));
        assertEquals(2000, draft.coverRange().duration());
    }

    /** Kept from the publish page, the draft is listed on the drafts page and reopens in its editor. */
    @Test
    public void keptDraftIsListedAndReopens() throws Exception {
        SignIn.asNewUser();
        Activity page = publishPage();
        String draftId = page.getIntent().getStringExtra(DraftEditor.KEY_DRAFT_ID);
        page.findViewById(R.id.lb).performClick();
        Intent[] next = new Intent[1];
        waitFor("kept", () -> next[0] != null || (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        Activity category = AppRunner.start(next[0]);
        category.findViewById(R.id.ac8).performClick();
        Activity drafts = AppRunner.start(shadowOf(category).getNextStartedActivity());
        RecyclerView list = drafts.findViewById(R.id.gl);
        waitFor("drafts listed", () -> list.getChildCount() > 0);
        // The newest draft comes first: the one just kept.
        list.getChildAt(0).performClick();
        Intent[] reopened = new Intent[1];
        waitFor("draft reopened", () -> reopened[0] != null || (reopened[0] = shadowOf(drafts).getNextStartedActivity()) != null);
        assertEquals(CompositionActivity.class.getName(), reopened[0].getComponent().getClassName());
        assertEquals(draftId, reopened[0].getStringExtra(DraftEditor.KEY_DRAFT_ID));
        Activity editor = AppRunner.start(reopened[0]);
        // The draft's one clip of five seconds is back in the editor.
        waitFor("clip loaded", () -> AppRunner.visibleTexts(editor.getWindow().getDecorView()).contains("00:05"));
    }
}
