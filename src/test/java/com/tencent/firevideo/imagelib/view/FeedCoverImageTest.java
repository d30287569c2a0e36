package com.tencent.firevideo.imagelib.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.request.Request;
import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.imagelib.manager.LowPhoneManager;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.view.onaview.local.ManualPlayTelevisionView;
import com.tencent.firevideo.server.DataSet;
import com.tencent.firevideo.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image library: a home feed cell asks TXImageView for its cover (Glide, from the backend
 * stand-in's URL); the picture lands in the view, and a URL that fails leaves the cell's placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCoverImageTest {

    private final Map<DataSet.Video, String> covers = new HashMap<>();

    @After
    public void leave() throws Exception {
        AppRunner.closeAll();
        covers.forEach((video, cover) -> video.cover = cover);
        // The device's memory size that LowPhoneManager read stays for the process; the next test's
        // device has its own.
        java.lang.reflect.Field memory = LowPhoneManager.class.getDeclaredField("sSysMaxMemory");
        memory.setAccessible(true);
        memory.set(null, 0L);
    }

    @Test
    public void aCellsCoverFromTheBackendLandsInItsImageView() throws Exception {
        TXImageView cover = firstCover();
        DataSet.Video video = videoOf(cover);
        int served = ImageIO.read(new File(StandInServer.defaultDataDir(), "files/" + video.cover)).getRGB(0, 0);
        assertTrue("cover " + Integer.toHexString(centre(cover)) + " is not the served " + Integer.toHexString(served),
                near(centre(cover), served));
        // Glide runs with the app's module, which keeps two fifths of the default bitmap pool.
        int pool = new MemorySizeCalculator.Builder(cover.getContext()).build().getBitmapPoolSize();
        assertTrue(pool > 0);
        assertEquals((int) (0.4F * pool), Glide.get(cover.getContext()).getBitmapPool().getMaxSize());
    }

    @Test
    public void onALowPhoneTheCoverStillLandsThroughTheGifCoverPath() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        TXImageView cover = firstCover();
        assertTrue(LowPhoneManager.isLowPhone());
        DataSet.Video video = videoOf(cover);
        int served = ImageIO.read(new File(StandInServer.defaultDataDir(), "files/" + video.cover)).getRGB(0, 0);
        assertTrue("cover " + Integer.toHexString(centre(cover)), near(centre(cover), served));
    }

    @Test
    public void aCoverThatFailsToLoadLeavesThePlaceholder() throws Exception {
        for (DataSet.Video video : TestFireApplication.server().getData().videos) {
            covers.put(video, video.cover);
            video.cover = "img/missing.png";
        }
        TXImageView cover = firstCover();
        int placeholder = ImageIO.read(new File("src/main/res/drawable-xhdpi/er.png")).getRGB(0, 0);
        assertTrue("failed cover shows " + Integer.toHexString(centre(cover)), near(centre(cover), placeholder));
    }

    /** Starts the app, waits for home's first board cell and for its cover's request to end. */
    private static TXImageView firstCover() throws Exception {
        Activity home = AppRunner.start(AppRunner.intentFor(""));
        List<ManualPlayTelevisionView> cells = new ArrayList<>();
        AppRunner.waitFor("home feed holds a board cell", () -> {
            collect(home.getWindow().getDecorView(), cells);
            return !cells.isEmpty();
        });
        TXImageView cover = cells.get(0).findViewById(R.id.a8n);
        AppRunner.waitFor("cover request ends", () -> cover.getTag() instanceof Request
                && (((Request) cover.getTag()).isComplete() || ((Request) cover.getTag()).isFailed()));
        return cover;
    }

    /** The served video whose title the cell holding the cover shows. */
    private static DataSet.Video videoOf(View cover) {
        View cell = cover;
        while (!(cell instanceof ManualPlayTelevisionView)) {
            cell = (View) cell.getParent();
        }
        List<String> texts = AppRunner.visibleTexts(cell);
        for (DataSet.Video video : TestFireApplication.server().getData().videos) {
            for (String text : texts) {
                if (text.contains(video.title)) {
                    return video;
                }
            }
        }
        throw new AssertionError("no served video in " + texts);
    }

    /** The colour the view draws at its centre. */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Same colour within what the cell's RGB_565 decoding loses. */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
                && Math.abs(Color.blue(a) - Color.blue(b)) <= 8;
    }

    private static void collect(View view, List<ManualPlayTelevisionView> out) {
        if (view instanceof ManualPlayTelevisionView) {
            out.add((ManualPlayTelevisionView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
