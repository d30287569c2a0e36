package com.tencent.firevideo.modules.publish.home.category;

import android.app.Activity;
import android.content.Intent;

import com.tencent.firevideo.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void listsTheBackendsTemplateCategories() throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
        Activity page = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TemplateCategoryActivity.class));
        List<String>[] texts = new List[1];
        AppRunner.waitFor("categories", () -> (texts[0] = AppRunner.visibleTexts(page.getWindow().getDecorView())).contains("Beat"));
        assertTrue(String.valueOf(texts[0]), texts[0].contains("Travel"));
        assertFalse(page.isFinishing());
    }
}
