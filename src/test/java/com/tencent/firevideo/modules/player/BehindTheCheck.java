package com.tencent.firevideo.modules.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.mediaplayer.GlobalMediaPlayerOperator;
import com.tencent.qqlive.module.videoreport.VideoReportFlowTest;
import com.tencent.qqlive.multimedia.TVKSDKMgr;
import com.tencent.qqlive.multimedia.tvkcommon.api.ITVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkcommon.wrapper.TVKProxyFactory;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.logic.TVKSimpleMediaPlayerMgr;
import com.tencent.qqlive.multimedia.tvkplayer.vodcgi.TVKVideoInfo;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Test start behind the player SDK's licence check, which refuses every open and stays so: the
 * players that the SDK's factory makes from here on take an open by vid (the call the app's
 * TvkOperateUtils hands to the library) at the manager's own lines after the check
 * (openMediaPlayerByVid, private, reached by reflection). Every other call goes to the manager
 * as it is.
 */
public final class BehindTheCheck {

    /** Run with the vid at each open, before the play info is asked for. */
    private static volatile Consumer<String> atOpen;
    /** The video views that have their surface. */
    private static final Set<TextureView> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());

    private BehindTheCheck() {
    }

    public static void install() throws Exception {
        install(vid -> {
        });
    }

    /** As install(), with atOpen run with the vid at each open, before the play info is asked for. */
    public static void install(Consumer<String> atOpen) throws Exception {
        BehindTheCheck.atOpen = atOpen;
        // The pooled players of an earlier test of this process belong to its ended main looper:
        // the pool starts empty, as in a new process.
        GlobalMediaPlayerOperator.getInstance().getPlayerSlots().clear();
        Field field = TVKSDKMgr.class.getDeclaredField("sProxyFactory");
        field.setAccessible(true);
        ITVKProxyFactory factory = new TVKProxyFactory();
        field.set(null, Proxy.newProxyInstance(BehindTheCheck.class.getClassLoader(), new Class<?>[]{ITVKProxyFactory.class},
                (proxy, method, args) -> {
                    Object made = call(method, factory, args);
                    return made instanceof TVKSimpleMediaPlayerMgr ? behind((ITVKMediaPlayer) made) : made;
                }));
    }

    private static ITVKMediaPlayer behind(ITVKMediaPlayer player) throws Exception {
        Method open = TVKSimpleMediaPlayerMgr.class.getDeclaredMethod("openMediaPlayerByVid", Context.class,
                TVKUserInfo.class, TVKPlayerVideoInfo.class, String.class, long.class, long.class);
        open.setAccessible(true);
        return (ITVKMediaPlayer) Proxy.newProxyInstance(BehindTheCheck.class.getClassLoader(), new Class<?>[]{ITVKMediaPlayer.class},
                (proxy, method, args) -> {
                    if ("setOnNetVideoInfoListener".equals(method.getName()) && args[0] != null) {
                        args = new Object[]{decoding((ITVKMediaPlayer.OnNetVideoInfoListener) args[0])};
                    }
                    if ("openMediaPlayer".equals(method.getName())) {
                        atOpen.accept(((TVKPlayerVideoInfo) args[2]).getVid());
                        return call(open, player, args);
                    }
                    return call(method, player, args);
                });
    }

    /**
     * The decoder reads the duration of the file that the play info names: Robolectric's retriever
     * knows only what it is told, the data set's duration that the info carries.
     */
    private static ITVKMediaPlayer.OnNetVideoInfoListener decoding(ITVKMediaPlayer.OnNetVideoInfoListener app) {
        return (player, info) -> {
            ShadowMediaMetadataRetriever.addMetadata(((TVKVideoInfo) info).getPlayUrl(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.getDuration() * 1000));
            app.onNetVideoInfo(player, info);
        };
    }

    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Starts the app from the route and waits, moving the clock on by a tenth of a second at a
     * time, until the page's video plays: its position is then at most that far from its start.
     */
    public static View openPlaying(String route, String vid) throws Exception {
        View page = AppRunner.start(AppRunner.intentFor(route)).getWindow().getDecorView();
        AppRunner.waitFor("playing", 100, () -> plays(page, vid));
        return page.findViewById(R.id.hs);
    }

    /** Whether the app's pooled player of the vid plays, once the device has shown the page's video views. */
    public static boolean plays(View page, String vid) {
        showSurfaces(page);
        return GlobalMediaPlayerOperator.getInstance().hasPlayerHolder(vid) && host(vid).isPlaying();
    }

    /** The app's pooled player of the vid. */
    public static VideoPlayerHost host(String vid) {
        return GlobalMediaPlayerOperator.getInstance().getExistingPlayerHolder(vid).getMediaPlayer();
    }

    /** The app's main-thread clock, which the player core's position follows, moves on (0: runs what is due now). */
    public static void play(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** A finger down and up at the middle of the view, through its window, and no second tap after it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        play(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /** Whether the analytics stand-in holds the report event with all the parts (files/odk_events.log). */
    public static boolean reported(String event, String... parts) {
        try {
            return VideoReportFlowTest.count(0, event, parts) > 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the device does for the views on screen: each video view (a TextureView) gets its surface, once. */
    public static void showSurfaces(View view) {
        if (view instanceof TextureView && view.isShown() && SHOWN.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
