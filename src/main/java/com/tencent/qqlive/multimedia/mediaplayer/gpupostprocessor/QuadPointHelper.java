/*
 * Builds QuadPoint corner sets in the 0..1 surface space, where (0,0) is the top-left and (1,1)
 * the bottom-right, either from a rectangle's edges or as the full-frame default.
 */
package com.tencent.qqlive.multimedia.mediaplayer.gpupostprocessor;

import com.tencent.qqlive.multimedia.common.api.TVK_RectLayoutF;

public class QuadPointHelper {

	/**
	 * Each corner takes one horizontal edge (left or right) and one vertical edge (top or bottom);
	 * e.g. left 0.25, right 0.75, top 0, bottom 1 gives top_right (0.75,0) and bottom_left
	 * (0.25,1). A null rect yields the full-frame layout.
	 */
	public static QuadTargetAttribute.QuadPoint getQuadLayoutByRect(TVK_RectLayoutF rect) {
		if (rect == null) {
			return getDefaultQuadLayout();
		} else {
			QuadTargetAttribute.QuadPoint quadPoint = new QuadTargetAttribute.QuadPoint();
			quadPoint.top_right.x = rect.right;
			quadPoint.top_right.y = rect.top;
			quadPoint.top_left.x = rect.left;
			quadPoint.top_left.y = rect.top;
			quadPoint.bottom_right.x = rect.right;
			quadPoint.bottom_right.y = rect.bottom;
			quadPoint.bottom_left.x = rect.left;
			quadPoint.bottom_left.y = rect.bottom;
			return quadPoint;
		}
	}
	
	/**
	 * Covers the whole surface with corners at (0,0), (1,0), (1,1) and (0,1).
	 */
	public static QuadTargetAttribute.QuadPoint getDefaultQuadLayout() {
		QuadTargetAttribute.QuadPoint quadPoint = new QuadTargetAttribute.QuadPoint();
		quadPoint.top_right.x = 1f;
		quadPoint.top_right.y = 0f;
		quadPoint.top_left.x = 0f;
		quadPoint.top_left.y = 0f;
		quadPoint.bottom_right.x = 1f;
		quadPoint.bottom_right.y = 1f;
		quadPoint.bottom_left.x = 0f;
		quadPoint.bottom_left.y = 1f;
		return quadPoint;
	}
}
