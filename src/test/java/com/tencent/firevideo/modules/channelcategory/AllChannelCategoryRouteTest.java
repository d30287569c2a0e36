package com.tencent.firevideo.modules.channelcategory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.channelcategory.activity.AllChannelCategoryActivity;
import com.tencent.firevideo.modules.channelcategory.activity.ChannelSecondaryActivity;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The AllChannelCategory route: the list of the server's first-level channel categories; a route without a source closes. */
@RunWith(RobolectricTestRunner.class)
public class AllChannelCategoryRouteTest {

    /** The pages each test opened: the tests of this class share one process, as visits of one user do. */
    private final List<Activity> opened = new ArrayList<>();

    /** The user leaves the app before the next link comes in (ActionManager sends a second outside route to the app's only page through Home). */
    @After
    public void leaveTheApp() {
        for (Activity activity : opened) {
            activity.finish();
        }
    }

    private Activity open(String url) throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(url));
        opened.add(activity);
        return activity;
    }

    @Test
    public void listsTheChannelsOfTheServer() throws Exception {
        DataSet data = TestFireApplication.server().getData();
        String dance = data.channel("10001005").title;
        String food = data.channel("10001006").title;

        Activity activity = open("firevideo://v.qq.com/AllChannelCategory?sourceId=all");
        assertTrue("route led to " + activity, activity instanceof AllChannelCategoryActivity);

        View root = activity.getWindow().getDecorView();
        AppRunner.waitFor(AppRunner.visibleTexts(root).toString(), () -> {
            List<String> texts = AppRunner.visibleTexts(root);
            return texts.contains(dance) && texts.contains(food);
        });
    }

    @Test
    public void secondaryPageOfACategoryShowsItsTopicsAndTheirVideos() throws Exception {
        DataSet data = TestFireApplication.server().getData();
        DataSet.Channel dance = data.channel("10001005");
        DataSet.Topic topic = data.topic(data.video(dance.videos.get(0)).topics.get(0));
        String video = data.videosOfTopic(topic.id, null).get(0).title;

        // The route each category of the list carries.
        Activity activity = open("firevideo://v.qq.com/ChannelSecondaryCategory?sourceId=all&firstCategoryId="
                + dance.id + "&titleName=" + dance.title);
        assertTrue("route led to " + activity, activity instanceof ChannelSecondaryActivity);

        View root = activity.getWindow().getDecorView();
        AppRunner.waitFor(AppRunner.visibleTexts(root).toString(), () -> {
            List<String> texts = AppRunner.visibleTexts(root);
            return texts.contains(dance.title) && texts.contains(topic.title)
                    && texts.stream().anyMatch(t -> t.contains(video));
        });
    }

    @Test
    public void routeWithoutSourceCloses() throws Exception {
        List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }
        });
        open("firevideo://v.qq.com/AllChannelCategory?firstCategoryIds=10001005");

        assertTrue(created.toString(), created.stream().anyMatch(a -> a instanceof AllChannelCategoryActivity));

        // The page closed itself (what shows then is the app's business, not the category list's).
        assertNull(ActivityListManager.getActivity(AllChannelCategoryActivity.class.getSimpleName()));
    }


    /** Only the callbacks a test overrides do anything. */
    private static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
