package com.tencent.firevideo.modules.publish.home.templatevideo;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.global.plugin.PluginUpgradeManager;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.home.category.TemplateCategoryActivity;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A template card's "videos" entry on the template categories page sends its TemplateVideo action
 * through the router to the publish plug-in, which opens the page of the videos made with it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateVideoRouteTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    @Test
    public void templateCardOpensTheVideosMadeWithIt() throws Exception {
        // The publish plug-in is loaded, as the record route leaves it.
        SignIn.asNewUser();
        AppRunner.start(AppRunner.intentFor(""));
        waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
        Activity home = ActivityListManager.getTopActivity();
        ActionManager.jump("firevideo://v.qq.com/SingleRecord?checkedLoginAndPermission=1", home);
        nextPage(home);

        Activity categories = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TemplateCategoryActivity.class));
        waitFor("template cards", () -> AppRunner.visibleTexts(categories.getWindow().getDecorView()).contains("2 videos"));
        ArrayList<View> entry = new ArrayList<>();
        categories.getWindow().getDecorView().findViewsWithText(entry, "2 videos", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();

        Intent next = nextPage(ActivityListManager.getTopActivity());
        assertEquals(TemplateVideoActivity.class.getName(), next.getComponent().getClassName());
        Activity page = AppRunner.start(next);
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView) page.findViewById(R.id.k6)).getRefreshableView();
        // Template tp1 ("Four beats") was used for v1 and v4.
        waitFor("videos made with the template", () -> ((TemplateVideoAdapter) list.getAdapter()).getInnerItemCount() == 2);
    }

    @Test
    public void aLaterPageThatFailsLeavesTheLoadedVideosShown() throws Exception {
        // All twelve videos were made with tp1: more than the stand-in's page of 10.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Template tp1 = null;
        List<String> made;
        int at;
        synchronized (data) {
            for (DataSet.Template t : data.templates) {
                if (t.id.equals("tp1")) {
                    tp1 = t;
                }
            }
            at = data.templates.indexOf(tp1);
            made = new ArrayList<>(tp1.videos);
            tp1.videos.clear();
            for (DataSet.Video v : data.videos) {
                tp1.videos.add(v.vid);
            }
        }
        try {
            SignIn.asNewUser();
            AppRunner.start(AppRunner.intentFor(""));
            waitFor("plug-in list received", () -> PluginUpgradeManager.getInstance().isChecked());
            Activity home = ActivityListManager.getTopActivity();
            ActionManager.jump("firevideo://v.qq.com/SingleRecord?checkedLoginAndPermission=1", home);
            nextPage(home);
            ActionManager.jump("firevideo://v.qq.com/TemplateVideo?templateId=tp1", home);
            Activity page = AppRunner.start(nextPage(home));
            PullToRefreshRecyclerView refreshView = page.findViewById(R.id.k6);
            RecyclerView list = (RecyclerView) refreshView.getRefreshableView();
            waitFor("first page of videos", () -> ((TemplateVideoAdapter) list.getAdapter()).getInnerItemCount() == 10);

            // The server fails the next page: the videos shown stay, and the error view stays hidden.
            synchronized (data) {
                data.templates.remove(tp1);
            }
            long end = System.currentTimeMillis() + 3000;
            waitFor("the list's end reached for three seconds", 100, () -> {
                list.smoothScrollBy(0, 600);
                return System.currentTimeMillis() >= end;
            });
            assertEquals(View.VISIBLE, refreshView.getVisibility());
            assertEquals(10, ((TemplateVideoAdapter) list.getAdapter()).getInnerItemCount());
        } finally {
            synchronized (data) {
                if (!data.templates.contains(tp1)) {
                    data.templates.add(at, tp1);
                }
                tp1.videos.clear();
                tp1.videos.addAll(made);
            }
        }
    }

    /** The next page started, waiting for it. */
    private static Intent nextPage(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor("a page started", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
