/*
 * Asks LikeCommentModel to load likes when executed; the task itself does no login check and
 * leaves that to loadLikesIfLoggedIn.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.comment.model.LikeCommentModel;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 点赞初始化。
 */
public class LikeCommentInitTask extends BaseInitTask {
    public LikeCommentInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        LikeCommentModel.getInstance().loadLikesIfLoggedIn();
    }
}
