/*
 * Holds one render target's state: its attribute and the command that attribute generated, a
 * filter type, a pixel-buffer index, an optional bitmap and a three-stage lifecycle. loadAttribute
 * is accepted only while preparing and moves the target to ready, commit moves it to rendering,
 * and renderFinish returns it to preparing so a new attribute can be loaded.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqlive.multimedia.common.utils.QLogUtil;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.AbsCommand;
import com.tencent.qqlive.multimedia.mediaplayer.view.PostProcessorParameters;

public class RenderTarget {
	private static final String TAG = "MediaPlayerMgr[RenderTarget.java]";
	public static enum TargteState {
		TARGTE_STATE_PREPARING,  TARGTE_STATE_READY, TARGTE_STATE_RENDERING	
	}
	
	public static enum TargetType {
		VIDEO_TARGET,BITMAP_TARGTE
	}
	
	/**
	 * Static counter bumped by every construction. Each instance keeps the value it was given at
	 * construction, which getTargetId returns.
	 */
	private static int TARGET_ID = 0;
	private final int mTargetId;
	
	private PostProcessorParameters.FilterType mGPUFilterType;
	private RenderTargetAttribute mRenderAttribute;
	private TargteState mTargetState = TargteState.TARGTE_STATE_PREPARING;
	private boolean targetHasAttr = false;
	private int mPixelBufferIndex;

	private TargetType mTargetType = TargetType.VIDEO_TARGET;

	private Bitmap mBitmapDrawable = null;


	public RenderTarget() {
		// Pre-increment makes the first target's id 1.
		mTargetId = ++TARGET_ID;
		mGPUFilterType = PostProcessorParameters.FilterType.NONE;
		mTargetState = TargteState.TARGTE_STATE_PREPARING;
		mTargetType = TargetType.VIDEO_TARGET;
	}

	/**
	 * Refused with a log line in any other state; the attribute's command is generated here, on
	 * the calling thread, before the state becomes ready.
	 */
	public void loadAttribute(final Context context, final RenderTargetAttribute attr) {
		if (mTargetState != TargteState.TARGTE_STATE_PREPARING) {
			//error
			QLogUtil.i(TAG, "Target cannot be changed for now, target state: " + mTargetState);
			return;
		}
		mRenderAttribute = attr;
		mRenderAttribute.generateCommand();
		mTargetState = TargteState.TARGTE_STATE_READY;
		targetHasAttr = true;
	}
	
	public void commit() {
		// Returns without a state change only when the state is not ready and no attribute was
		// ever loaded; targetHasAttr is never reset, so after one load this check passes in every
		// state.
		if (mTargetState != TargteState.TARGTE_STATE_READY && ! targetHasAttr) {
			//error
			QLogUtil.i(TAG, "Target  not ready, target state:"+mTargetState+"target has attribute: "+targetHasAttr);
			return;
		}
		mTargetState = TargteState.TARGTE_STATE_RENDERING;
	}
	
	public void renderFinish() {
		// The only method that returns the state to preparing; targetHasAttr stays true.
		mTargetState = TargteState.TARGTE_STATE_PREPARING;
	}
	
	public void setGPUFilterType(PostProcessorParameters.FilterType fltrType) {
		mGPUFilterType = fltrType;
	}
	
	public void setTargetType(TargetType targetType) {
		mTargetType = targetType;
	}

	public void setPixelBuffer(int pixelBufferIndex){
		mPixelBufferIndex = pixelBufferIndex;
	}

	public int getPixelBufferIndex(){
		return mPixelBufferIndex;
	}

	public int getTargetId() {
		return mTargetId;
	}
	
	public TargetType getTargetType() {return mTargetType;}
	public PostProcessorParameters.FilterType getGPUFilterType() {
		return mGPUFilterType;
	}
	
	public final AbsCommand getRenderCommand() {
		// Throws NullPointerException if no attribute has been loaded, since mRenderAttribute
		// starts null.
		return mRenderAttribute.getCommand();
	}

	public void uploadBitmap(Bitmap bitmap){
		// Switches the type to bitmap; setTargetType can change it back without clearing the
		// stored bitmap.
		mBitmapDrawable = bitmap;
		mTargetType = TargetType.BITMAP_TARGTE;
	}

	public Bitmap getBitmap(){
		return mBitmapDrawable;
	}
}
