package com.tencent.firevideo.modules.publish.ui.composition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.library.view.timepicker.TimePickerChoose;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.scene.draft.DraftItem;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;
import com.tencent.firevideo.imagelib.view.TXImageView;
import com.tencent.firevideo.modules.publish.sticker.category.StickerInfoLayout;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;
import com.tencent.firevideo.modules.publish.sticker.model.Sticker;
import com.tencent.firevideo.modules.publish.sticker.view.StickerContainer;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.filter.FilterLookup;
import com.tencent.firevideo.modules.publish.ui.frame.FramePlayerView;
import com.tencent.firevideo.modules.publish.ui.music.MusicLibActivity;
import com.tencent.firevideo.modules.publish.ui.music.view.MusicItemView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The composition page, opened as the video chooser hands a chosen video on (DraftEditor.openEditor):
 * it shows the video as the draft's one clip; its music button opens the music library, and the
 * music chosen there becomes the composition's music, whose menu sets its volume. A clip's range cut on the clip page and its
 * turn on the frame page become the draft clip's range and rotation.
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

        // the menu takes no tap within 200 ms (wall clock) of its making: a person's pace
        Thread.sleep(250);
        page.findViewById(R.id.afo).performClick();
        AppRunner.idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MusicLibActivity.class.getName(), next.getComponent().getClassName());
        Activity library = AppRunner.start(next);
        chooseMusic(library, "Morning Run");
        AppRunner.waitFor("music chosen", () -> composition.template.templateAudio() != null
                && !composition.template.templateAudio().getTemplateMusicAudios().isEmpty());
        assertEquals("mu1", composition.template.templateAudio().getTemplateMusicAudio(0).getMusicID());
        assertTrue(library.isFinishing());
    }

    /**
     * The music menu that shows once music is chosen: its voice/music balance tapped at the music
     * end, then 完成, leave the chosen music at full volume and the page's title bar back.
     */
    @Test
    public void theMusicMenuSetsTheChosenMusicsVolume() throws Exception {
        CompositionActivity composition = openClipMenu("song.mp4", 8000L);
        AppRunner.tap(composition, composition.findViewById(R.id.afo));
        chooseMusic(AppRunner.start(shadowOf(composition).getNextStartedActivity()), "Morning Run");
        AppRunner.waitFor("music menu shown", () -> composition.musicClipView != null && composition.musicClipView.isShown());
        Rect balance = AppRunner.boxInWindow(composition.findViewById(R.id.zt));
        AppRunner.tap(composition, balance.right - 1, balance.centerY());
        assertEquals(1f, composition.template.templateAudio().getTemplateMusicAudio(0).getVolume(), 0f);
        AppRunner.tap(composition, composition.findViewById(R.id.zx));
        assertFalse(composition.musicClipView.isShown());
        assertTrue(composition.rlTitleBar.isShown());
    }

    @Test
    public void aRangeCutOnTheClipPageIsTheDraftClipsRange() throws Exception {
        CompositionActivity composition = openClipMenu("walk.mp4", 40000L);
        composition.findViewById(R.id.afu).performClick();
        AppRunner.waitFor("clip page open", () -> composition.clipFragment != null && composition.clipFragment.getView() != null);
        View page = composition.clipFragment.getView();
        AppRunner.tap(composition, page.findViewById(R.id.aet));
        AppRunner.tap(composition, page.findViewById(R.id.aey));
        AppRunner.waitFor("clip page closed", () -> composition.clipFragment == null);
        TemplateTimeRange range = composition.template.listAllItems().get(0).videoClip().timeRange;
        assertEquals(10000L, range.duration());
    }

    @Test
    public void theClipPageConfirmedUnchangedKeepsTheClipsLength() throws Exception {
        CompositionActivity composition = openClipMenu("keep.mp4", 6000L);
        RecyclerView items = composition.findViewById(R.id.afk);
        composition.findViewById(R.id.afu).performClick();
        AppRunner.waitFor("clip page open", () -> composition.clipFragment != null && composition.clipFragment.getView() != null);
        AppRunner.tap(composition, composition.clipFragment.getView().findViewById(R.id.aey));
        AppRunner.waitFor("clip page closed", () -> composition.clipFragment == null);
        AppRunner.idle();
        assertEquals("00:06", ((TextView) items.getChildAt(0)).getText().toString());
    }

    @Test
    public void aTurnOnTheFramePageIsTheDraftClipsRotation() throws Exception {
        CompositionActivity composition = openClipMenu("turn.mp4", 8000L);
        composition.findViewById(R.id.afv).performClick();
        AppRunner.waitFor("frame page open", () -> composition.frameFragment != null && composition.frameFragment.getView() != null);
        View page = composition.frameFragment.getView();
        // the user taps turn and confirm where they show in the window
        AppRunner.tap(composition, page.findViewById(R.id.pn));
        AppRunner.tap(composition, page.findViewById(R.id.pp));
        AppRunner.waitFor("frame page closed", () -> composition.frameFragment == null);
        // one tap turns the clip a quarter back
        assertEquals(-1, composition.template.listAllItems().get(0).videoClip().rotation);
    }

    /** A clip tapped before the preview has its surface (so no player yet) opens its edit menu. */
    @Test
    public void aClipTappedBeforeThePreviewIsReadyOpensItsEditMenu() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "early.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        ArrayList<LocalVideo> videos = new ArrayList<>();
        videos.add(new LocalVideo(video.getAbsolutePath(), 8000L, true, null));
        assertTrue(DraftEditor.openEditor(home, videos, "", 2));
        CompositionActivity composition = (CompositionActivity) AppRunner.start(shadowOf(home).getNextStartedActivity());
        AppRunner.waitFor("clip added", () -> composition.template != null && composition.template.obtainItemsSize() == 1);
        RecyclerView items = composition.findViewById(R.id.afk);
        AppRunner.waitFor("clip listed", () -> items.getChildCount() > 0);
        items.getChildAt(0).performClick();
        items.getChildAt(0).performClick();
        AppRunner.waitFor("edit menu shown", () -> composition.findViewById(R.id.aft).isShown());
        assertFalse(composition.isFinishing());
    }

    /** While the composition plays, the player bar's total time is the composition's length. */
    @Test
    public void whilePlayingThePlayerBarShowsTheCompositionsLength() throws Exception {
        CompositionActivity composition = openClipMenu("play.mp4", 8000L);
        // a tap's idling would play the clip out: the clock moves one second
        composition.findViewById(R.id.ago).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(composition.player.isPlaying());
        assertEquals("00:08", ((TextView) composition.findViewById(R.id.wl)).getText().toString());
    }

    /** The frame page's preview doesn't start playing when the app goes to the background. */
    @Test
    public void theFramePagesPreviewStopsInTheBackground() throws Exception {
        CompositionActivity composition = openClipMenu("still.mp4", 8000L);
        composition.findViewById(R.id.afv).performClick();
        AppRunner.waitFor("frame page open", () -> composition.frameFragment != null && composition.frameFragment.getView() != null);
        FramePlayerView preview = find(composition.frameFragment.getView(), FramePlayerView.class);
        // the host draws no window: hand the preview its surface as the display would
        TextureView surface = find(preview, TextureView.class);
        surface.setSurfaceTexture(new SurfaceTexture(0));
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(surface.getSurfaceTexture(), 720, 1280);
        AppRunner.waitFor("preview player", () -> preview.getPlayer() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(composition);
        assertFalse(preview.getPlayer().isPlaying());
    }

    /** The composition page with a video of the given length as its one clip, the clip's edit menu open. */
    static CompositionActivity openClipMenu(String name, long durationMs) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        // the editor's filter menu lists the filters known when it opens (the app's launch fetches them)
        AppRunner.waitFor("filters known", () -> !FilterLookup.getFilters().isEmpty());
        ArrayList<LocalVideo> videos = new ArrayList<>();
        videos.add(new LocalVideo(video.getAbsolutePath(), durationMs, true, null));
        assertTrue(DraftEditor.openEditor(home, videos, "", 2));
        CompositionActivity composition = (CompositionActivity) AppRunner.start(shadowOf(home).getNextStartedActivity());
        AppRunner.waitFor("clip added", () -> composition.template != null && composition.template.obtainItemsSize() == 1);
        // the host draws no window: hand the player's view its surface as the display would
        ((TextureView) composition.playerView).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        RecyclerView items = composition.findViewById(R.id.afk);
        AppRunner.waitFor("clip listed", () -> items.getChildCount() > 0);
        // the added clip stands marked: the first tap clears the mark, the second opens its edit menu
        items.getChildAt(0).performClick();
        items.getChildAt(0).performClick();
        AppRunner.waitFor("edit menu shown", () -> composition.findViewById(R.id.aft).isShown());
        // the menu takes no tap within 200 ms (wall clock) of its last: a person's pace
        Thread.sleep(250);
        return composition;
    }

    /**
     * A kept draft with a sticker and a text sticker reopens in the composition page; the text
     * sticker tapped twice opens the sticker text page, whose edit comes back to it; the stickers,
     * confirmed in the sticker menu, go on with the draft to the publish page.
     */
    @Test
    public void stickersAndAnEditedTextGoOnWithTheDraftToPublish() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "park.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        FreeTemplate template = new FreeTemplate();
        FreeTemplateItem item = new FreeTemplateItem();
        TemplateVideoClip clip = new TemplateVideoClip();
        clip.localPath = video.getPath();
        clip.timeRange = new TemplateTimeRange(0L, 8000L);
        item.setVideoClip(clip);
        template.addItem(item);
        Sticker image = new Sticker(0);
        Sticker text = new Sticker(1);
        FontInfo font = new FontInfo();
        font.text = "Hi";
        font.maxLength = 10;
        text.textInfos.add(font);
        for (Sticker s : new Sticker[]{image, text}) {
            s.durationUs = 2000000L;
        }
        template.updatedStickers(new ArrayList<>(Arrays.asList(image, text)));
        DraftItem draft = new DraftItem(template, IDraftItem.FREE_EDITOR_TEMPLATE);
        DraftManager.instance().addDraft(draft);
        SignIn.asNewUser();
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        DraftEditor.openDraft(home, draft);
        CompositionActivity composition = (CompositionActivity) AppRunner.start(shadowOf(home).getNextStartedActivity());
        ((TextureView) composition.playerView).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        composition.findViewById(R.id.afm).performClick();
        AppRunner.idle();
        StickerContainer layer = find(composition.getWindow().getDecorView(), StickerContainer.class);
        AppRunner.waitFor("stickers shown", () -> layer.getChildCount() == 2);
        layer.getChildAt(1).performClick();
        layer.getChildAt(1).performClick();
        Intent edit = shadowOf(composition).getNextStartedActivityForResult().intent;
        Activity textPage = AppRunner.start(edit);
        ((EditText) textPage.findViewById(R.id.abc)).setText("Hello");
        textPage.findViewById(R.id.aba).performClick();
        AppRunner.waitFor("text saved", textPage::isFinishing);
        shadowOf(composition).receiveResult(edit, Activity.RESULT_OK, shadowOf(textPage).getResultIntent());
        composition.findViewById(R.id.ab5).performClick();
        AppRunner.idle();
        AppRunner.tap(composition, composition.findViewById(R.id.hw));
        Activity publish = AppRunner.start(shadowOf(composition).getNextStartedActivity());
        AppRunner.waitFor("video exported", () -> publish.findViewById(R.id.la).getVisibility() == View.VISIBLE);
        List<Sticker> kept = DraftManager.instance().obtainDraft(draft.draftId()).template().getStickers();
        assertEquals(2, kept.size());
        assertEquals("Hello", kept.get(1).getFontInfos().get(0).text);
    }

    /** The sticker menu opened from the clip menu lists the server's stickers; one picked and added, then confirmed, is the draft's sticker. */
    @Test
    public void aStickerPickedFromTheListIsTheDraftsSticker() throws Exception {
        CompositionActivity composition = openClipMenu("sun.mp4", 8000L);
        addListedSticker(composition);
        composition.findViewById(R.id.ab5).performClick();
        AppRunner.idle();
        List<Sticker> kept = composition.template.getStickers();
        assertEquals(1, kept.size());
        assertEquals("st1", kept.get(0).stickerId);
    }

    /** An added sticker's 2 s range, its end handle dragged outward, is kept longer on confirm. */
    @Test
    public void aStickersRangeDraggedLongerIsKept() throws Exception {
        CompositionActivity composition = openClipMenu("sun.mp4", 8000L);
        addListedSticker(composition);
        // the picker takes the sticker's range a moment after its layout
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View handle = find(composition.findViewById(R.id.pg), TimePickerChoose.class).getRightButton();
        Rect box = AppRunner.boxInWindow(handle);
        View window = composition.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, box.centerX() + 6 * step, box.centerY(), 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, box.centerX() + 60, box.centerY(), 0));
        AppRunner.idle();
        composition.findViewById(R.id.ab5).performClick();
        AppRunner.idle();
        assertTrue(composition.template.getStickers().get(0).getDuration() > 2000000L);
    }

    /** The sticker menu opened from the clip menu, the first listed sticker picked and added. */
    private static void addListedSticker(CompositionActivity composition) throws InterruptedException {
        composition.findViewById(R.id.afm).performClick();
        AppRunner.idle();
        View[] cell = new View[1];
        AppRunner.waitFor("stickers listed", () -> {
            StickerInfoLayout grid = find(composition.getWindow().getDecorView(), StickerInfoLayout.class);
            return grid != null && (cell[0] = find(grid, TXImageView.class)) != null;
        });
        cell[0].performClick();
        composition.findViewById(R.id.ab8).performClick();
        AppRunner.idle();
    }

    /**
     * Picks the music of the given title in the music library as a user does: a tap on its row plays
     * it, which shows the row's choose button, and that is tapped where it shows.
     */
    private static void chooseMusic(Activity library, String title) throws InterruptedException {
        // the host's media player reads no file: it plays each piece for a minute, time for the second tap
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        View[] item = new View[1];
        AppRunner.waitFor("music listed", () -> (item[0] = find(library.getWindow().getDecorView(), title)) != null);
        AppRunner.tap(library, item[0]);
        // the list binds the playing row anew: the row is looked up again by its title
        AppRunner.waitFor("choose shown", 0, () -> (item[0] = find(library.getWindow().getDecorView(), title)) != null
                && item[0].findViewById(R.id.adw).isShown());
        AppRunner.tap(library, item[0].findViewById(R.id.adw));
    }

    /** The first view of the given class under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
