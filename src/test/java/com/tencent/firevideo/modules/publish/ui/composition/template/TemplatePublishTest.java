package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplate;
import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.videochoose.VideoChooseRouteTest;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.tencent.firevideo.modules.publish.ui.composition.template.TemplateCompositionActivityTest.editorFrom;
import static com.tencent.firevideo.modules.publish.ui.composition.template.TemplateCompositionActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;

/**
 * A downloaded template filled from the editor with the phone's videos goes on to the publish page
 * and is published. (Its own class, so its process is new: home's first dialogs come as to a new user.)
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePublishTest {

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /** The device's reading of a media file's length (Robolectric's retriever knows only what it is told). */
    private static void lasts(String path, long ms) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    /** The phone holds one video of eight seconds in its media store; its path. */
    private static String phoneHoldsAVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "trip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        lasts(video.getPath(), 8000);
        VideoChooseRouteTest.Media.path = video.getPath();
        Robolectric.buildContentProvider(VideoChooseRouteTest.Media.class).create("media");
        return video.getPath();
    }

    /** Opens the editor; each part's sample video in the downloaded template lasts two seconds. */
    private static Activity openEditor(Intent editor) throws Exception {
        for (ITemplateItem part : ((ITemplate) editor.getParcelableExtra(DraftEditor.KEY_TEMPLATE)).listAllItems()) {
            lasts(part.sampleVideo().localVideoPath(), 2000);
        }
        Activity page = AppRunner.start(editor);
        // The window gets the focus, as on the phone once it shows; the chooser reads the videos then.
        page.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        return page;
    }

    /** The phone's video in the editor's chooser (not its camera cell). */
    private static ViewGroup videoCell(RecyclerView gallery) {
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i) instanceof ViewGroup && ((ViewGroup) gallery.getChildAt(i)).getChildCount() == 3) {
                return (ViewGroup) gallery.getChildAt(i);
            }
        }
        return null;
    }

    private static void tapInDialog(int id) throws InterruptedException {
        AppRunner.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppRunner.idle();
    }

    /**
     * Each of the template's parts takes a video of the phone from the editor's chooser (the mark on
     * its cell); the next button then goes on to the publish page, and the titled video published
     * there is kept among the user's videos by the server.
     */
    @Test
    public void theTemplateFilledWithThePhonesVideosIsPublished() throws Exception {
        String video = phoneHoldsAVideo();
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(null));
        // The app shows one dialog at a time: the user first closes what home shows a new user (the
        // teenager-mode tips, then the interest picker), or the publish page's question waits behind them.
        tapInDialog(R.id.j9);
        tapInDialog(R.id.a6a);
        Intent editor = editorFrom(home);
        ITemplate template = editor.getParcelableExtra(DraftEditor.KEY_TEMPLATE);
        Activity page = openEditor(editor);
        RecyclerView gallery = page.findViewById(R.id.ox);
        for (ITemplateItem ignored : template.listAllItems()) {
            AppRunner.waitFor("video listed", () -> videoCell(gallery) != null);
            videoCell(gallery).getChildAt(2).performClick();
            AppRunner.idle();
        }
        AppRunner.tap(page, page.findViewById(R.id.ir));
        Intent next = nextStarted(page);
        // The publish page opens the draft, each part of it holding the chosen video.
        for (ITemplateItem part : DraftManager.instance().obtainDraft(next.getStringExtra(DraftEditor.KEY_DRAFT_ID))
                .template().listAllItems()) {
            assertEquals(video, part.videoClip().localPath);
        }
        Activity publish = AppRunner.start(next);
        AppRunner.waitFor("video exported", () -> publish.findViewById(R.id.la).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.kh)).setText("Three cuts");
        publish.findViewById(R.id.lc).performClick();
        AppRunner.idle();
        // On mobile data the page asks first; the user goes on.
        ArrayList<View> goOn = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(goOn, publish.getString(R.string.gp), View.FIND_VIEWS_WITH_TEXT);
        goOn.get(0).performClick();
        String me = LoginManager.getInstance().getFireVideoId();
        AppRunner.waitFor("server keeps the video", () -> TestFireApplication.server().getData().videosOf(me, me)
                .stream().anyMatch(v -> "Three cuts".equals(v.title)));
        // It lasts as long as the template's three parts of two seconds.
        assertEquals(6, TestFireApplication.server().getData().videosOf(me, me).get(0).duration);
    }
}
