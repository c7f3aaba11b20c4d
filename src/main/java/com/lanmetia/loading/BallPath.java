/*
 * Base for paths that a loading ball follows. Subclasses build a Path in draw from the centre,
 * path width, path height and largest ball size given to the constructor. initializePoints fills
 * every slot of an array with a new Point at the origin, so subclasses can set coordinates without
 * null checks.
 */
package com.lanmetia.loading;

import android.graphics.Path;
import android.graphics.Point;

/**
 * 小球运动轨迹的基类：中心点、轨迹宽高、最大球径
 */
public abstract class BallPath {

	protected Point center;
	protected int pathWidth;
	protected int pathHeight;
	protected int maxBallSize;

	public BallPath(Point center, int pathWidth, int pathHeight, int maxBallSize) {
		this.center = center;
		this.pathWidth = pathWidth;
		this.pathHeight = pathHeight;
		this.maxBallSize = maxBallSize;
	}

	public abstract Path draw();

	protected void initializePoints(Point[] points) {
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point();
		}
	}
}
