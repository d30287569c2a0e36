package com.tencent.firevideo.modules.view.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.firevideo.modules.comment.sticker.view.BaseStickerPreviewContainer;

/**
 * Keeps a comment input's count hint and publish button in step with its text and stickers.
 */
public class InputLayoutHelper {

    /**
     * Once the text reaches the threshold, the hint shows how many characters are left (negative
     * past the limit); below it the hint is hidden. The publish button is shown selected while there is
     * text or a sticker; it stays clickable, so an empty publish reaches the publish check.
     */
    public static void bindInputViews(EditText editText, TextView countHint, BaseStickerPreviewContainer<?> stickerPreview,
                                      TextView publishBtn, int limit, int threshold) {
        Runnable update = () -> {
            int length = editText.getText().toString().trim().length();
            if (countHint != null) {
                countHint.setVisibility(length >= threshold ? View.VISIBLE : View.GONE);
                countHint.setText(String.valueOf(limit - length));
            }
            if (publishBtn != null) {
                boolean hasSticker = stickerPreview != null && stickerPreview.getData() != null
                        && !stickerPreview.getData().isEmpty();
                publishBtn.setSelected(length > 0 || hasSticker);
            }
        };
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update.run();
            }
        });
        if (stickerPreview != null) {
            stickerPreview.addChangeListener(update::run);
        }
        update.run();
    }
}
