/*
 * Defines a keyed draft store where each draft is addressed by a string key plus an int tag.
 * CachedComment pairs the draft text with its attachment list and counts as empty only when both
 * parts are empty.
 */
package com.tencent.firevideo.modules.comment.publish.cache2;

import android.text.TextUtils;

import com.tencent.firevideo.protocol.qqfire_jce.Attachment;
import com.tencent.qqlive.utils.Utils;

import java.util.List;

public interface DraftCache {
    void store(String key, CachedComment comment, int tag);

    CachedComment find(String key, int tag);

    void remove(String key, int tag);

    class CachedComment {
        public CharSequence text;
        public List<Attachment> attachments;

        public CachedComment(CharSequence text, List<Attachment> attachments) {
            this.attachments = attachments;
            this.text = text;
        }

        public boolean isEmpty() {
            return TextUtils.isEmpty(text) && Utils.isEmpty(attachments);
        }
    }
}
