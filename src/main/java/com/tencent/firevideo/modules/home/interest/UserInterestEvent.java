/*
 * Carries a copy of the user's chosen interest tags on the event bus, with a readable summary for
 * logs.
 */
package com.tencent.firevideo.modules.home.interest;

import com.tencent.firevideo.common.utils.helper.MiscUtils;
import com.tencent.firevideo.protocol.qqfire_jce.UserInterestTag;

import java.util.ArrayList;
import java.util.List;

public class UserInterestEvent {
    public final List<UserInterestTag> tags = new ArrayList<>();

    public UserInterestEvent(List<UserInterestTag> tags) {
        // A null or empty argument leaves tags empty, never null, so subscribers can iterate
        // without checks.
        this.tags.clear();
        if (!MiscUtils.isEmpty(tags)) {
            this.tags.addAll(tags);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserInterestEvent:");
        // Null entries are skipped, e.g. two tags print as "UserInterestEvent: [id = a, title = b]
        // [id = c, title = d]".
        for (UserInterestTag tag : tags) {
            if (tag == null) {
                continue;
            }
            builder.append(" [id = ").append(tag.id).append(", title = ").append(tag.title).append("]");
        }
        return builder.toString();
    }
}
