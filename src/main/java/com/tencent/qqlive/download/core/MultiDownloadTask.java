/*
 * Runs a group of BaseDownloadTask objects as one download, sharing a DownloadClient and reporting
 * aggregate events to a MulitDownloadListener. Each task gets a listener adapter when added, which
 * forwards its callbacks, adds to the overall progress, counts successes and reports the group's
 * first start and first failure once each. The list, progress and success count are guarded by
 * this object's monitor, while the once-only start and failure flags are atomics. Tasks should be
 * added before start().
 */
package com.tencent.qqlive.download.core;

import com.tencent.qqlive.download.exception.IllegalTaskStateException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiDownloadTask {

	private static final String TAG = "Download-MultiDownloadTask";

	/**
	 * Set by start() to reject a second call; cleared by restart().
	 */
	private boolean executed;
	private MulitDownloadListener mulitDownloadListener;
	/**
	 * Overall progress as a fraction, where each task contributes at most its share of 1 divided
	 * by the list size.
	 */
	private float readPercent;
	private List<BaseDownloadTask> downloadTaskList;
	private DownloadClient downloadClient;
	/**
	 * Makes onFailure and the optional cancel of all tasks happen only for the first failing task.
	 */
	private AtomicBoolean callFailed = new AtomicBoolean(false);
	private AtomicBoolean callStart = new AtomicBoolean(false);
	private AtomicInteger successTaskCount = new AtomicInteger(0);
	private AtomicBoolean cancelOnFailed = new AtomicBoolean(true);

	public MultiDownloadTask() {
		// The default client is created with a limit of four working threads.
		this(DownloadClient.create(4));
	}

	public MultiDownloadTask(DownloadClient downloadClient) {
		this.downloadClient = downloadClient;
	}

	/**
	 * Each task is configured with the client held at this moment, so a later setDownloadClient
	 * does not reach tasks already added.
	 */
	public synchronized void setDownloadTaskList(
			List<BaseDownloadTask> downloadTaskList) {
		for (BaseDownloadTask downloadTask : downloadTaskList) {
			configDownloadTask(downloadTask);
		}
		this.downloadTaskList = downloadTaskList;
	}

	public synchronized void addDownloadTask(BaseDownloadTask downloadTask) {
		if (downloadTaskList == null) {
			downloadTaskList = new ArrayList<BaseDownloadTask>();
		}
		configDownloadTask(downloadTask);
		downloadTaskList.add(downloadTask);
	}

	/**
	 * if set true, task will be stop when one task failed
	 * 
	 * @param cancelOnFailed
	 */
	public void cancelOnFailed(boolean cancelOnFailed) {
		this.cancelOnFailed.set(cancelOnFailed);
	}

	/**
	 * 配置downloadTask的通用参数
	 * 
	 * @param downloadTask
	 */
	private void configDownloadTask(final BaseDownloadTask downloadTask) {
		downloadTask.setDownloadClient(downloadClient);
		downloadTask.setDownloadListener(new DownloadListenerAdapter() {

			@Override
			public void onFailure(Exception e) {

				// onTaskFailure is reported for every failing task, but notifyFailure acts only on
				// the first.
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskFailure(downloadTask, e);
				}

				notifyFailure(e);
			}

			@Override
			public void onProgress(long fileSize, long currentSize, long increment) {
				synchronized (MultiDownloadTask.this) {
					if (downloadTaskList == null || downloadTaskList.isEmpty()) {
						return;
					}
					// Example with two tasks: an increment of 500 bytes of a 1000-byte file adds
					// 500/1000/2 = 0.25.
					readPercent += (float) increment / fileSize
							/ downloadTaskList.size();
					if (mulitDownloadListener != null) {
						mulitDownloadListener.onProgress(computePercent());
					}
				}
			}

			@Override
			public void onSuccess(File file) {
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskFinished(downloadTask);
				}

				synchronized (MultiDownloadTask.this) {
					// The group completes when the success count reaches the current list size.
					if (successTaskCount.incrementAndGet() == downloadTaskList
							.size()) {
						// The listener gets a snapshot copy, so later changes to the list do not
						// alter what it received.
						onComplete(new ArrayList<BaseDownloadTask>(
								downloadTaskList));
					}
				}
			}

			@Override
			public void onRetry(int retryCount, long retryInterval) {
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskRetry(downloadTask, retryCount,
							retryInterval);
				}
			}

			@Override
			public void onStart() {
				// Runs before onTaskStart, so the group's onStart arrives ahead of the first
				// task's start.
				notifyStart();
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskStart(downloadTask);
				}
			}

			@Override
			public void onCancelled() {
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskCanceled(downloadTask);
				}
			}

			@Override
			public void onResume() {
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskResume(downloadTask);
				}
			}

			@Override
			public void onPause() {
				if (mulitDownloadListener != null) {
					mulitDownloadListener.onTaskPause(downloadTask);
				}
			}
		});
	}

	private void notifyStart() {
		if (!callStart.compareAndSet(false, true)) {
			return;
		}
		if (mulitDownloadListener != null) {
			mulitDownloadListener.onStart();
		}
	}

	private void notifyFailure(Exception e) {
		if (!callFailed.compareAndSet(false, true)) {
			return;
		}

		// Cancelling happens before the listener is told of the failure. cancelOnFailed defaults
		// to true.
		if (cancelOnFailed.get()) {
			stop();
		}

		if (mulitDownloadListener != null) {
			mulitDownloadListener.onFailure(e);
		}
	}

	/**
	 * 设置最大的工作现成数，默认是4；使用同一个DownloadClient的MultiDownloadTask他们都将共享最大的工作线程
	 * 
	 * @param count
	 */
	public void setMaxWorkingThreadCount(int count) {
		// The limit is set on the shared client, so it also applies to other tasks using that
		// client.
		downloadClient.setMaxWorkingThreadCount(count);
	}

	/**
	 * 设置监听器
	 * 
	 * @param mulitDownloadListener
	 */
	public void setMulitDownloadListener(
			MulitDownloadListener mulitDownloadListener) {
		this.mulitDownloadListener = mulitDownloadListener;
	}

	/**
	 * 获得下载客户端，可以通过下载客户端做一些下载调度控制
	 * 
	 * @return
	 */
	public DownloadClient getDownloadClient() {
		return downloadClient;
	}

	/**
	 * 设置DownloadClient，以便MultiDownloadTask与BaseDownloadTask共享同一个DownloadClient
	 * ,可以控制他们的最大工作线程数
	 * 
	 * @param downloadClient
	 */
	public void setDownloadClient(DownloadClient downloadClient) {
		this.downloadClient = downloadClient;
	}

	public float computePercent() {
		// Rounds to two decimals, e.g. 0.256 becomes round(25.6) = 26, giving 0.26. Results above
		// 1 are capped at 1.
		float percent = Math.round(readPercent * 100) / 100f;
		if (percent > 1) {
			return 1;
		} else {
			return percent;
		}
	}

	/**
	 * start download
	 * 
	 * @throws IllegalTaskStateException
	 *             if call this method many times
	 */
	public synchronized void start() {
		if (executed) {
			throw new IllegalTaskStateException("multi task is executed");
		}

		// An empty or missing list returns without setting executed, so start() may still be
		// called after tasks are added.
		if (downloadTaskList == null || downloadTaskList.isEmpty()) {
			return;
		}

		executed = true;

		for (BaseDownloadTask downloadTask : downloadTaskList) {
			downloadTask.start();
		}
	}

	/**
	 * cancel current download task
	 */
	public synchronized void stop() {

		if (downloadTaskList == null) {
			return;
		}

		for (BaseDownloadTask downloadTask : downloadTaskList) {
			downloadTask.cancel();
		}
	}

	/**
	 * restart all subTask. if a subTask isStart(), it will not be restart.
	 */
	public synchronized void restart() {

		// Cleared first, so start() may be called again even when the list is empty.
		executed = false;
		if (downloadTaskList == null || downloadTaskList.isEmpty()) {
			return;
		}

		for (BaseDownloadTask downloadTask : downloadTaskList) {
			// Tasks that report isStarted are left running. The others are reset and then started.
			if (downloadTask != null && !downloadTask.isStarted()) {
				downloadTask.reset();
				downloadTask.start();
			}
		}
	}

	/**
	 * after all task complete, this method will be invoked
	 * 
	 * @param taskList
	 */
	protected void onComplete(List<BaseDownloadTask> taskList) {
		// Runs inside the monitor held by the onSuccess callback. Subclasses may override this to
		// act on completion.
		if (mulitDownloadListener != null) {
			mulitDownloadListener.onComplete(taskList);
		}
	}
}
