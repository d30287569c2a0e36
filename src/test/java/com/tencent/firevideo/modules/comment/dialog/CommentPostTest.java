package com.tencent.firevideo.modules.comment.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.modules.TestFireApplication;
import com.tencent.firevideo.modules.comment.model.CommentListModel;
import com.tencent.firevideo.modules.comment.model.LikeCommentModel;
import com.tencent.firevideo.modules.comment.publish.input.CommentInputDialog;
import com.tencent.firevideo.modules.comment.sticker.view.StickerAdapter;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPackPanel;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;
import com.tencent.firevideo.modules.comment.view.item.BaseMainView;
import com.tencent.firevideo.modules.login.LoginManager;
import com.tencent.firevideo.modules.login.SignIn;
import com.tencent.firevideo.modules.pag.view.TxPAGView;
import com.tencent.qqlive.action.lifecycle.ActivityListManager;
import com.tencent.qqlive.comment.model.ItemData;
import com.welrenor.spedittool.view.SpEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.tencent.firevideo.modules.comment.dialog.CommentRouteTest.popup;
import static com.tencent.firevideo.modules.comment.dialog.CommentRouteTest.textsOf;
import static com.tencent.firevideo.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What a signed-in user does in the CommentList popup: posts a comment, likes and unlikes one. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {

    @After
    public void leaveTheApp() {
        AppRunner.closeAll();
        ActivityListManager.releaseActivity();
    }

    private static Fragment openComments() throws Exception {
        SignIn.asNewUser();
        Thread.sleep(600);
        // A fresh process, as each app start is: no route was taken before.
        ReflectionHelpers.setStaticField(ActionManager.class, "lastUrl", "");
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/CommentList?pageStyle=1&dataKey=vid%3Dv1&postDataKey=vid%3Dv1"));
        waitFor("popup opened", () -> popup() instanceof CommentDialogFragment);
        // A comment an earlier test posted comes first: the list is scrolled down to c1 as a user does.
        waitFor("comments listed", () -> {
            if (textsOf(popup()).contains("Great moves!")) {
                return true;
            }
            RecyclerView list = find(popup().getView(), RecyclerView.class);
            if (list != null) {
                list.scrollBy(0, 50);
            }
            return false;
        });
        return popup();
    }

    /** Taps as a user does: the app takes one tap per half second. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        AppRunner.idle();
    }

    private static CommentInputDialog inputDialog() {
        Fragment f = ActivityListManager.getTopActivity().getSupportFragmentManager().findFragmentByTag("CommentFragmentPublishDialog");
        return f instanceof CommentInputDialog ? (CommentInputDialog) f : null;
    }

    /** The comment row that shows the text. */
    private static BaseMainView rowOf(View root, String text) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
                if (p instanceof BaseMainView) {
                    return (BaseMainView) p;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Loads the video's comments again, as the list does on its next read. */
    private static List<String> nextRead(String dataKey) throws InterruptedException {
        CommentListModel model = CommentListModel.create(dataKey, null);
        AtomicBoolean done = new AtomicBoolean();
        model.register((m, code, isRefresh, response) -> done.set(true));
        model.loadData();
        waitFor("comments read", done::get);
        List<String> contents = new ArrayList<>();
        for (ItemData item : model.getItems()) {
            contents.add(item.getContent());
        }
        return contents;
    }

    @Test
    public void postedCommentReachesTheServerAndTheNextRead() throws Exception {
        Fragment popup = openComments();
        tap(popup.getView().findViewById(R.id.rx));
        waitFor("input opened", () -> inputDialog() != null && inputDialog().getView() != null);
        View input = inputDialog().getView();
        ((SpEditText) input.findViewById(R.id.rx)).setText("  Posted   from the test ");
        tap(input.findViewById(R.id.rt));

        // Sent trimmed, inner runs of spaces collapsed, as the app's draft builder does.
        waitFor("server holds it", () -> TestFireApplication.server().getData().commentsOf("v1").stream()
                .anyMatch(c -> "Posted from the test".equals(c.content)));
        waitFor("input closed", () -> inputDialog() == null);
        assertTrue(nextRead("vid=v1").contains("Posted from the test"));
    }

    @Test
    public void replyPostedFromTheReplyListIsKeptUnderItsComment() throws Exception {
        SignIn.asNewUser();
        Thread.sleep(600);
        AppRunner.start(AppRunner.intentFor("firevideo://v.qq.com/ReplyList?dataKey=feedId%3Dc1&postDataKey=feedId%3Dc1&needStartHome=1"));
        waitFor("replies listed", () -> textsOf(popup()).stream().anyMatch(t -> t.contains("Thanks! It is my own mix")));
        tap(popup().getView().findViewById(R.id.rx));
        waitFor("input opened", () -> inputDialog() != null && inputDialog().getView() != null);
        View input = inputDialog().getView();
        ((SpEditText) input.findViewById(R.id.rx)).setText("Where was this filmed?");
        tap(input.findViewById(R.id.rt));

        waitFor("server holds the reply", () -> TestFireApplication.server().getData().repliesOf("c1").stream()
                .anyMatch(c -> "Where was this filmed?".equals(c.content)));
    }

    @Test
    public void commentLikedThenUnliked() throws Exception {
        Fragment popup = openComments();
        String me = LoginManager.getInstance().getFireVideoId();
        BaseMainView row = rowOf(popup.getView(), "Great moves!");
        View icon = row.findViewById(R.id.rk);
        TextView count = row.findViewById(R.id.rm);
        String before = count.getText().toString();

        tap(icon);
        waitFor("like reached the server", () -> TestFireApplication.server().getData().comment("c1").likers.contains(me));
        waitFor("shown liked", icon::isSelected);
        assertTrue(LikeCommentModel.getInstance().isLiked("c1"));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), count.getText().toString());

        tap(icon);
        waitFor("unlike reached the server", () -> !TestFireApplication.server().getData().comment("c1").likers.contains(me));
        waitFor("shown unliked", () -> !icon.isSelected());
        assertFalse(LikeCommentModel.getInstance().isLiked("c1"));
        assertEquals(before, count.getText().toString());
    }

    @Test
    public void likeTapPlaysTheLikeAnimationInSight() throws Exception {
        Fragment popup = openComments();
        BaseMainView row = rowOf(popup.getView(), "Great moves!");
        View icon = row.findViewById(R.id.rk);
        TxPAGView animation = row.findViewById(R.id.rl);
        AtomicBoolean played = new AtomicBoolean();
        AtomicBoolean shownWhilePlaying = new AtomicBoolean();
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                played.set(true);
                shownWhilePlaying.set(animation.getVisibility() == View.VISIBLE);
            }
        });

        tap(icon);
        waitFor("like animation played", played::get);
        assertTrue(shownWhilePlaying.get());

        // Unliked again, as the other cases find the comment.
        tap(icon);
        waitFor("shown unliked", () -> !icon.isSelected() && !LikeCommentModel.getInstance().isLiked("c1"));
    }

    /** The first view of the class under view, or null. */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void stickerOfADownloadedPackIsPickedAndPostedWithTheComment() throws Exception {
        Fragment popup = openComments();
        tap(popup.getView().findViewById(R.id.rx));
        waitFor("input opened", () -> inputDialog() != null && inputDialog().getView() != null);
        View input = inputDialog().getView();
        tap(input.findViewById(R.id.rv));
        assertEquals(View.VISIBLE, input.findViewById(R.id.v5).getVisibility());

        // The pack the start fetched is not downloaded yet: its page offers the download.
        RecyclerView pages = input.findViewById(R.id.v5).findViewById(R.id.la);
        waitFor("download offered", () -> find(pages, StickerPackPanel.class) != null);
        tap(find(pages, StickerPackPanel.class).findViewById(R.id.a62));
        waitFor("stickers shown", () -> find(pages, StickerAdapter.class) != null
                && find(pages, StickerAdapter.class).getChildCount() == 2 && pages.getWidth() > 0);

        // A tap on the first sticker, as the panel's touch handler takes it.
        StickerAdapter grid = find(pages, StickerAdapter.class);
        View cell = grid.getChildAt(0);
        float x = grid.getLeft() + cell.getLeft() + cell.getWidth() / 2f;
        float y = grid.getTop() + cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StickerPreviewContainer picked = input.findViewById(R.id.ry);
        assertEquals(1, picked.getData().size());

        // A picture alone makes a comment.
        tap(input.findViewById(R.id.rt));
        waitFor("server holds it", () -> TestFireApplication.server().getData().commentsOf("v1").stream()
                .anyMatch(c -> c.stickers.contains("pack_cat [cat_hi]")));
    }
}
