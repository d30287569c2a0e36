/*
 * A startup task whose execute passes the application instance to
 * CommentSdkInitializer.initialize; the constructor forwards only the two action codes to
 * BaseInitTask, with no ProcessStrategy.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.comment.sdk.CommentSdkInitializer;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 初始化评论
 */

public class CommentInitTask extends BaseInitTask {
    public CommentInitTask(int action, int relatedAction) {
        super(action, relatedAction);
    }

    @Override
    protected void execute() {
        CommentSdkInitializer.initialize(FireApplication.getInstance());
    }
}
