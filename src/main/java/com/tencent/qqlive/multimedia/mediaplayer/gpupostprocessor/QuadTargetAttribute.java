/*
 * Turns a quad layout given in 0..1 surface coordinates into a GeneralCommand holding the vertex,
 * index and texture-coordinate buffers for one textured quad. setQuadLayout stores the layout,
 * derives a y-mirrored shade copy, maps both into -1..1 render space and sets a dirty flag.
 * generateCommand builds a new command only while that flag is set, choosing the plain layout with
 * flipped texture coordinates or the shade layout with unflipped ones according to mIsBitmapType.
 * The chosen texture array sits in a static field that generateQuadfromLayout reads, so it must be
 * set before that call.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import android.graphics.PointF;

import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.AbsCommand;
import com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor.render.commands.GeneralCommand;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class QuadTargetAttribute extends RenderTargetAttribute {
    private static final float[] VERTEX = {1, 1, -1, 1, -1, -1, 1,-1};
    private static final float[] VERTEX_LEFT = { 0, 1, -1, 1, -1, -1, 0,-1};
    private static final float[] VERTEX_RIGHT = { 1, 1, 0, 1, 0, -1, 1,-1};
    /**
     * Two triangles over the four corners in the order the vertex array lists them (top_right,
     * top_left, bottom_left, bottom_right): 0-1-2 and 0-2-3.
     */
    private static final short[] VERTEX_INDEX = {0 , 1, 2, 0, 2, 3};

    /**
     * Texture coordinates follow the same corner order; top_right samples (1,1) here and (1,0) in
     * TEX_VERTEX, so the two sets differ by a vertical flip.
     */
    private static final float[] TEX_VERTEX_FLIP = { 1, 1, 0, 1, 0, 0,  1, 0 };
    private static final float[] TEX_VERTEX = { 1, 0, 0, 0, 0, 1,  1, 1};

    /**
     * Static, so it is shared by every instance; generateCommand assigns it just before
     * generateQuadfromLayout reads it.
     */
    private static float[] mTexVertex;

    /**
     * Set by setQuadLayout when the layout changes; generateCommand builds a command only while it
     * is true and does not clear it.
     */
    private boolean mNeedUpdate = false;
    private QuadPoint mScreenLayout;
    private QuadPoint mShadeScreenLayout;
    private QuadPoint mRenderLayout;
    private QuadPoint mShadeRenderLayout;
    /**
     * Selects which layout and texture array generateCommand uses; it starts true and isForBitmap
     * stores the opposite of its argument.
     */
    private boolean mIsBitmapType = true;

    public static class QuadPoint {
        /**
         *  top_right and top_left 是基于最终渲染出来的视频画面坐标的（此处的左右是基于屏幕上播放方向，非镜像）
         */
    	public PointF top_right = new PointF();    // (1,0) 
    	public PointF top_left = new PointF();     // (0,0)
    	public PointF bottom_left = new PointF();   // (0,1)
    	public PointF bottom_right = new PointF();   // (1,1)

		/**
		 * Takes a QuadPoint rather than Object, so it overloads instead of overriding
		 * Object.equals; each corner is compared with PointF.equals.
		 */
		public boolean equals(QuadPoint o) {
			if (o == this) {
				return true;
			}

			if (o == null ||
				!o.top_right.equals(top_right) ||
				!o.top_left.equals(top_left) ||
				!o.bottom_left.equals(bottom_left) ||
				!o.bottom_right.equals(bottom_right)) {
				return false;
			}

			return true;
		}
    }

    /**
     * mRenderCommand stays null until generateCommand runs after a layout has been set.
     */
    public QuadTargetAttribute() {
        super();
        mTargetType = TargetType.QUADTARGET;
    }
    
    public void setQuadLayout(QuadPoint quadLayout) {
		// When the new layout equals the stored one nothing is rebuilt and the flag is cleared, so
		// a later generateCommand keeps the previous command.
		if (mScreenLayout != null && mScreenLayout.equals(quadLayout)) {
			// 相同就不再更新
			mNeedUpdate = false;
		} else {
			// build surface layout
			mScreenLayout = quadLayout;
	    	// build shade(sharpness) surface 
	    	initShadeScreenLayout(mScreenLayout);
	        // build render layout
	        mRenderLayout = new QuadPoint();  
	        // Each corner goes through window2renderCoord; e.g. the default top_right (1,0)
	        // becomes (1,1) and bottom_left (0,1) becomes (-1,-1).
	        mRenderLayout.top_left = window2renderCoord(mScreenLayout.top_left);
	        mRenderLayout.top_right = window2renderCoord(mScreenLayout.top_right);
	        mRenderLayout.bottom_left = window2renderCoord(mScreenLayout.bottom_left);
	        mRenderLayout.bottom_right = window2renderCoord(mScreenLayout.bottom_right);
	        // build shade(sharpness) render layout 
	        mShadeRenderLayout = new QuadPoint();  
	        // The shade layout is converted the same way, so both render layouts are ready before
	        // the flag is set.
	        mShadeRenderLayout.top_left = window2renderCoord(mShadeScreenLayout.top_left);
	        mShadeRenderLayout.top_right = window2renderCoord(mShadeScreenLayout.top_right);
	        mShadeRenderLayout.bottom_left = window2renderCoord(mShadeScreenLayout.bottom_left);
	        mShadeRenderLayout.bottom_right = window2renderCoord(mShadeScreenLayout.bottom_right);
	         
	        mNeedUpdate = true;
		}
    }

    public void isForBitmap(boolean flag) {
        if (flag) {
            mIsBitmapType = false;
        } else {
            mIsBitmapType = true;
        }
    }
    
    // the coordinate in surface is (0,0) represents top-left, (1,1) represents bottom_right
    // the coordinate for render is (-1,1) represents top_left, (1,-1) represents bottom_right
	private PointF window2renderCoord(PointF windowCoord) {
		// x maps 0..1 to -1..1 and y maps 0..1 to 1..-1, flipping the axis; e.g. (0.25, 0.75)
		// becomes (-0.5, -0.5).
		return new PointF(windowCoord.x*2-1, 1-windowCoord.y*2);
	}

    @Override
    public void generateCommand() {
        // Without a pending layout change nothing is built, so the previous command, or null
        // before any layout, stays in mRenderCommand.
        if(mNeedUpdate) {
            mRenderCommand = new GeneralCommand();
            // The texture array must be assigned before generateQuadfromLayout, which reads the
            // static mTexVertex rather than a parameter.
            if (mIsBitmapType) {
                mTexVertex = TEX_VERTEX_FLIP;
                generateQuadfromLayout(mRenderCommand, mRenderLayout);          
            } else {
                mTexVertex = TEX_VERTEX;
                generateQuadfromLayout(mRenderCommand, mShadeRenderLayout);
            }
        }
    }

    private static void generateQuadfromLayout(AbsCommand command, QuadPoint quadLayout) {
    	// Eight floats, x then y for each corner in the order top_right, top_left, bottom_left,
    	// bottom_right, matching VERTEX_INDEX and the texture arrays.
    	float[] vert = new float[] { quadLayout.top_right.x, quadLayout.top_right.y, quadLayout.top_left.x, quadLayout.top_left.y, 
				quadLayout.bottom_left.x, quadLayout.bottom_left.y, quadLayout.bottom_right.x, quadLayout.bottom_right.y 	};
        // Direct buffer in native byte order at 4 bytes per float; position(0) after put rewinds
        // it so readers start at the first value.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vert.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer verticesBuffer = byteBuffer.asFloatBuffer();
		verticesBuffer.put(vert);
		verticesBuffer.position(0);

        // Slots 1 and 2 get their own copies of the same positions, while all three slots share
        // one texture-coordinate buffer and its position.
        byteBuffer = ByteBuffer.allocateDirect(vert.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer verticesBuffer1 = byteBuffer.asFloatBuffer();
        verticesBuffer1.put(vert);
		verticesBuffer1.position(0);

        byteBuffer = ByteBuffer.allocateDirect(vert.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer verticesBuffer2 = byteBuffer.asFloatBuffer();
		verticesBuffer2.put(vert);
		verticesBuffer2.position(0);

        // 2 bytes per short index.
        ByteBuffer byteBuffer_ind = ByteBuffer.allocateDirect(VERTEX_INDEX.length * 2);
        byteBuffer_ind.order(ByteOrder.nativeOrder());
        ShortBuffer indicesBuffer = byteBuffer_ind.asShortBuffer();
        indicesBuffer.put(VERTEX_INDEX);
        indicesBuffer.position(0);

        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(mTexVertex.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        FloatBuffer texCoordinateBuffer = byteBuffer2.asFloatBuffer();
        texCoordinateBuffer.put(mTexVertex);
        texCoordinateBuffer.position(0);
        
        command.setVerticesBuffer(0, verticesBuffer);
        command.setVerticesBuffer(1, verticesBuffer1);
        command.setVerticesBuffer(2, verticesBuffer2);
        command.setTexCoordinateBuffer(0, texCoordinateBuffer);
		command.setTexCoordinateBuffer(1, texCoordinateBuffer);
		command.setTexCoordinateBuffer(2, texCoordinateBuffer);
        command.setIndicesBuffer(indicesBuffer);
        // Six indices draw the two triangles.
        command.setNumIndices(VERTEX_INDEX.length);
    }
    
    private void initShadeScreenLayout(QuadPoint screenLayout) {
    	// flip y
    	mShadeScreenLayout = new QuadPoint();
    	// Each corner keeps its x but takes 1 minus the y of the vertically opposite corner,
    	// mirroring the quad about y = 0.5; e.g. a quad spanning y 0.1..0.4 becomes one spanning
    	// 0.6..0.9.
    	mShadeScreenLayout.top_left = new PointF(screenLayout.top_left.x, 1-screenLayout.bottom_left.y);
    	mShadeScreenLayout.top_right = new PointF(screenLayout.top_right.x, 1-screenLayout.bottom_right.y);
    	mShadeScreenLayout.bottom_left = new PointF(screenLayout.bottom_left.x, 1-screenLayout.top_left.y);
    	mShadeScreenLayout.bottom_right = new PointF(screenLayout.bottom_right.x, 1-screenLayout.top_right.y);
    }
}
