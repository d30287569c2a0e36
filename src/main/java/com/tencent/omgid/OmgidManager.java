/*
 * Coordinates obtaining and refreshing a device identifier for the app. A singleton created once
 * by initialize queues a local load on a single-thread executor. That load looks at the stored
 * holder and the last-check time, decides whether the identifier is missing, stale for today or
 * current, and sets an atomic state to match. A public request either queues a retry behind work
 * already in flight or calls checkAndRequest, which moves the state by compare-and-set and submits
 * a network task; that task's completion comes back through onResult. Callers receive the
 * identifier through the stored listener in notifyCallback, and a sensor-based report runs
 * alongside the first check.
 */
package com.tencent.omgid;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.omgid.check.CheckOmgidEvent;
import com.tencent.omgid.check.ErrorEvent2;
import com.tencent.omgid.check.EventDispatcher;
import com.tencent.omgid.check.OmgidResultEvent;
import com.tencent.omgid.check.PermissionCheckRequest;
import com.tencent.omgid.check.RequestOmgidTask;
import com.tencent.omgid.check.ResultCallback;
import com.tencent.omgid.check.SensorCollector;
import com.tencent.omgid.exception.ErrorHandler;
import com.tencent.omgid.exception.IllegalParamException;
import com.tencent.omgid.model.OmgidHolder;
import com.tencent.omgid.store.LocalStore;
import com.tencent.omgid.util.Logger2;
import com.tencent.omgid.util.NetworkChecker;
import com.tencent.omgid.util.OmgidUtil;
import com.tencent.omgid.util.SystemUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 应用调用入口类
 */
public class OmgidManager {
	/**
	 * These are static so the static getters work at any time. Each constructor run overwrites
	 * them.
	 */
	private static Context appContext;
	public static String appId;

	private static volatile OmgidManager instance;

	private static String guid;
	private static String channelId;
	private static String bizId;
	private static String subChannel;
	private static String tag;

	/**
	 * With one worker thread, submitted tasks run in submission order, so the local load finishes
	 * before any request queued after it. The queue is bounded at 512, and a full queue makes
	 * submit throw RejectedExecutionException under the default policy.
	 */
	private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES,
	        new LinkedBlockingQueue<Runnable>(512));

	/**
	 * Set when the local load finds no holder or no other-id item. A later successful check then
	 * notifies the listener and clears the flag.
	 */
	private boolean pendingCallback = false;
	private volatile OmgIdCallback listener;
	/**
	 * Holds one of the STATE constants below. Transitions use compareAndSet so that only one path
	 * claims each move, for example from NO_LOCAL to FIRST_GET before a fetch is submitted.
	 */
	private AtomicInteger state = new AtomicInteger(0); // 0 none
	private static final int STATE_NONE = 0;
	private static final int STATE_GETTING_LOCAL_OMGID = 1;
	private static final int STATE_NO_LOCAL_OMGID = 2;
	private static final int STATE_FIRST_GET_OMGIDING = 3;
	private static final int STATE_LOCAL_OMGID_NEED_CHECK_TODAY = 4;
	private static final int STATE_LOCAL_OMGID_CHECKING = 5;
	private static final int STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY = 6;

	/**
	 * Epoch milliseconds of the last successful check. The local load replaces it with the stored
	 * value.
	 */
	private AtomicLong lastCheckTime = new AtomicLong(0);
	private LocalStore localStore;

	/**
	 * A single reusable task, so requestOmgId can remove a queued copy before submitting it again.
	 */
	private RetryTask refreshTask = new RetryTask();

	private AtomicInteger retryCount = new AtomicInteger(0);

	private RunnableFuture<?> pendingTask;

	private AtomicBoolean guidSet = new AtomicBoolean(false);

	/**
	 * Set to 1 while sensor collection runs, moved to 2 once a result has been reported, and reset
	 * to 0 after a failed collection.
	 */
	private AtomicInteger reportState = new AtomicInteger(0);


	/**
	 * Sets the state to GETTING_LOCAL before queuing the load, so requests that arrive in the
	 * meantime are deferred rather than started.
	 */
	private OmgidManager(Context context, String appId, String guid) {
		appContext = context.getApplicationContext();
		OmgidManager.appId = appId;
		OmgidManager.guid = guid;

		localStore = LocalStore.getInstance(appContext);
		state.set(STATE_GETTING_LOCAL_OMGID);
		executor.submit(new LocalLoadTask());
		Logger2.info("init complete, sdk version = " + "2.1.8" + " appid = " + appId + " guid = " + guid);
	}

	public static Context getContext() {
		return appContext;
	}

	private class LocalLoadTask implements Runnable {

		@Override
		public void run() {

			try {
				OmgidUtil.init();
				fetchLocal(true);
				boolean startRemoteCheck = false;
				// With a holder present, a check made today means the identifier is current.
				// Otherwise permission and check events are dispatched, and the state moves to
				// NEED_CHECK_TODAY for checkAndRequest to act on later.
				if (OmgidHolder.instance != null) {
					lastCheckTime = new AtomicLong(localStore.getLastCheckTime());
					if (!isLocalOmgidExpired()) {
						// latest, no need to check
						state.compareAndSet(STATE_GETTING_LOCAL_OMGID, STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY);
					} else {
						// pull new omgid
						EventDispatcher.dispatch(new PermissionCheckRequest(appContext, OmgidHolder.instance));
						EventDispatcher.dispatch(new CheckOmgidEvent(appContext, OmgidHolder.instance));

						state.compareAndSet(STATE_GETTING_LOCAL_OMGID, STATE_LOCAL_OMGID_NEED_CHECK_TODAY);
						startRemoteCheck = true;
					}
				} else {
					// first  get omgid
					EventDispatcher.dispatch(new PermissionCheckRequest(appContext, OmgidHolder.instance));

					// With no holder, the state becomes NO_LOCAL. The call to
					// requestOmgIdWithCallback(null) then reaches checkAndRequest, which claims
					// FIRST_GET and queues the first fetch while keeping any listener already
					// registered.
					state.compareAndSet(STATE_GETTING_LOCAL_OMGID, STATE_NO_LOCAL_OMGID);

					requestOmgIdWithCallback(null);

					startRemoteCheck = true;
				}

				if (startRemoteCheck) {
					startRemoteCheck();
				}

			} catch (Throwable t) {
				Logger2.debug("GetLocalOmgid", t);
				// On failure the code behaves as if nothing were stored, so a later request starts
				// a first fetch. The CAS only succeeds if the state was still GETTING_LOCAL.
				state.compareAndSet(STATE_GETTING_LOCAL_OMGID, STATE_NO_LOCAL_OMGID);
				IllegalParamException em_excption = new IllegalParamException(807,"get local omgid exception "+ t.toString());
				em_excption.setThrowable(t);
				EventDispatcher.dispatch(new ErrorEvent2(appContext, em_excption, OmgidHolder.instance));

			}
		}
	}

	/**
	 * True unless SystemUtils.isToday reports that the last successful check fell on the current
	 * day.
	 */
	private boolean isLocalOmgidExpired() {
		return !SystemUtils.isToday(lastCheckTime.get());
	}

	/**
	 * Reads the store only when no holder is in memory, so repeated calls do not reload it.
	 */
	private void fetchLocal(boolean isAsync) {
		if (OmgidHolder.instance != null) {
			return;
		}
		// 第一次进入的时候，主动读取
		localStore.load(appContext, isAsync);

		// 判断返回结果
		if (OmgidHolder.instance == null || (OmgidHolder.instance.otheridItem == null)) {
			pendingCallback = true;
		}
	}

	public static String getAppId() {
		return appId != null ? appId : "";
	}

	public static String getGuid() {
		return guid != null ? guid : "";
	}

	public static String getChannelId() {
		return channelId != null ? channelId : "";
	}

	public static void setChannelId(String channelId) {
		OmgidManager.channelId = channelId;
	}

	public static String getBizId() {
		return bizId != null ? bizId : "";
	}

	public static void setBizId(String bizId) {
		OmgidManager.bizId = bizId;
	}

	public static String getSubChannel() {
		return subChannel != null ? subChannel : "";
	}

	public static void setSubChannel(String subChannel) {
		OmgidManager.subChannel = subChannel;
	}

	public static String getTag() {
		return (tag != null ? tag : "");
	}

	/**
	 * Double-checked locking on the volatile instance. Only the first call applies its arguments;
	 * later calls return the existing manager and ignore theirs. The client argument is stored as
	 * the sub-channel.
	 */
	public static OmgidManager initialize(Context c, String appId, String client, String guid, String channelId, String bizId) {
		if (instance == null) {
			synchronized (OmgidManager.class) {
				if (instance == null) {
					instance = new OmgidManager(c, appId, guid);
					setChannelId(channelId);
					setBizId(bizId);
					setSubChannel(client);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null until initialize has run.
	 */
	public static OmgidManager getInstance() {
		return instance;
	}

	/**
	 * A null callback keeps the listener stored earlier. The url is applied to OmgidConfig before
	 * any branch. While a load, first fetch or check is in flight, the request is deferred: a
	 * still-queued refreshTask is removed and a new one submitted, so a burst of calls collapses
	 * into one queued retry. Errors are dispatched as an error event and are not thrown.
	 */
	public void requestOmgId(OmgIdCallback callback,String url) {
		try {

			if (callback != null) {
				listener = callback;
			}
			
			OmgidConfig.setOmgidUrl(url);

			Logger2.debug("initOmgId mSate = " + stateName(state.get()));

			if (state.get() == STATE_GETTING_LOCAL_OMGID || state.get() == STATE_FIRST_GET_OMGIDING  || state.get() == STATE_LOCAL_OMGID_CHECKING) {
				// The lock covers the remove-then-submit pair on pendingTask, so two callers
				// cannot interleave it.
				synchronized (OmgidManager.this) {

					if (pendingTask != null) {
						executor.remove(pendingTask);
					}
					pendingTask = (RunnableFuture<?>) executor.submit(refreshTask);
				}
				return;
			}
			checkAndRequest(url);
		} catch (Throwable t) {
			Logger2.error("initOmgId", t);
			IllegalParamException em_excption = new IllegalParamException(816,"initOmgId "+t.toString());
			em_excption.setThrowable(t);
			EventDispatcher.dispatch(new ErrorEvent2(appContext, em_excption, OmgidHolder.instance));

		}
	}

	private void checkAndRequest(String url) {
		// When the identifier is current, stored ids are delivered first. If the day has rolled
		// over since lastCheckTime (state set before midnight, call made after), the method claims
		// CHECKING and refreshes. If that claim loses a race, control falls through to the checks
		// below.
		if (state.get() == STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY) {
			notifyCallback();

			if(SystemUtils.isToday(lastCheckTime.get())) {
				// 今天已检查过，不再请求服务器
				return;
			}

			if(state.compareAndSet(STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY, STATE_LOCAL_OMGID_CHECKING)) {
				submitOmgIdTask(url);
				return;
			}
			Logger2.debug("initOmgId mSate from  NO_NEED_CHECK to CHECKING failed, current state =  "+state);
		}

		// No identifier is stored: claim the first fetch.
		if (state.compareAndSet(STATE_NO_LOCAL_OMGID, STATE_FIRST_GET_OMGIDING)) {
			submitOmgIdTask(url);
			return;
		}
		// The identifier is stale: stored ids are delivered first, then the method claims CHECKING
		// and refreshes.
		if(state.get() == STATE_LOCAL_OMGID_NEED_CHECK_TODAY) {
			notifyCallback();
		}
		if(state.compareAndSet(STATE_LOCAL_OMGID_NEED_CHECK_TODAY, STATE_LOCAL_OMGID_CHECKING)) {
			submitOmgIdTask(url);
			return;
		}
		// Reached when no transition could be claimed, for example when a retry runs while a fetch
		// is still in FIRST_GET or CHECKING. An error event is dispatched instead of a second
		// request.
		IllegalParamException em_excption = new IllegalParamException(818,"doGetOmgId error state = "+state.get());
		EventDispatcher.dispatch(new ErrorEvent2(appContext, em_excption, OmgidHolder.instance));
	}

	public void requestOmgIdWithCallback(OmgIdCallback callback) {
		requestOmgId(callback, null);
	}

	/**
	 * Each call creates a new task, and its completion returns through resultCallback into
	 * onResult.
	 */
	private void submitOmgIdTask(String url) {
		RequestOmgidTask task = new RequestOmgidTask(appContext,url, resultCallback);
		executor.submit(task);
	}

	private class RetryTask implements Runnable {

		@Override
		public void run() {
			checkAndRequest(null);
		}
	}



	private ResultCallback resultCallback = new ResultCallback() {

		@Override
		public void onComplete(boolean isSuccess) {
			onResult(isSuccess);
		}
	};

	/**
	 * The listener is read once into a local, so a concurrent replacement cannot change it
	 * mid-call. The method returns without calling it when there is no holder, no omgid item or an
	 * empty omgid. A missing other id is passed as an empty string, and the first argument is
	 * always 0.
	 */
	private void notifyCallback() {

		final OmgIdCallback cb = listener;
		OmgidHolder holder = OmgidHolder.instance;

		// 获取当前的OMGID实例
		if (holder == null) {
			Logger2.error("notifyCallBackLocal mOmgidHolder is null, mState = " + stateName(state.get()));
			return;
		}

		if(cb != null) {
			String omgId = "";
			String otherId = "";

			if(holder.omgidItem == null) {
				Logger2.debug("notifyCallBackLocal omgidItem is null");
				return;
			}

			omgId = holder.omgidItem.value;

			if(holder.otheridItem != null) {
				otherId = holder.otheridItem.value;
			} else {
				Logger2.debug("notifyCallBackLocal otheridItem is null");
			}

			if(TextUtils.isEmpty(omgId)) {
				Logger2.debug("notifyCallBackLocal omgid is null");
				return;
			}

			if(TextUtils.isEmpty(otherId)) {
				Logger2.debug("notifyCallBackLocal otherid is null");
			}

			cb.onResult(0, omgId, otherId);
		} else {
			Logger2.debug("notifyCallBackLocal OnOmgEntityDispatchCallback is null");
		}

	}

	private void onResult(boolean isSuccess) {
		Log.i("OMGID", "get omgid " + (isSuccess ? "successful" : "failed"));
		Logger2.debug("onResult " + isSuccess + " state = " + stateName(state.get()));
		// On success the time is recorded in memory and in the store. A first fetch moves to
		// NO_NEED_CHECK and always notifies. A refresh from CHECKING notifies only when
		// pendingCallback is set.
		if (isSuccess) {
			final long checkedTime = System.currentTimeMillis();
			// 请求omgId成功时写入配置，当天不再主动请求
			lastCheckTime.set(checkedTime);
			localStore.saveLastCheckTime(checkedTime);

			// 当为首次获取omgid时，进行回调
			if (state.get() == STATE_FIRST_GET_OMGIDING) {
				state.compareAndSet(STATE_FIRST_GET_OMGIDING, STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY);

				notifyCallback();
			} else if (state.compareAndSet(STATE_LOCAL_OMGID_CHECKING, STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY)) {
				if (pendingCallback) {
					notifyCallback();
					pendingCallback = false;
				}
			}

			return;
		} else {
			// When a first fetch fails, the state returns to NO_LOCAL and a delayed retry is
			// posted to the main looper. getAndIncrement returns 0, 1 and 2 on the first three
			// failures, giving delays of 5, 10 and 15 seconds; the fourth failure sees 3 and
			// stops. Without a network connection no retry is posted, but the count still
			// advances.
			if (state.compareAndSet(STATE_FIRST_GET_OMGIDING, STATE_NO_LOCAL_OMGID)) {
				// 重试次数达到3次时不再重试
				if (retryCount.getAndIncrement() >= 3) {
					return;
				}
				if (!NetworkChecker.isNetworkAvailable(appContext)) {
					return;
				}
				// 延迟秒数
				new Handler(appContext.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// The retry runs only if nothing else has claimed the state meanwhile;
							// a requestOmgId that has already started a fetch makes this CAS fail.
							if (state.compareAndSet(STATE_NO_LOCAL_OMGID, STATE_FIRST_GET_OMGIDING)) {
								submitOmgIdTask(null);
							}
						} catch (Exception e) {
							Logger2.error("", e);
						}
					}
				}, 5000 * retryCount.get());
			} else if (state.compareAndSet(STATE_LOCAL_OMGID_CHECKING, STATE_LOCAL_OMGID_NEED_CHECK_TODAY)) {
			}
		}
	}

	private volatile String pendingGuid = "";
	
	/**
	 * Does nothing when the config flag is off. Otherwise the success callback moves reportState
	 * from 1 to 2 before reporting, so one collection reports at most once. guidSet is marked only
	 * when pendingGuid is non-empty.
	 */
	private void startRemoteCheck() {

		if (!OmgidConfig.isEnabled()) {
			return;
		}

		SensorCollector collector = new SensorCollector();

		reportState.set(1);

		collector.start(appContext, new SensorCollector.SensorCallback() {

			@Override
			public void onResult(Boolean success, String ret) {
				if (success) {
					if (reportState.compareAndSet(1, 2)) {
						if(!TextUtils.isEmpty(pendingGuid)) {
							guidSet.compareAndSet(false, true);
						}
						reportOmgIdResult(pendingGuid, ret);
					}
				} else {
					reportState.compareAndSet(1, 0);
				}
			}
		});
	}

	/**
	 * Dispatches the error as an event, then also passes it to the configured ErrorHandler when
	 * one is set.
	 */
	public void reportError(IllegalParamException exception) {
		EventDispatcher.dispatch(new ErrorEvent2(appContext, exception, OmgidHolder.instance));
		ErrorHandler handler = OmgidConfig.getErrorHandler();
		if(handler != null) {
			handler.onError(exception);
		}
	}

	/**
	 * Gives a readable label for log lines; values outside the known constants are shown as their
	 * number.
	 */
	private static String stateName(int state) {
		switch (state) {
			case STATE_NONE:
				return "STATE_NONE";
			case STATE_GETTING_LOCAL_OMGID:
				return "STATE_GETTING_LOCAL_OMGID";
			case STATE_NO_LOCAL_OMGID:
				return "STATE_NO_LOCAL_OMGID";
			case STATE_FIRST_GET_OMGIDING:
				return "STATE_FIRST_GET_OMGIDING";
			case STATE_LOCAL_OMGID_NEED_CHECK_TODAY:
				return "STATE_LOCAL_OMGID_NEED_CHECK_TODAY";
			case STATE_LOCAL_OMGID_CHECKING:
				return "STATE_LOCAL_OMGID_CHECKING";
			case STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY:
				return "STATE_LOCAL_OMGID_NO_NEED_CHECK_TODAY";
		}
		return "unknown state " + state;
	}

	/**
	 * pendingGuid is passed here as the hash key of the result event.
	 */
	private void reportOmgIdResult(String hashKey, String result) {
		EventDispatcher.dispatch(new OmgidResultEvent(appContext, OmgidHolder.instance, hashKey, result));
	}
}
