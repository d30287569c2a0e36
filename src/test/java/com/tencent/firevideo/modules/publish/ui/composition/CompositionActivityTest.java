package com.tencent.firevideo.modules.publish.ui.composition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.music.MusicLibActivity;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicItemView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The composition page, opened as the video chooser hands a chosen video on (DraftEditor.openEditor):
 * it shows the video as the draft's one clip; its music button opens the music library, and the
 * music chosen there becomes the composition's music.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionActivityTest {

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    @Test
    public void aChosenVideoIsTheDraftsClipAndMusicFromTheLibraryIsItsMusic() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        ArrayList<LocalVideo> videos = new ArrayList<>();
        videos.add(new LocalVideo(video.getAbsolutePath(), 8000L, true, null));
        assertTrue(DraftEditor.openEditor(home, videos, "", 2));
        Activity page = AppRunner.start(shadowOf(home).getNextStartedActivity());
        assertTrue(String.valueOf(page), page instanceof CompositionActivity);

        CompositionActivity composition = (CompositionActivity) page;
        AppRunner.waitFor("clip added", () -> composition.template != null && composition.template.obtainItemsSize() == 1);
        assertEquals(video.getAbsolutePath(), composition.template.listAllItems().get(0).videoPath());

        page.findViewById(R.id.afo).performClick();
        AppRunner.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MusicLibActivity.class.getName(), next.getComponent().getClassName());
        Activity library = AppRunner.start(next);
        View[] item = new View[1];
        AppRunner.waitFor("music listed", () -> (item[0] = find(library.getWindow().getDecorView(), "Morning Run")) != null);
        item[0].findViewById(R.id.adw).performClick();
        AppRunner.waitFor("music chosen", () -> composition.template.templateAudio() != null
                && !composition.template.templateAudio().getTemplateMusicAudios().isEmpty());
        assertEquals("mu1", composition.template.templateAudio().getTemplateMusicAudio(0).getMusicID());
        assertTrue(library.isFinishing());
    }

    /** The music cell (MusicItemView) that shows the title. */
    private static View find(View view, String title) {
        if (view instanceof MusicItemView && view.isShown() && AppRunner.visibleTexts(view).contains(title)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
