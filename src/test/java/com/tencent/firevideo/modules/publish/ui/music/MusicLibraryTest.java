package com.tencent.firevideo.modules.publish.ui.music;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.eventbus.GlobalEventBus;
import com.tencent.firevideo.modules.publish.ui.music.event.MusicChosenEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music library as an editor opens it: its categories and ranks come from the backend, a
 * category opens its list, a search lists what matches, and a chosen piece reaches the editor
 * as a local file.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    /** The app is started from the launcher, then the editor opens the library as CompositionActivity does. */
    private static Activity open(Class<? extends Activity> page) throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), page));
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.visibleTexts(activity.getWindow().getDecorView());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void libraryListsCategoriesAndRanksAndOpensACategorysMusic() throws Exception {
        Activity library = open(MusicLibActivity.class);
        View grid = library.findViewById(R.id.hf);
        waitFor("categories listed", () -> withText(grid, "Calm") != null && withText(grid, "Hot") != null);
        ViewPager ranks = library.findViewById(R.id.hi);
        waitFor("rank pages set", () -> ranks.getAdapter() != null && ranks.getAdapter().getCount() == 2);

        withText(grid, "Calm").performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(MusicListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppRunner.start(next);
        waitFor("the category's music listed", () -> texts(list).contains("Slow Tide"));
        assertFalse(texts(list).contains("Morning Run"));
    }

    @Test
    public void searchListsOnlyTheMatchingMusicAndAnEmptySearchKeepsThem() throws Exception {
        Activity search = open(MusicSearchActivity.class);
        EditText input = search.findViewById(R.id.tq);
        input.setText("morning");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("results listed", () -> texts(search).contains("Morning Run"));
        assertFalse(texts(search).contains("Slow Tide"));

        // With nothing typed the search asks for a name and keeps the results it shows.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(AppRunner.visibleTexts(toast.getView()).contains("\u8bf7\u8f93\u5165\u97f3\u4e50\u540d\u79f0"));
        assertTrue(texts(search).contains("Morning Run"));
    }

    /** Takes the library's answer as an open editor does. */
    public static class Editor {
        volatile MusicChosenEvent chosen;

        @Subscribe
        public void onMusicChosen(MusicChosenEvent event) {
            chosen = event;
        }
    }

    @Test
    public void choosingAPieceHandsItsFileToTheEditor() throws Exception {
        Editor editor = new Editor();
        GlobalEventBus.register(editor);
        try {
            Activity library = open(MusicLibActivity.class);
            View grid = library.findViewById(R.id.hf);
            waitFor("categories listed", () -> withText(grid, "Hot") != null);
            withText(grid, "Hot").performClick();
            Activity list = AppRunner.start(shadowOf(library).getNextStartedActivity());
            waitFor("music listed", () -> texts(list).contains("Morning Run"));

            list.findViewById(R.id.adw).performClick();
            waitFor("music chosen", () -> editor.chosen != null);
            assertEquals("mu1", editor.chosen.musicInfo.musicId);
            assertTrue(new File(editor.chosen.musicPath).length() > 0);
            assertTrue(list.isFinishing());
        } finally {
            GlobalEventBus.unregister(editor);
        }
    }
}
