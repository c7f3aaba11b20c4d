/*
 * Builds a closed four-pointed star path whose tips alternate with the corners of a small square
 * around the centre; the tips are measured from 0, so they line up only when the centre lies at
 * half the width and height.
 */
package com.lanmetia.loading;

import android.graphics.Path;
import android.graphics.Point;

	public class Star extends BallPath {
		
		public Star(Point myCenter, int myPathWidth, int myPathHeight,
				int myMaxBallSize) {
			super(myCenter, myPathWidth, myPathHeight, myMaxBallSize);
		}

		@Override
		public Path draw() {
			//画四角星，分为两个过程，界限顶点和凹陷顶点
			int halfLength = pathHeight / 4 / 2;//星中心的内接四边形的一半，先定这个四边形，再连接外部顶点
			Point mediums[] = new Point[4];
			initializePoints(mediums); 
			mediums[0].set(center.x - halfLength, center.y - halfLength);
			mediums[1].set(center.x + halfLength, mediums[0].y);
			mediums[2].set(mediums[1].x, center.y + halfLength);
			mediums[3].set(mediums[0].x, mediums[2].y);
			
			Point current[] = new Point[4];
			initializePoints(current);
			current[0].set(maxBallSize, center.y);
			current[1].set(center.x, maxBallSize);
			current[2].set(pathWidth - maxBallSize, center.y);
			current[3].set(center.x, pathHeight - maxBallSize);

			Path path = new Path();
			path.moveTo(current[0].x, current[0].y);
			path.lineTo(mediums[0].x, mediums[0].y);
			// The order is left tip, top-left corner, top tip, top-right corner, right tip,
			// bottom-right corner, bottom tip, bottom-left corner.
			for (int i = 1; i < 4; i++) {
				path.lineTo(current[i].x, current[i].y);
				path.lineTo(mediums[i].x, mediums[i].y);
			}
			path.close();//回到第一个疆点，形成闭路
			return path;
		}
	}
