package com.tencent.firevideo.modules.publish.ui.videochoose;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.model.LocalVideo;
import com.tencent.firevideo.modules.publish.plugin.proxy.PublishInvokePluginFactory;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.ui.DraftEditor;
import com.tencent.firevideo.modules.publish.ui.composition.CompositionActivity;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PublisherVideoSelect route, at the publish plug-in's entry, lists the phone's videos; the one
 * checked goes on to the composition page in a new draft.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChooseRouteTest {

    /** The phone's media store, holding one video of eight seconds. */
    public static class Media extends ContentProvider {
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, 8000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's media store, holding many videos of eight seconds; the newest one's file is gone. */
    public static class ManyMedia extends Media {
        public static List<String> paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path, 8000L});
            }
            return cursor;
        }
    }

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    @Test
    public void aCheckedVideoGoesToTheCompositionPage() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        Media.path = video.getAbsolutePath();
        Robolectric.buildContentProvider(Media.class).create("media");
        SignIn.asNewUser();
        AppRunner.start(AppRunner.intentFor(""));
        Activity top = ActivityListManager.getTopActivity();
        assertTrue(PublishInvokePluginFactory.createFactory().execAction(top,
                "firevideo://v.qq.com/PublisherVideoSelect?checkedLoginAndPermission=1", "", "", "-1", true, null));
        Activity page = AppRunner.start(shadowOf(top).getNextStartedActivity());
        assertTrue(String.valueOf(page), page instanceof VideoChooseActivity);

        RecyclerView gallery = page.findViewById(R.id.ox);
        // The page's window gets the focus, as on the phone once it shows; the gallery reads the videos then.
        page.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        waitFor("video listed", () -> findCell(gallery) != null);
        // The check mark on the video's cell, then, a frame later as a user's tap comes, OK.
        ((ViewGroup) findCell(gallery).itemView).getChildAt(2).performClick();
        AppRunner.idle();
        page.findViewById(R.id.s5).performClick();
        AppRunner.idle();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CompositionActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(DraftManager.instance().obtainDraft(next.getStringExtra(DraftEditor.KEY_DRAFT_ID)));
        List<LocalVideo> videos = (List<LocalVideo>) next.getSerializableExtra(DraftEditor.KEY_VIDEOS);
        assertEquals(1, videos.size());
        assertEquals(video.getAbsolutePath(), videos.get(0).path);
    }

    @Test
    public void theNextPageOfVideosRepeatsNone() throws Exception {
        ManyMedia.paths = new ArrayList<>();
        for (int i = 0; i < 105; i++) {
            File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v" + i + ".mp4");
            if (i > 0) {
                try (FileOutputStream out = new FileOutputStream(video)) {
                    out.write(new byte[16]);
                }
            }
            ManyMedia.paths.add(video.getAbsolutePath());
        }
        Robolectric.buildContentProvider(ManyMedia.class).create("media");
        SignIn.asNewUser();
        AppRunner.start(AppRunner.intentFor(""));
        Activity top = ActivityListManager.getTopActivity();
        assertTrue(PublishInvokePluginFactory.createFactory().execAction(top,
                "firevideo://v.qq.com/PublisherVideoSelect?checkedLoginAndPermission=1", "", "", "-1", true, null));
        Activity page = AppRunner.start(shadowOf(top).getNextStartedActivity());
        RecyclerView gallery = page.findViewById(R.id.ox);
        page.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        waitFor("video listed", () -> findCell(gallery) != null);
        // The user scrolls to the foot of the first page; the next page is read then.
        gallery.scrollToPosition(gallery.getAdapter().getItemCount() - 1);
        AppRunner.idle();
        gallery.smoothScrollBy(0, 1);
        waitFor("next page listed", () -> videosIn(gallery).size() > 99);
        AppRunner.idle();

        List<String> listed = videosIn(gallery);
        assertEquals(listed.toString(), 104, listed.size());
        assertEquals(104, new HashSet<>(listed).size());
    }

    private static List<String> videosIn(RecyclerView gallery) {
        VideoChooseAdapter adapter = (VideoChooseAdapter) gallery.getAdapter();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            LocalVideo video = adapter.getVideo(i);
            if (video != null) {
                paths.add(video.path);
            }
        }
        return paths;
    }

    private static RecyclerView.ViewHolder findCell(RecyclerView gallery) {
        for (int i = 0; i < gallery.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = gallery.getChildViewHolder(gallery.getChildAt(i));
            if (holder.itemView instanceof ViewGroup && ((ViewGroup) holder.itemView).getChildCount() == 3) {
                return holder;
            }
        }
        return null;
    }
}
