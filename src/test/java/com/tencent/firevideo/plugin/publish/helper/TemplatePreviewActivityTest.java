package com.tencent.firevideo.plugin.publish.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.home.template.TemplateListActivity;
import com.tencent.firevideo.modules.view.onaview.ONATemplateView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A template card of the backend's list opens the template's preview, which plays its sample video under the template's name. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePreviewActivityTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    private static ONATemplateView firstCard(View view) {
        if (view instanceof ONATemplateView) {
            return (ONATemplateView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ONATemplateView card = firstCard(((ViewGroup) view).getChildAt(i));
                if (card != null) {
                    return card;
                }
            }
        }
        return null;
    }

    @Test
    public void aTemplateCardOpensItsPreview() throws Exception {
        AppRunner.start(AppRunner.intentFor(null));
        Activity list = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("actionUrl", "firevideo://v.qq.com/TemplateList?type=1&dataKey=tc1"));
        AppRunner.waitFor("template cards", () -> firstCard(list.getWindow().getDecorView()) != null);

        firstCard(list.getWindow().getDecorView()).findViewById(R.id.adq).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Activity preview = AppRunner.start(next);

        assertTrue(String.valueOf(preview), preview instanceof TemplatePreviewActivity);
        assertFalse(preview.isFinishing());
        assertTrue(AppRunner.visibleTexts(preview.getWindow().getDecorView()).contains("Four beats"));
    }
}
