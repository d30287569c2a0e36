package com.tencent.firevideo.modules.publish.manager.publish;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.publish.scene.draft.DraftManager;
import com.tencent.firevideo.modules.publish.scene.draft.api.IDraftItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Publishing a draft's exported video: upload, publish request, and the user's videos afterwards. */
@RunWith(RobolectricTestRunner.class)
public class PublishManagerTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    private static IDraftItem exportedDraft(String title) throws Exception {
        IDraftItem draft = DraftManager.instance().addTemplate(new FreeTemplate(), 1);
        File product = new File(RuntimeEnvironment.getApplication().getCacheDir(), draft.draftId() + ".mp4");
        Files.write(product.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        draft.productPath(product.getPath());
        draft.title(title);
        return draft;
    }

    @Test
    public void publishedVideoReachesTheServerAndTheUsersVideos() throws Exception {
        SignIn.asNewUser();
        IDraftItem draft = exportedDraft("My first dance");
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        assertTrue(PublishManager.getInstance().publish(draft, null, (code, msg, rsp) -> result.set(code)));
        // One publish at a time: a second one is refused while the first runs.
        assertEquals(PublishManager.STATE_UPLOADING, PublishManager.getInstance().getState());
        assertFalse(PublishManager.getInstance().publish(exportedDraft("Second"), null, (code, msg, rsp) -> { }));

        waitFor("publish answered", () -> result.get() != Integer.MIN_VALUE);
        assertEquals(0, result.get());
        assertEquals(PublishManager.STATE_IDLE, PublishManager.getInstance().getState());
        String me = LoginManager.getInstance().getFireVideoId();
        assertTrue(TestFireApplication.server().getData().videosOf(me, me).stream()
                .anyMatch(v -> "My first dance".equals(v.title)));
    }

    @Test
    public void lostProductFailsTheUploadAndFreesTheManager() throws Exception {
        IDraftItem draft = exportedDraft("Lost video");
        new File(draft.productPath()).delete();
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        assertTrue("state " + PublishManager.getInstance().getState(),
                PublishManager.getInstance().publish(draft, null, (code, msg, rsp) -> result.set(code)));
        waitFor("publish answered", () -> result.get() != Integer.MIN_VALUE);
        assertTrue(result.get() != 0);
        assertEquals(PublishManager.STATE_IDLE, PublishManager.getInstance().getState());
        assertTrue(TestFireApplication.server().getData().videos.stream().noneMatch(v -> "Lost video".equals(v.title)));
    }
}
