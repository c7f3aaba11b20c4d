/*
 * Draws three coloured balls moving along the path built by Infinite, each a third of the path
 * length apart. onSizeChanged sizes the balls and wraps the path in a PathMeasure. Every animator
 * tick invalidates the view, and onDraw places each ball at its share of the length.
 * updateAnimation runs on size, visibility and attach changes, so the animator plays only while a
 * path exists and the view is shown; detaching cancels it.
 */
package com.lanmetia.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画：三个彩色小球沿“∞”轨迹循环运动；隐藏或移出窗口时停止动画
 */
public class BallView extends View {

	private static final int[] COLORS = { Color.parseColor("#FFD91C"), Color.parseColor("#FF4B4A"),
			Color.parseColor("#3D8EFF") };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
	private final float[] pos = new float[2];
	private PathMeasure pathMeasure;
	private float ballRadius;

	public BallView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The ball diameter is a fifth of the shorter side, at least 1 pixel; a 200×100 view gives
		// 20 px balls with a radius of 10.
		int maxBallSize = Math.max(1, Math.min(w, h) / 5);
		ballRadius = maxBallSize / 2f;
		// Rebuilt on every size change so the path follows the view; false tells PathMeasure not
		// to treat the path as closed.
		pathMeasure = new PathMeasure(new Infinite(new Point(w / 2, h / 2), w, h, maxBallSize).draw(), false);
		updateAnimation();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateAnimation();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelled on detach so the infinite animator stops invalidating a view that is no longer
		// in a window.
		animator.cancel();
		super.onDetachedFromWindow();
	}

	/**
	 * 显示着才播放动画
	 */
	private void updateAnimation() {
		// pathMeasure is null before the first layout, so the animator waits until onSizeChanged
		// has built the path.
		if (pathMeasure != null && isShown()) {
			// Without this check, repeated calls from size or visibility changes would restart the
			// loop from 0.
			if (!animator.isStarted()) {
				animator.start();
			}
		} else {
			animator.cancel();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pathMeasure == null) {
			return;
		}
		float fraction = (Float) animator.getAnimatedValue();
		for (int i = 0; i < COLORS.length; i++) {
			// Offsets ball i by i/3 of the loop and wraps with % 1; at a fraction of 0.8 the balls
			// sit at 0.8, 0.133 and 0.467 of the length.
			float f = (fraction + (float) i / COLORS.length) % 1f;
			// Only the position is needed, so no tangent array is passed.
			pathMeasure.getPosTan(pathMeasure.getLength() * f, pos, null);
			paint.setColor(COLORS[i]);
			canvas.drawCircle(pos[0], pos[1], ballRadius, paint);
		}
	}
}
