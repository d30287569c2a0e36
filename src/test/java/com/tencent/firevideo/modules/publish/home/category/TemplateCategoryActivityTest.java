package com.tencent.firevideo.modules.publish.home.category;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The template categories page as the publish page opens it after "save to drafts and quit": the backend's categories. */
@RunWith(RobolectricTestRunner.class)
public class TemplateCategoryActivityTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    /** The app is started from the launcher, then the page opens and shows its first category. */
    private static Activity open() throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
        Activity page = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TemplateCategoryActivity.class));
        AppRunner.waitFor("categories", () -> AppRunner.visibleTexts(page.getWindow().getDecorView()).contains("Beat"));
        return page;
    }

    @Test
    public void listsTheBackendsTemplateCategories() throws Exception {
        Activity page = open();
        List<String> texts = AppRunner.visibleTexts(page.getWindow().getDecorView());
        assertTrue(String.valueOf(texts), texts.contains("Travel"));
        assertFalse(page.isFinishing());
    }

    /** A cover-style (1) and a festival-style (2) category, scrolled to, show with their templates (a festival one flagged). */
    @Test
    public void showsTheCoverAndFestivalStyleCategories() throws Exception {
        Activity page = open();
        RecyclerView list = page.findViewById(R.id.template_list_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        List<String> shown = Arrays.asList("Portrait", "Close-up", "Festival", "Red packet");
        AppRunner.waitFor("styled categories", () -> AppRunner.visibleTexts(list).containsAll(shown));
        assertFalse(page.isFinishing());
    }
}
