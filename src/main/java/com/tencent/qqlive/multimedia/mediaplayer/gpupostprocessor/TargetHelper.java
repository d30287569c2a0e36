/*
 * Loads an attribute into a RenderTarget on ThreadUtil's shared executor and then calls an
 * optional completion callback on that worker thread. The callback runs even when the target is
 * null, and then receives null.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import android.content.Context;

import com.tencent.qqlive.multimedia.common.utils.ThreadUtil;

public class TargetHelper {
	public static interface LoadComplete {
		public void onComplete(RenderTarget p);
	}
	
	/**
	 * Uses the full-frame quad from QuadPointHelper and no callback.
	 */
	public static void loadObj(final Context context, final RenderTarget p) {
		loadObjDefault(context, p, null);
	}
	
	public static void loadObjDefault(final Context context, final RenderTarget target2D, final LoadComplete loadComplete) {
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (target2D != null) {
					// The default attribute is the full-frame quad.
					QuadTargetAttribute attr = new QuadTargetAttribute();
					// The layout must be set before loadAttribute, which calls generateCommand, so
					// the command is built from it.
					attr.setQuadLayout(QuadPointHelper.getDefaultQuadLayout());
					target2D.loadAttribute(context, attr);
				}

				if (loadComplete != null) {
					loadComplete.onComplete(target2D);
				}
			}
		});
	}
	
	public static void loadObj(final Context context, final RenderTarget target, final RenderTargetAttribute attr) {
		loadObj(context, target, attr, null);
	}
	
	/**
	 * The callback fires whether or not loadAttribute accepted the attribute, since a target that
	 * is not preparing only logs and returns.
	 */
	public static void loadObj(final Context context, final RenderTarget target2D, final RenderTargetAttribute attr, final LoadComplete loadComplete) {
		ThreadUtil.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				if (target2D != null) {
					target2D.loadAttribute(context, attr);
				}

				if (loadComplete != null) {
					loadComplete.onComplete(target2D);
				}
			}
		});
	}

	
}
