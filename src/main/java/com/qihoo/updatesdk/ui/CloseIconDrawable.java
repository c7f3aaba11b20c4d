/*
 * Draws a close icon into its bounds: a stroked circle with an X inside it, in a color that can be
 * set. The radius and the ends of the X are worked out again on every draw, from the current
 * bounds and dp sizes. setAlpha and setColorFilter are left empty.
 */
package com.qihoo.updatesdk.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CloseIconDrawable extends Drawable {
	private int color = 0xffffffff;

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		// The circle's center is at (width/2, height/2) and its radius is half the height minus
		// 2dp. For a 26x26px bound at 1px per dp, that gives a center of (13, 13) and a radius of
		// 11.
		Rect bounds = getBounds();
		float pw = 1f * bounds.width();
		float ph = 1f * bounds.height() / 2;
		float r = ph - LayoutHelper.getInstance().dpToPx(2);

		// A new Paint is built on each draw; the stroke width is 1dp.
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(LayoutHelper.getInstance().dpToPx(1));
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);

		canvas.drawCircle(pw / 2, ph, r, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		float w = LayoutHelper.getInstance().dpToPx(5);
		// Each end of the X lies on the circle at 45° and is then pulled 5dp toward the center. In
		// the 26px example, r·sin45 is about 7.78, so x1 is about 10.22 and x2 about 15.78. Using
		// y equal to x puts the X on the circle's center only when the bounds are square.
		float x1 = (float) (pw / 2 - r * Math.sin(Math.toRadians(45)) + w);
		float y1 = x1;
		float x2 = (float) (pw / 2 + r * Math.sin(Math.toRadians(45)) - w);
		float y2 = x2;

		canvas.drawLine(x1, y1, x2, y2, mPaint);

		canvas.drawLine(x1, y2, x2, y1, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
