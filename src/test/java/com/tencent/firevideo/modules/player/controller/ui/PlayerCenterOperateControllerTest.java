package com.tencent.firevideo.modules.player.controller.ui;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.player.FirePlayerInfo;
import com.tencent.firevideo.modules.player.event.pluginevent.UpdatePreviousNextButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The previous and next buttons follow the flags that the detail page and the television list
 * write into the player info (previous, next, more to load): an unavailable button is unselected
 * and drawn at about 30% alpha.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCenterOperateControllerTest {

    private static final class Buttons {
        ImageView previous;
        ImageView next;
    }

    private static Buttons bind(FirePlayerInfo info) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.a1r);
        root.addView(container);
        Buttons buttons = new Buttons();
        ImageView play = new ImageView(activity);
        play.setId(R.id.a1s);
        buttons.previous = new ImageView(activity);
        buttons.previous.setId(R.id.a1t);
        buttons.next = new ImageView(activity);
        buttons.next.setId(R.id.a1u);
        container.addView(play);
        container.addView(buttons.previous);
        container.addView(buttons.next);

        PlayerCenterOperateController controller = new PlayerCenterOperateController(info, R.id.a1r);
        controller.initialize(activity);
        EventBus bus = EventBus.builder().build();
        controller.bindEventBus(bus);
        controller.bindView(root);
        bus.post(new UpdatePreviousNextButton());
        return buttons;
    }

    @Test
    public void onlyPreviousIsAvailableWhenHistoryExists() {
        FirePlayerInfo info = new FirePlayerInfo(RuntimeEnvironment.getApplication());
        info.setHasPrevious(true);
        info.setHasNext(false);
        info.setMultiAudio(false);

        Buttons buttons = bind(info);

        assertTrue(buttons.previous.isSelected());
        assertEquals(0xFF, buttons.previous.getImageAlpha());
        assertFalse(buttons.next.isSelected());
        assertEquals(0x4C, buttons.next.getImageAlpha());
    }

    @Test
    public void nextIsAvailableWithANextItemOrMoreToLoad() {
        FirePlayerInfo withNext = new FirePlayerInfo(RuntimeEnvironment.getApplication());
        withNext.setHasNext(true);
        Buttons first = bind(withNext);
        assertTrue(first.next.isSelected());
        assertFalse(first.previous.isSelected());

        FirePlayerInfo moreToLoad = new FirePlayerInfo(RuntimeEnvironment.getApplication());
        moreToLoad.setMultiAudio(true);
        Buttons second = bind(moreToLoad);
        assertTrue(second.next.isSelected());
        assertEquals(0x4C, second.previous.getImageAlpha());
    }
}
