package com.tencent.firevideo.modules.comment.dialog;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.StringFormatUtils;
import com.tencent.firevideo.modules.comment.view.CommentItemView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The CommentList and ReplyList routes: the comment popup opens over the screen the link lands on
 * and lists what the stand-in holds for the video, or for the comment and its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRouteTest {

    /** The popup the route opened over the app's top page (PopupManager shows each under one tag). */
    static Fragment popup() {
        FragmentActivity top = ActivityListManager.getTopActivity();
        return top == null ? null : top.getSupportFragmentManager().findFragmentByTag("popup_fragment_tag");
    }

    static List<String> textsOf(Fragment fragment) {
        View view = fragment == null ? null : fragment.getView();
        return view == null ? java.util.Collections.emptyList() : AppRunner.visibleTexts(view);
    }

    /** Opens the route as a link from outside; the routers take one open per half second, as a user taps. */
    private static void open(String url) throws Exception {
        Thread.sleep(600);
        AppRunner.start(AppRunner.intentFor(url));
    }

    @Test
    public void commentListShowsTheVideosComments() throws Exception {
        open("firevideo://v.qq.com/CommentList?pageStyle=1&dataKey=vid%3Dv1&postDataKey=vid%3Dv1");
        waitFor("popup opened", () -> popup() instanceof CommentDialogFragment);
        waitFor("comments listed", () -> textsOf(popup()).contains("What song is this?"));
        List<String> texts = textsOf(popup());
        assertTrue(texts.toString(), texts.contains("Great moves!"));
        // A comment of another video is not listed.
        assertTrue(!texts.contains("Trying this tonight"));
        // Each row shows when its comment was posted (c2 of the data set, at 1765897500 s), not 1970-1-21.
        assertTrue(texts.toString(), texts.contains(StringFormatUtils.formatRelativeTime(1765897500L)));
    }

    @Test
    public void aCommentsNameContentLikesAndDateLieApart() throws Exception {
        open("firevideo://v.qq.com/CommentList?pageStyle=1&dataKey=vid%3Dv1&postDataKey=vid%3Dv1");
        waitFor("comments listed", () -> textsOf(popup()).contains("What song is this?"));
        View cell = popup().getView().findViewById(R.id.rq);
        while (!(cell instanceof CommentItemView)) {
            cell = (View) cell.getParent();
        }
        int[] ids = {R.id.rp, R.id.rq, R.id.rm, R.id.rh};
        Rect[] boxes = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            boxes[i] = AppRunner.boxInWindow(cell.findViewById(ids[i]));
            assertFalse(boxes[i].isEmpty());
            for (int j = 0; j < i; j++) {
                assertFalse(boxes[j] + " " + boxes[i], Rect.intersects(boxes[j], boxes[i]));
            }
        }
    }

    @Test
    public void popupLinkHandledOverTheOpeningPageDoesNotCrashIt() throws Exception {
        // Without needStartHome a ReplyList link is handled over FireOpenActivity, which hosts no
        // popup callback and closes at once.
        Thread.sleep(600);
        android.app.Activity landed = AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/ReplyList?dataKey=feedId%3Dc1&postDataKey=feedId%3Dc1"));
        assertTrue(landed.getClass().getName(), landed.getClass().getSimpleName().equals("FireOpenActivity") && landed.isFinishing());
    }

    @Test
    public void replyListShowsTheCommentAndItsReplies() throws Exception {
        open("firevideo://v.qq.com/ReplyList?dataKey=feedId%3Dc1&postDataKey=feedId%3Dc1&needStartHome=1");
        waitFor("popup opened", () -> popup() != null);
        waitFor("replies listed", () -> textsOf(popup()).stream().anyMatch(t -> t.contains("Thanks! It is my own mix")));
        assertTrue(textsOf(popup()).stream().anyMatch(t -> t.contains("Great moves!")));
    }
}
