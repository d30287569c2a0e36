package com.tencent.firevideo.modules.yooaggre.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.server.DataSet;
import com.tencent.qqlive.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The track page's tabs (YooTrackDetail route): the stand-in hands the track's subjects as the
 * videos and ranking tabs; choosing the ranking tab shows the first subject's videos ranked by likes,
 * where the videos tab keeps the track's order; the videos tab fetches its next page at its end;
 * its subject picker lists the track's subjects and shows the chosen one's videos (a track with one
 * subject offers none).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailTabsTest {

    private static final String FIRST = "Egg fried rice in 5 minutes"; // 2 likes
    private static final String LEAST = "Tomato noodle soup";          // 0 likes, second in the track
    private static final String MIDDLE = "Spicy tofu for one";        // 1 like, third in the track

    @After
    public void close() {
        AppRunner.closeAll();
    }

    @Test
    public void rankingTabShowsTheSubjectRankedByLikes() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/YooTrackDetail?dataKey=trackId%3Dk2"));
        View nav = activity.findViewById(R.id.o1);
        waitFor("tabs shown", () -> AppRunner.visibleTexts(nav).contains("Ranking"));
        View videos = activity.findViewById(R.id.o_);
        waitFor("videos listed", () -> AppRunner.visibleTexts(videos).contains(FIRST));
        assertEquals(Arrays.asList(FIRST, LEAST, MIDDLE), titles(videos));

        View tab = withText(nav, "Ranking");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ViewPager pager = activity.findViewById(R.id.o2);
        View ranking = activity.findViewById(R.id.ks);
        // The pager's slide itself is drawn frame by frame, which the host doesn't do.
        waitFor("ranking tab chosen", () -> pager.getCurrentItem() == 1);
        waitFor("ranking listed", () -> AppRunner.visibleTexts(ranking).contains(FIRST));
        assertEquals(Arrays.asList(FIRST, MIDDLE, LEAST), titles(ranking));
    }

    @Test
    public void videosTabLoadsItsNextPageAtTheListsEnd() throws Exception {
        // A track whose one subject holds every video: more than the stand-in's page of 10.
        DataSet data = TestFireApplication.server().getData();
        DataSet.Track track = new DataSet.Track();
        track.id = "k8";
        track.title = "Open Cup";
        DataSet.TrackOption subject = new DataSet.TrackOption();
        subject.id = "k8o1";
        subject.name = "Anything";
        Set<String> titles = new HashSet<>();
        synchronized (data) {
            for (DataSet.Video v : data.videos) {
                subject.videos.add(v.vid);
                titles.add(v.title);
            }
            track.videos.addAll(subject.videos);
            track.options.add(subject);
            data.tracks.add(track);
        }
        try {
            Activity activity = AppRunner.start(AppRunner.intentFor(
                    "firevideo://v.qq.com/YooTrackDetail?dataKey=trackId%3Dk8"));
            View videos = activity.findViewById(R.id.o_);
            RecyclerView recycler = ((PullToRefreshRecyclerView) videos).getRefreshableView();
            waitFor("first page", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= 10);
            Set<String> seen = new HashSet<>();
            waitFor("every video, past the first page", () -> {
                for (String text : AppRunner.visibleTexts(recycler)) {
                    if (titles.contains(text)) {
                        seen.add(text);
                    }
                }
                // A settled scroll (as after the user's swipe) asks for the next page at the end.
                recycler.smoothScrollBy(0, 300);
                return seen.size() == titles.size();
            });
        } finally {
            synchronized (data) {
                data.tracks.remove(track);
            }
        }
    }

    @Test
    public void subjectPickerShowsTheChosenSubjectsVideos() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/YooTrackDetail?dataKey=trackId%3Dk1"));
        View videos = activity.findViewById(R.id.o_);
        waitFor("first subject listed", () -> AppRunner.visibleTexts(videos).contains("Rooftop dance at sunset"));
        View picker = activity.findViewById(R.id.o8);
        TextView subject = picker.findViewById(R.id.ae6);
        assertEquals("Street dance", subject.getText().toString());
        assertNotNull("dropdown icon", subject.getCompoundDrawables()[2]);

        picker.performClick();
        waitFor("subjects offered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View choice = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Classic dance");
        while (!choice.hasOnClickListeners()) {
            choice = (View) choice.getParent();
        }
        choice.performClick();
        waitFor("second subject listed", () -> AppRunner.visibleTexts(videos).containsAll(
                Arrays.asList("Street dance with friends", "Dance battle finals")));
        assertFalse(AppRunner.visibleTexts(videos).contains("Rooftop dance at sunset"));
        assertEquals("Classic dance", subject.getText().toString());
    }

    @Test
    public void aTrackWithOneSubjectOffersNoPicker() throws Exception {
        Activity activity = AppRunner.start(AppRunner.intentFor(
                "firevideo://v.qq.com/YooTrackDetail?dataKey=trackId%3Dk2"));
        View picker = activity.findViewById(R.id.o8);
        TextView subject = picker.findViewById(R.id.ae6);
        waitFor("subject shown", () -> "Quick meals".contentEquals(subject.getText()));
        assertFalse(picker.hasOnClickListeners());
        assertNull(subject.getCompoundDrawables()[2]);
    }

    /** The titles a list shows, in order, scrolled through to its end. */
    private static List<String> titles(View list) {
        RecyclerView recycler = ((PullToRefreshRecyclerView) list).getRefreshableView();
        List<String> all = Arrays.asList(FIRST, LEAST, MIDDLE);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            for (String text : AppRunner.visibleTexts(recycler)) {
                if (all.contains(text) && !seen.contains(text)) {
                    seen.add(text);
                }
            }
            recycler.scrollBy(0, 150);
            AppRunner.idle();
        }
        return seen;
    }

    private static View withText(View view, String text) {
        // A dialog's item holds its subject's status and description after the name.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
