package com.tencent.firevideo.common.base.db;


import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.common.base.db.main.FireMainDatabase;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.model.StickerPack;
import com.tencent.firevideo.modules.comment.sticker.remote.StickerPackageModel;
import com.tencent.firevideo.server.DataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's Room database (fire_main.db): the comment box's sticker packs that the start fetches
 * from the backend are kept in it and read back from the file after the database is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** The start's sync reads and writes the store on a worker thread, and so does this test. */
    private static <T> T io(Callable<T> query) throws Exception {
        return IO.submit(query).get();
    }

    private static FireMainDatabase db() {
        return DatabaseProvider.getInstance().getDatabase(RuntimeEnvironment.getApplication());
    }

    /** Waits (running the main looper) until the stored large-sticker packs pass the check. */
    private static List<StickerPack> awaitPacks(Predicate<List<StickerPack>> check) throws Exception {
        List<StickerPack> packs = new ArrayList<>();
        for (int i = 0; i < AppRunner.WAIT_LIMIT_MS / 100; i++) {
            ShadowLooper.idleMainLooper();
            packs = io(() -> db().getStickerDao().getPacksByType(1));
            if (check.test(packs)) {
                return packs;
            }
            Thread.sleep(100);
        }
        return packs;
    }

    private static List<String> symbols(List<Sticker> stickers) {
        List<String> out = new ArrayList<>();
        for (Sticker s : stickers) {
            out.add(s.symbol);
        }
        java.util.Collections.sort(out);
        return out;
    }

    @Test
    public void stickerPacksFetchedAtStartAreReadBackFromTheFileAfterARestart() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));
        DataSet.StickerPack served = TestFireApplication.server().getData().stickerPacks.get(0);
        List<StickerPack> packs = awaitPacks(p -> !p.isEmpty());
        assertEquals(1, packs.size());

        // The process ends: its database connection closes; the next one opens the same file.
        FireMainDatabase before = db();
        before.close();
        FireMainDatabase after = db();
        assertNotSame(before, after);

        List<StickerPack> stored = io(() -> after.getStickerDao().getPacksByType(1));
        assertEquals(1, stored.size());
        assertEquals(served.id, stored.get(0).id);
        assertEquals(served.name, stored.get(0).name);
        assertEquals(List.of("[cat_hi]", "[cat_ok]"), symbols(io(() -> after.getStickerDao().getStickersInPack(served.id))));
    }

    @Test
    public void aLaterSyncDropsPacksNoLongerServedAndTakesANewerVersionsStickers() throws Exception {
        AppRunner.start(AppRunner.intentFor(""));
        awaitPacks(p -> !p.isEmpty());
        DataSet data = TestFireApplication.server().getData();
        DataSet.StickerPack kept = data.stickerPacks.get(0);

        // The server now lists version 2 of the pack, one sticker swapped, and a second pack.
        DataSet.StickerPack dog = new DataSet.StickerPack();
        dog.id = "pack_dog";
        dog.name = "Dog";
        dog.version = "1";
        dog.author = "FireVideo";
        dog.thumbnail = "img/face3.png";
        DataSet.Sticker woof = new DataSet.Sticker();
        woof.symbol = "[dog_woof]";
        woof.tips = "Woof";
        woof.file = "img/face3.png";
        dog.stickers.add(woof);
        DataSet.Sticker bye = new DataSet.Sticker();
        bye.symbol = "[cat_bye]";
        bye.tips = "Bye";
        bye.file = "img/face3.png";
        synchronized (data) {
            kept.version = "2";
            kept.stickers.remove(1);
            kept.stickers.add(bye);
            data.stickerPacks.add(dog);
        }
        new StickerPackageModel().loadData();
        awaitPacks(p -> p.size() == 2);
        assertEquals(List.of("[cat_bye]", "[cat_hi]"), symbols(io(() -> db().getStickerDao().getStickersInPack(kept.id))));

        // Then it drops the cat pack: its row and its stickers go.
        synchronized (data) {
            data.stickerPacks.remove(kept);
        }
        new StickerPackageModel().loadData();
        List<StickerPack> packs = awaitPacks(p -> p.size() == 1);
        assertEquals(1, packs.size());
        assertEquals("pack_dog", packs.get(0).id);
        assertTrue(io(() -> db().getStickerDao().getStickersInPack(kept.id)).isEmpty());
    }
}
