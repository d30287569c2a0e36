/*
 * Loads hot words through SearchHotWordsManager each time it executes; it holds no state and
 * passes priority and group to BaseInitTask.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.modules.launch.init.BaseInitTask;
import com.tencent.firevideo.modules.search.SearchHotWordsManager;

public class SearchInitTask extends BaseInitTask {
    public SearchInitTask(int priority, int group) {
        super(priority, group);
    }

    @Override
    protected void execute() {
        // 搜索热词初始化
        SearchHotWordsManager.getInstance().loadHotWords();
    }
}
