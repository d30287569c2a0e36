package com.tencent.firevideo.modules.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.search.view.SearchHistoryView;
import com.tencent.firevideo.server.DataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Search route: home of the search page, typed suggestions, result pages, history kept and cleared. */
@RunWith(RobolectricTestRunner.class)
public class SearchRouteTest {

    /** The pages each test opened: the tests of this class share one process, as visits of one user do. */
    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void startWithoutHistory() {
        // The manager is created (and subscribed to searches) before the page posts its first one.
        SearchHistoryManager.getInstance().clearHistory();
    }

    /**
     * The user leaves the app before the next link comes in. A page left open would be the app's only
     * screen, and ActionManager sends a second outside route to that same page through Home first.
     */
    @After
    public void leaveTheApp() {
        for (Activity activity : opened) {
            activity.finish();
        }
    }

    private SearchActivity open(String url) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(url));
        opened.add(activity);
        assertTrue("route led to " + activity, activity instanceof SearchActivity);
        return (SearchActivity) activity;
    }

    private SearchActivity openWithHotWord(String hotWord) {
        // What the home tab's search entrance hands on (SearchHelper.startSearchActivity).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("hotWord", hotWord);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        opened.add(activity);
        AppRunner.idle();
        return activity;
    }

    private static void search(SearchActivity activity, String text) {
        box(activity).setText(text);
        box(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static EditText box(Activity activity) {
        return activity.findViewById(R.id.acv);
    }

    @Test
    public void emptyQueryStaysOnSearchHomeAndAsksForText() throws Exception {
        SearchActivity activity = open("firevideo://v.qq.com/Search");
        assertTrue(shown(activity, R.id.h3));
        assertFalse(shown(activity, R.id.h5));

        box(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();

        assertFalse(shown(activity, R.id.h5));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast != null && AppRunner.visibleTexts(toast.getView()).contains(activity.getString(R.string.kr)));
        assertTrue(SearchHistoryManager.getInstance().getHistory().isEmpty());
    }

    @Test
    public void keywordOfTheRouteOpensResultsAndIsKeptInHistory() throws Exception {
        SearchActivity activity = open("firevideo://v.qq.com/Search?keyword=Skate");

        assertTrue(shown(activity, R.id.h5));
        assertFalse(shown(activity, R.id.h3));
        assertEquals("Skate", SearchHistoryManager.getInstance().getHistory().get(0));
    }

    @Test
    public void emptyBoxSearchesTheHotWordTheEntranceHandedOn() throws Exception {
        String hotWord = TestFireApplication.server().getData().hotWords.get(1);
        SearchActivity activity = openWithHotWord(hotWord);
        assertEquals(hotWord, box(activity).getHint().toString());

        box(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle();

        assertTrue(shown(activity, R.id.h5));
        assertEquals(hotWord, box(activity).getText().toString());
        assertEquals(hotWord, SearchHistoryManager.getInstance().getHistory().get(0));
    }

    @Test
    public void typedTextGoesBeforeTheHotWord() throws Exception {
        SearchActivity activity = openWithHotWord("Weekend Trip");

        search(activity, "Skate");

        assertTrue(shown(activity, R.id.h5));
        assertEquals("Skate", SearchHistoryManager.getInstance().getHistory().get(0));
        assertFalse(SearchHistoryManager.getInstance().getHistory().contains("Weekend Trip"));
    }

    @Test
    public void aRepeatedSearchMovesToTheFrontOfHistoryOnce() throws Exception {
        SearchActivity activity = open("firevideo://v.qq.com/Search?keyword=Skate");
        // Further searches are typed in the page's box, over the results.
        search(activity, "Dance");
        search(activity, "Skate");

        assertTrue(shown(activity, R.id.h5));
        assertEquals(Arrays.asList("Skate", "Dance"), SearchHistoryManager.getInstance().getHistory());
    }

    @Test
    public void typingShowsSuggestionsOfTheServerAndClearingGoesBack() throws Exception {
        DataSet.Topic topic = TestFireApplication.server().getData().topics.get(0);
        String typed = topic.title.split(" ")[0];
        SearchActivity activity = open("firevideo://v.qq.com/Search");
        EditText box = box(activity);

        box.requestFocus();
        box.setText(typed);
        AppRunner.idle();

        assertTrue(shown(activity, R.id.h6));
        View smart = activity.findViewById(R.id.h6);
        AppRunner.waitFor("no suggestion for " + typed, () -> anyTextContains(smart, typed));

        box.setText("");
        AppRunner.idle();
        assertFalse(shown(activity, R.id.h6));
        assertTrue(shown(activity, R.id.h3));
    }

    @Test
    public void historyShowsOnSearchHomeAndItsDeleteButtonClearsIt() throws Exception {
        SearchActivity activity = open("firevideo://v.qq.com/Search?keyword=Skate");
        // Back over the results goes to the search home.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRunner.idle();
        assertTrue(shown(activity, R.id.h3));
        assertFalse(shown(activity, R.id.h5));

        View root = activity.getWindow().getDecorView();
        AppRunner.waitFor("no history row", () -> find(root, SearchHistoryView.class) != null);
        SearchHistoryView historyView = find(root, SearchHistoryView.class);
        assertTrue(AppRunner.visibleTexts(historyView).contains("Skate"));

        historyView.findViewById(R.id.ad1).performClick();
        AppRunner.idle();

        assertTrue(SearchHistoryManager.getInstance().getHistory().isEmpty());
        assertFalse(SearchHistoryManager.getInstance().hasHistory());
    }


    private static boolean anyTextContains(View view, String part) {
        for (String text : AppRunner.visibleTexts(view)) {
            if (text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
