/*
 * StickerSpan variant for an EditText. When its sticker image finishes loading, it takes itself
 * out of the editable and puts itself back at the same range, so the text's layout is told the
 * span changed and measures it again at its new size. It then lets StickerSpan request a layout on
 * the view. The EditText is held weakly, so a span kept in text does not keep the view alive.
 */
package com.tencent.firevideo.modules.comment.sticker;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import com.tencent.firevideo.modules.comment.sticker.model.Sticker;

import java.lang.ref.WeakReference;

public class EditTextStickerSpan extends StickerSpan {

    private WeakReference<EditText> editTextRef;

    public EditTextStickerSpan(@NonNull EditText editText, Sticker sticker) {
        super(editText, sticker);
        editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void onLoaded() {
        // The field is always set in the constructor; the null check covers the referent having
        // been collected as well.
        EditText editText = editTextRef == null ? null : editTextRef.get();
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                int start = editable.getSpanStart(this);
                int end = editable.getSpanEnd(this);
                // A negative start means this span is no longer in the text, for example after the
                // user deleted the sticker, so nothing is re-inserted.
                if (start >= 0) {
                    editable.removeSpan(this);
                    // Re-setting the span at its old start and end triggers span-change
                    // notifications, which make the EditText re-measure the range.
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                    editable.setSpan(this, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        super.onLoaded();
    }
}
