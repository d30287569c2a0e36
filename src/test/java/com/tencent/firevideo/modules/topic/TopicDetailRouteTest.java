package com.tencent.firevideo.modules.topic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The TopicDetail route: the topic page shows the server's topic and its videos; a route without a topic closes. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailRouteTest {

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
    public void topicPageShowsTheTopicAndItsVideos() throws Exception {
        DataSet data = TestFireApplication.server().getData();
        DataSet.Topic topic = data.topics.get(0);
        DataSet.Video video = data.videosOfTopic(topic.id, null).get(0);

        Activity activity = open(
                "firevideo://v.qq.com/TopicDetail?dataKey=" + Uri.encode("topicId=" + topic.id));
        assertTrue("route led to " + activity, activity instanceof TopicDetailActivity);

        View root = activity.getWindow().getDecorView();
        AppRunner.waitFor(AppRunner.visibleTexts(root).toString(), () -> {
            List<String> texts = AppRunner.visibleTexts(root);
            return texts.stream().anyMatch(t -> t.contains(topic.title)) && texts.stream().anyMatch(t -> t.contains(video.title));
        });
    }

    @Test
    public void routeWithoutDataKeyTellsAndCloses() throws Exception {
        List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }
        });
        open("firevideo://v.qq.com/TopicDetail?selectedVid=v1");

        assertTrue(created.toString(), created.stream().anyMatch(a -> a instanceof TopicDetailActivity));

        // The page closed itself (what shows then is the app's business, not the topic's).
        assertNull(ActivityListManager.getActivity(TopicDetailActivity.class.getSimpleName()));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast != null && AppRunner.visibleTexts(toast.getView()).contains(
                RuntimeEnvironment.getApplication().getString(R.string.hj)));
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
