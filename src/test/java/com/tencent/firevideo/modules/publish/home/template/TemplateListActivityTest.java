package com.tencent.firevideo.modules.publish.home.template;

import android.app.Activity;
import android.content.Intent;

import com.tencent.firevideo.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The template list page as the TemplateList action opens it: one category's templates, or nothing without its keys. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListActivityTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    /** The app is started from the launcher, then the page opens as the publish plugin starts it for the action. */
    private static Activity open(String actionUrl) throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
        return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("actionUrl", actionUrl));
    }

    @Test
    public void listsTheCategorysTemplates() throws Exception {
        Activity page = open("firevideo://v.qq.com/TemplateList?type=1&dataKey=tc1");
        AppRunner.waitFor("templates shown", () -> AppRunner.visibleTexts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Four beats", "Flash cut")));
        List<String> texts = AppRunner.visibleTexts(page.getWindow().getDecorView());
        assertFalse(texts.contains("Postcard"));
    }

    @Test
    public void anActionWithoutItsDataKeyClosesThePage() throws Exception {
        assertTrue(open("firevideo://v.qq.com/TemplateList?type=1").isFinishing());
    }
}
