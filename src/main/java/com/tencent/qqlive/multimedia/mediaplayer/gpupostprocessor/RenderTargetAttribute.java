/*
 * Base for render-target attributes: a subclass sets mTargetType and builds mRenderCommand in
 * generateCommand, and the accessors forward to that command's buffers and index count.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.AbsCommand;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

abstract public class RenderTargetAttribute {
	
	/**
	 * This TargetType is a separate enum from RenderTarget.TargetType.
	 */
	protected TargetType mTargetType;
	protected AbsCommand mRenderCommand;
	
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    RenderTargetAttribute() {
    }

    public enum TargetType {
		NONE(0),
    	QUADTARGET(1);

		private final int value;
		TargetType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
    }
    
    abstract public void generateCommand();
    
    /**
     * Every accessor dereferences mRenderCommand, so calling one before generateCommand has built
     * a command throws NullPointerException.
     */
    public int getNumIndices() {
    	return mRenderCommand.getNumIndices();
    }
    
    public void setNumIndices(int nIndices) {
    	mRenderCommand.setNumIndices(nIndices);
    }
    
    public FloatBuffer getVerticesBuffer(int index) {
    	return mRenderCommand.getVerticesBuffer(index);
    }
    
    public void setVerticesBuffer(int index, FloatBuffer buffer)  {
    	mRenderCommand.setVerticesBuffer(index, buffer);
    }
    
    public FloatBuffer getTexCoordinateBuffer(int index) {
    	return mRenderCommand.getTexCoordinateBuffer(index);
    }
    
    public void setTexCoordinateBuffer(int index, FloatBuffer buffer) {
    	mRenderCommand.setTexCoordinateBuffer(index, buffer);
    }
    
    public ShortBuffer getIndicesBuffer() {
    	return mRenderCommand.getIndicesBuffer();
    }
    
    public void setIndicesBuffer(ShortBuffer buffer) {
    	mRenderCommand.setIndicesBuffer(buffer);
    }
    
    /**
     * RenderTarget.getRenderCommand reaches the command through this method.
     */
    protected final AbsCommand getCommand() {
    	return mRenderCommand;
    }
}
