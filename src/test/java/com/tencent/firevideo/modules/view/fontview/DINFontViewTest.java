package com.tencent.firevideo.modules.view.fontview;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Count views draw numbers in the DIN fonts shipped in assets/fonts; any Chinese ideograph in the
 * text switches the bold view back to the default typeface.
 */
@RunWith(RobolectricTestRunner.class)
public class DINFontViewTest {

    @Test
    public void boldViewUsesDinForNumbersAndDefaultForChinese() {
        Typeface din = AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_bold, 0);
        assertNotNull(din);
        DINAlternateBoldTextView view = new DINAlternateBoldTextView(RuntimeEnvironment.getApplication());
        view.setText("12.5w");
        assertSame(din, view.getTypeface());
        view.setText("12万");
        assertSame(Typeface.DEFAULT, view.getTypeface());
    }

    @Test
    public void regularViewStartsInDinRegular() {
        DINAlternateRegularTextView view = new DINAlternateRegularTextView(RuntimeEnvironment.getApplication());
        Typeface din = AssetsFontWrapper.getTypeface(AssetsFontWrapper.FONT_TYPE.enum_din_regular, 0);
        assertNotNull(din);
        assertSame(din, view.getTypeface());
    }
}
