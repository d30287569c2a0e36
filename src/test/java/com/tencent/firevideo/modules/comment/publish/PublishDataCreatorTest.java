package com.tencent.firevideo.modules.comment.publish;

import android.app.Application;
import android.widget.Toast;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.comment.paging.PageConfig;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;
import com.tencent.firevideo.modules.comment.sticker.view.StickerPreviewContainer;
import com.welrenor.spedittool.view.SpEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The checks a comment or reply passes before it is posted: empty text is refused, so is text past the limit. */
@RunWith(RobolectricTestRunner.class)
public class PublishDataCreatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger published = new AtomicInteger();

    private SpEditText editor(String text) {
        SpEditText editText = new SpEditText(app);
        editText.setText(text);
        return editText;
    }

    /** A preview holding one picked sticker. */
    private StickerPreviewContainer oneSticker() {
        ArrayList<Sticker> picked = new ArrayList<>(Collections.singletonList(new Sticker()));
        return new StickerPreviewContainer(app) {
            @Override
            public ArrayList<Sticker> getData() {
                return picked;
            }
        };
    }

    private static boolean lastToastSays(String text) {
        AppRunner.idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast())
                || (toast.getView() != null && AppRunner.visibleTexts(toast.getView()).contains(text)));
    }

    @Test
    public void blankTextWithoutStickerIsRefusedWithAHint() {
        PublishDataCreator.publishIfValid(editor("   "), null, published::incrementAndGet);

        assertEquals(0, published.get());
        assertTrue(lastToastSays(app.getString(R.string.ij)));
    }

    @Test
    public void textPastTheLimitIsRefusedEvenWithASticker() {
        StickerPreviewContainer stickers = oneSticker();
        char[] chars = new char[PageConfig.getPageSize() + 1];
        java.util.Arrays.fill(chars, 'a');

        PublishDataCreator.publishIfValid(editor(new String(chars)), stickers, published::incrementAndGet);

        assertEquals(0, published.get());
        assertTrue(lastToastSays(app.getString(R.string.ca)));
    }

    @Test
    public void textWithinTheLimitOrAStickerAlonePublishesOnce() {
        PublishDataCreator.publishIfValid(editor("  nice move  "), null, published::incrementAndGet);
        assertEquals(1, published.get());

        PublishDataCreator.publishIfValid(editor(""), oneSticker(), published::incrementAndGet);
        assertEquals(2, published.get());
    }
}
