package com.tencent.firevideo.modules.publish.sticker;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.firevideo.AppRunner;
import com.tencent.firevideo.R;
import com.tencent.firevideo.modules.publish.sticker.model.FontInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The sticker text page's length limit: what a paste past the limit keeps, and the counter. */
@RunWith(RobolectricTestRunner.class)
public class StickerTextActivityTest {

    @After
    public void closeAll() {
        AppRunner.closeAll();
    }

    private static StickerTextActivity open(int maxLength) throws Exception {
        FontInfo info = new FontInfo();
        info.maxLength = maxLength;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerTextActivity.class)
                .putExtra("key_sticker_text", info);
        return (StickerTextActivity) AppRunner.start(intent);
    }

    @Test
    public void pastePastTheLimitKeepsWhatFits() throws Exception {
        StickerTextActivity page = open(10);
        EditText edit = page.findViewById(R.id.abc);
        edit.setText("abcdefgh");
        edit.getText().insert(8, "12345");
        assertEquals("abcdefgh12", edit.getText().toString());
        assertEquals("10/10", ((TextView) page.findViewById(R.id.abe)).getText().toString());
    }

    @Test
    public void pasteWithAnEmojiPastTheLimitIsDroppedWhole() throws Exception {
        StickerTextActivity page = open(10);
        EditText edit = page.findViewById(R.id.abc);
        edit.setText("abcdefgh");
        edit.getText().insert(8, "x\uD83D\uDE00y");
        assertEquals("abcdefgh", edit.getText().toString());
        assertEquals("8/10", ((TextView) page.findViewById(R.id.abe)).getText().toString());
    }
}
