package com.tencent.firevideo.modules.comment.dialog;

import com.tencent.firevideo.R;
import com.tencent.firevideo.common.utils.helper.MiscUtils;

/**
 * Labels of comment targets, shown as the input's hint.
 */
class CommentTags {
    static final String REPLY_TAG = MiscUtils.getStringSafe(R.string.bv);
}
