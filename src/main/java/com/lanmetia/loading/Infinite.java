/*
 * Builds a closed figure-eight path from two cubic Bézier curves that meet at the left and right
 * ends of a horizontal line through the centre.
 */
package com.lanmetia.loading;

import android.graphics.Path;
import android.graphics.Point;

public class Infinite extends BallPath {
	
	public Infinite(Point myCenter, int myPathWidth, int myPathHeight,
			int myMaxBallSize) {
		super(myCenter, myPathWidth, myPathHeight, myMaxBallSize);
	}


	@Override
	public Path draw() {
		// Example: width 200 and ball size 10 give 200 / 2 - 10 = 90, so the curve runs from
		// center.x - 90 to center.x + 90.
		pathWidth = pathWidth / 2 - maxBallSize;//infinic最大宽度为整个宽度的一半
		//四个构造贝塞尔曲线的控制点，pnt1，pnt2用于第一段曲线，pnt4，pnt3用于第二段曲线
		Point pnt1 = new Point();
		pnt1.set(center.x - pathWidth / 2, center.y - pathHeight);
		Point pnt2 = new Point();
		pnt2.set(center.x + pathWidth / 2, center.y + pathHeight);
		Point pnt3 = new Point();
		pnt3.set(center.x - pathWidth / 2, center.y + pathHeight);
		Point pnt4 = new Point();
		pnt4.set(center.x + pathWidth / 2, center.y - pathHeight);

		Path path = new Path();
		path.moveTo(center.x-pathWidth, center.y);//使用两个贝塞尔曲线组合画出最大“infinic”形状
		path.cubicTo(pnt1.x, pnt1.y, pnt2.x, pnt2.y, center.x + pathWidth, center.y);
		path.cubicTo(pnt4.x, pnt4.y, pnt3.x, pnt3.y, center.x - pathWidth, center.y);
		return path;
	}

}
