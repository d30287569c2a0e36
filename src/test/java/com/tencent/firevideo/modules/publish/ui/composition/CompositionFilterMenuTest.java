package com.tencent.firevideo.modules.publish.ui.composition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.fenvavex.videocore.filter.LookupFilter;
import tv.fenvavex.videocore.filter.VideoFilter2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The editor's filter menu, opened from the clip's edit menu (its own class, so that the app's
 * launch fetches the lookup pictures into this test's data dir).
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionFilterMenuTest {

    @After
    public void leave() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    /** A lookup filter tapped in the menu is the player's filter, with its lookup picture. */
    @Test
    public void aLookupFilterTappedInTheMenuGoesToThePlayerWithItsPicture() throws Exception {
        CompositionActivity composition = CompositionActivityTest.openClipMenu("dusk.mp4", 8000L);
        composition.findViewById(R.id.afn).performClick();
        AppRunner.idle();
        View row = row(composition.findViewById(R.id.af2), "Cool");
        assertNotNull(row);
        // the row takes no tap within 200 ms (wall clock) of the last
        Thread.sleep(250);
        // the user taps the row where it shows in the window
        AppRunner.tap(composition, row);
        VideoFilter2 filter = composition.playerHelper.getPlayer().getComposition().getClips()[0].filter;
        assertTrue(String.valueOf(filter), filter instanceof LookupFilter);
        assertNotNull(((LookupFilter) filter).getLookup());
    }

    /** The shown row of the filter list whose name is the given one. */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.isShown() && name.equals(((TextView) row.findViewById(R.id.ty)).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
