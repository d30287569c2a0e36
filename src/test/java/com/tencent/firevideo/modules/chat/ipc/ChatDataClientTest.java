package com.tencent.firevideo.modules.chat.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.modules.chat.SessionListChangeListener;
import com.tencent.firevideo.modules.chat.manager.ChatRedHotManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat data service as the app reaches it through ChatDataClient: sessions reloaded from the backend, unread counts for the home page. */
@RunWith(RobolectricTestRunner.class)
public class ChatDataClientTest {

    private static final String PERMISSION = "com.tencent.firevideo.permission.ACCESS_MESSAGE_LIST_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void serviceRefusesCallersWithoutItsPermission() {
        shadowOf(app).denyPermissions(PERMISSION);
        ChatDataService service = Robolectric.setupService(ChatDataService.class);

        assertNull(service.onBind(new Intent(app, ChatDataService.class)));
    }

    @Test
    public void sessionReloadReachesListenersAndUnreadCountReachesTheHomeTab() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        ChatDataService service = Robolectric.setupService(ChatDataService.class);
        IBinder binder = service.onBind(new Intent(app, ChatDataService.class));
        assertNotNull(binder);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatDataService.class), binder);

        AtomicInteger changes = new AtomicInteger();
        AtomicReference<int[]> counts = new AtomicReference<>();
        SessionListChangeListener sessionListener = changes::incrementAndGet;
        ChatRedHotManager.RedHotListener redHotListener = (msgNum, dotNum) -> counts.set(new int[]{msgNum, dotNum});
        ChatDataClient.getInstance().addSessionListener(sessionListener);
        ChatRedHotManager.getInstance().addRedHotListener(redHotListener);
        try {
            ChatDataClient.getInstance().refreshSessions();

            AppRunner.waitFor("sessions refreshed", () -> changes.get() > 0 && counts.get() != null);
            // Signed out, the backend holds no session for the user, so nothing is unread.
            assertEquals(0, counts.get()[0]);
            assertEquals(0, counts.get()[1]);
            assertNotNull(ChatDataClient.getInstance().getSessionList());
            assertTrue(ChatDataClient.getInstance().getSessionList().isEmpty());
        } finally {
            ChatDataClient.getInstance().removeSessionListener(sessionListener);
            ChatRedHotManager.getInstance().removeRedHotListener(redHotListener);
        }
    }
}
