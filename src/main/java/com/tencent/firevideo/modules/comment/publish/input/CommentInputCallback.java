/*
 * Receives the result of the input dialog: onSubmit gets the built draft after publishing, and
 * apply gets the text and stickers when the dialog closes unsent.
 */
package com.tencent.firevideo.modules.comment.publish.input;

import android.text.Editable;

import com.tencent.firevideo.modules.comment.publish.data.CommentDraft;
import com.tencent.firevideo.modules.comment.sticker.model.Sticker;

import java.util.List;

public interface CommentInputCallback {
    void onSubmit(CommentDraft draft);

    void apply(Editable content, List<Sticker> stickers);
}
