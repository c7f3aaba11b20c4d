/*
 * Builds a rectangle path centred on the centre point and shrunk on every side by the largest ball
 * size, traced counter-clockwise.
 */
package com.lanmetia.loading;

import android.graphics.Path;
import android.graphics.Point;

public class Square extends BallPath {
	
	public Square(Point center, int pathWidth, int pathHeight, int maxBallSize) {
		super(center, pathWidth, pathHeight, maxBallSize);
	}

	@Override
	public Path draw() {
		//画正方形
		Point start  = new Point(center.x - pathWidth / 2, center.y - pathHeight / 2);
		Point end = new Point(center.x + pathWidth / 2, center.y + pathHeight / 2);
		Path path = new Path();
		// Example: width 100 and ball size 10 put the left edge at center.x - 50 + 10 = center.x -
		// 40.
		path.addRect(start.x + maxBallSize, start.y + maxBallSize, end.x - maxBallSize, end.y - maxBallSize, Path.Direction.CCW);
		return path;
	}
}
