package com.tencent.firevideo;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The index is what the player, bottom-page and live event buses register subscribers by: an entry
 * that names a handler its class doesn't declare makes register() throw, so every entry must
 * resolve to methods its own class declares.
 */
@RunWith(RobolectricTestRunner.class)
public class FireVideoSubscriberIndexTest {

    @Test
    public void everyEntryResolvesToHandlersOfItsClass() throws Exception {
        Field field = FireVideoSubscriberIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<Class<?>, SubscriberInfo> index = (Map<Class<?>, SubscriberInfo>) field.get(null);
        assertFalse(index.isEmpty());

        FireVideoSubscriberIndex lookup = new FireVideoSubscriberIndex();
        for (Map.Entry<Class<?>, SubscriberInfo> entry : index.entrySet()) {
            assertSame(entry.getValue(), lookup.getSubscriberInfo(entry.getKey()));
            assertEquals(entry.getKey(), entry.getValue().getSubscriberClass());
            // Throws EventBusException when a named method is not declared by the class.
            entry.getValue().getSubscriberMethods();
        }
    }
}
