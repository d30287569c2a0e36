/*
 * Registers and binds push through PushManager, then adds a listener that acts on incoming
 * messages by type. Type 1 refreshes chat sessions through ChatDataClient, type 2 jumps to the
 * action carried in the push, and any other type is only logged.
 */
package com.tencent.firevideo.modules.launch.init.task;

import com.tencent.firevideo.common.base.push.PushData;
import com.tencent.firevideo.common.base.push.PushManager;
import com.tencent.firevideo.common.global.actions.ActionManager;
import com.tencent.firevideo.common.utils.LogUtils;
import com.tencent.firevideo.modules.FireApplication;
import com.tencent.firevideo.modules.chat.ipc.ChatDataClient;
import com.tencent.firevideo.modules.launch.init.BaseInitTask;

/**
 * 推送初始化
 **/
public class PushInitTask extends BaseInitTask {
    /**
     * One listener per task instance; it is created with the task and added to PushManager in
     * execute.
     */
    private PushListener pushListener = new PushListener();

    public PushInitTask(int processes, int launchFlags) {
        super(processes, launchFlags);
    }

    @Override
    protected void execute() {
        PushManager.getInstance().registerAndBind();
        PushManager.getInstance().addPushListener(pushListener);
    }

    private static class PushListener implements PushManager.PushListener {

        @Override
        public void onPushReceived(PushData pushData) {
            LogUtils.i("PushListener", "onPushReceived,PushData= " + pushData);
            switch (pushData.msgType) {
                case 1:
                    ChatDataClient.getInstance().refreshSessions();
                    break;
                case 2:
                    LogUtils.d("PushListener", "onPushReceived TYPE_MESSAGE_FULL_WINDOW");
                    // The jump target is the push's actionJump, opened with the application object
                    // as context.
                    ActionManager.jump(pushData.actionJump, FireApplication.getInstance());
                    break;
                default:
                    break;
            }
        }
    }
}
