/*
 * Merges a UnicomSubscription passed as extra data into the workflow's current subscription. This
 * happens only when CARRIER_TYPE is 1, both subscriptions exist, and the extra's IMSI matches the
 * workflow IMSI. It copies the active flag, hollywoodStatus and userMob, and lets updateFrom merge
 * the rest. It saves on any change and fires notifyCallback2 when availability may have changed.
 * The finishing context carries COMMIT_NEED_CHECK only when the userMob change was accepted; on
 * every other path, execute returns without calling notifyFinishWithContext.
 */
package com.tencent.qqlive.services.carrier.internal.workflow.task.unicom;

import android.text.TextUtils;

import com.tencent.qqlive.services.carrier.internal.UnicomSubscription;
import com.tencent.qqlive.services.carrier.internal.scheduling.CarrierFlowHelper;
import com.tencent.qqlive.services.carrier.internal.workflow.WorkflowKeys;
import com.tencent.qqlive.vworkflow.WorkFlowLog;
import com.tencent.qqlive.vworkflow.impl.BaseTask;
import com.tencent.qqlive.vworkflow.impl.DefaultWorkFlowContext;

public class CommitSubscriptionTask extends BaseTask {
	
	private int 				 commitMode = 0;
	private UnicomSubscription   currentSubscription;
	private UnicomSubscription   subscription;
	private String				 currentImsi;
	private boolean 			 subscribedState;
	private boolean 			 needsRefresh;
	
	public CommitSubscriptionTask() {
		super(26);
	}

	@Override
	protected void prepare() {
		commitMode = getDataOrDefault(WorkflowKeys.CARRIER_TYPE,  0);
		currentSubscription = getData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
		currentImsi = getDataOrDefault(WorkflowKeys.IMSI, "");
		subscribedState = getDataOrDefault(WorkflowKeys.SUBSCRIPTION_VALID, false);
		// needsRefresh is read from IS_ACTIVE_SIM and only forwarded as the first argument of
		// notifyCallback2.
		needsRefresh = getDataOrDefault(WorkflowKeys.IS_ACTIVE_SIM, false);
		
		subscription = getExtraData(WorkflowKeys.CURRENT_UNICOM_SUBSCRIPTION);
	}

	@Override
	protected void execute() {
		WorkFlowLog.debug(logTag, String.format("mCurSubscription: %s", currentSubscription));
		WorkFlowLog.debug(logTag, String.format("mSubscription: %s", subscription));
		if (commitMode == 1
				&& currentSubscription != null && subscription != null) {
			if (!TextUtils.equals(subscription.getImsi(), currentImsi)){
				// imsi不合，不能提交。
				return;
			}
			
			boolean apply = false;
			boolean shouldRefresh = false;
			boolean reCheckOrder = false;
			
			// 活动状态；状态有改变或有更新时回调
            boolean notifyChange = false;
			// The active flag only moves from false to true here; an inactive incoming
			// subscription never clears it.
			if (subscription.isActive() && !currentSubscription.isActive()) {
				currentSubscription.setActive(true);
				notifyChange = true;
			}
			
			final int newHollywoodStatus = subscription.hollywoodStatus; 
			// A hollywoodStatus change alone forces a save, even if updateFrom would report
			// nothing new.
			if (newHollywoodStatus != currentSubscription.hollywoodStatus) {
				// hollywood status changed, we need refresh
				currentSubscription.hollywoodStatus = newHollywoodStatus;
				shouldRefresh = true;
			}
			
			// usermob
			if (!TextUtils.isEmpty(subscription.userMob) 
					&& !TextUtils.equals(currentSubscription.userMob, subscription.userMob)) {
				currentSubscription.setUserMob3(subscription.userMob, true, false);
				
				// The comparison runs after the setter, so reCheckOrder is true only when
				// setUserMob3 actually stored the incoming value.
				reCheckOrder = TextUtils.equals(currentSubscription.userMob, subscription.userMob);
				shouldRefresh = shouldRefresh || reCheckOrder;
			}
			
			// Because of short-circuit evaluation, updateFrom is not called when shouldRefresh is
			// already true.
			if (shouldRefresh || currentSubscription.updateFrom(subscription)){
				// 有更新
				apply = true;
			}
			
			DefaultWorkFlowContext ctxDelta = new DefaultWorkFlowContext();
			if (apply){
				// 大话王状态有更新。存储处理
				CarrierFlowHelper.saveSubscription2(currentSubscription);
				if (reCheckOrder){
					// usermob有变化，要求重新检查订购关系
					WorkFlowLog.info(logTag, "commitSubscription() usermob changed, refresh subscription !");
					ctxDelta.setData(WorkflowKeys.COMMIT_NEED_CHECK, true);
				}
				notifyChange = true;
			}
			if (notifyChange){
                boolean wantFreeFlow = currentSubscription.isAvailable();
				// 免流状态有改变。回调
				CarrierFlowHelper.notifyCallback2(needsRefresh, true, subscribedState, wantFreeFlow, context);
				// Updates the local copy only; SUBSCRIPTION_VALID in the workflow data is not
				// written here.
				subscribedState = wantFreeFlow;
			}
			
			notifyFinishWithContext(ctxDelta);
		}
	}

}
