/*
 * Keeps a pool of eight bubble ImageViews at its bottom-right corner and, while shown and
 * attached, launches one every 600 ms. Each bubble grows and fades in, then travels along a random
 * cubic Bézier curve to a random x at a fixed y while fading out. It returns to the pool when its
 * animation ends or is cancelled. An Rx interval observed on the main thread drives
 * startNextBubble(), which skips the tick when no idle view is left. Attach, detach and visibility
 * callbacks call start() and end(). mWidth and mHeight, kept from measurement and size changes,
 * bound the random path points.
 */
package com.ralsavex.yige.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;

public class ZZBubbleView extends RelativeLayout {

	private static final String TAG = "ZZBubbleView";

	/**
	 * Used as a stack of views not currently animating. It is only touched from the main-thread
	 * interval observer and from animator callbacks.
	 */
	private LinkedList<ImageView> idleViews;

	private Interpolator interpolator = new AccelerateDecelerateInterpolator();

	private int itemHeight;
	private int itemWidth;

	private int mWidth;
	private int mHeight;

	private Random mRandom = new Random();

	public ZZBubbleView(Context context) {
		super(context);
		init();
	}

	public ZZBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZZBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**初始化子view*/
	private void init() {
		// 初始化子view
		Drawable[] bubbleDrawable = new Drawable[8]; // 泡泡图片样式
		// Eight slots hold four drawables twice each, so eight bubbles exist even though there are
		// only four images.
		bubbleDrawable[0] = getResources().getDrawable(R.drawable.km);
		bubbleDrawable[1] = getResources().getDrawable(R.drawable.kn);
		bubbleDrawable[2] = getResources().getDrawable(R.drawable.ko);
		bubbleDrawable[3] = getResources().getDrawable(R.drawable.kp);
		bubbleDrawable[4] = getResources().getDrawable(R.drawable.ko);
		bubbleDrawable[5] = getResources().getDrawable(R.drawable.kp);
		bubbleDrawable[6] = getResources().getDrawable(R.drawable.km);
		bubbleDrawable[7] = getResources().getDrawable(R.drawable.kn);

		// Every bubble is sized from the first drawable, so all share one width and height.
		itemHeight = bubbleDrawable[0].getIntrinsicHeight();
		itemWidth = bubbleDrawable[0].getIntrinsicWidth();

		// One LayoutParams instance is shared by all eight views, so every bubble rests at the
		// same bottom-right spot.
		LayoutParams bubbleLayoutParams = new LayoutParams(itemWidth, itemHeight);
		bubbleLayoutParams.rightMargin = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.gn);
		bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		bubbleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		idleViews = new LinkedList<>();

		int max = bubbleDrawable.length;
		// The loop wraps the index at max, so each slot is used exactly once in rotated order. A
		// start of 5 gives 5, 6, 7, 0, 1, 2, 3, 4.
		int startViewNum = mRandom.nextInt(max);

		for (Drawable aBubbleDrawable : bubbleDrawable) {
			if (startViewNum >= max) {
				startViewNum = 0;
			}

			ImageView v = new ImageView(getContext());
			v.setImageDrawable(bubbleDrawable[startViewNum++]);
			v.setLayoutParams(bubbleLayoutParams);
			// Bubbles stay invisible until their animation sets alpha.
			v.setAlpha(0);
			addView(v);

			idleViews.push(v);
		}

		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Each measure pass stores the unclamped measured size; only onSizeChanged applies the
		// minimums below.
		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only the stored copies are raised to at least the fg and fs dimensions; the view's real
		// size is unchanged.
		if (w < AppUtils.getApplicationProvider().getDimension(R.dimen.fg)) {
			w = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.fg);
		}

		if (h < AppUtils.getApplicationProvider().getDimension(R.dimen.fs)) {
			h = (int) AppUtils.getApplicationProvider().getDimension(R.dimen.fs);
		}

		mWidth = w;
		mHeight = h;
	}

	/**开始一个泡泡动画*/
	private void startNextBubble() {
		if (idleViews.isEmpty()) {
			return;
		}

		ImageView bubble = idleViews.pop();

		if (bubble != null) {
			Animator anim = createBubbleAnimator(bubble);
			// The listener pushes the view back on end or cancel, so each popped view returns to
			// the pool.
			anim.addListener(new BubbleRecycleListener(bubble));
			anim.start();
		}
	}

	private Subscription subscription;

	/**开始泡泡动画*/
	public void start() {
		ZLog.debugFormat("%s -> start", TAG);

		// Any running timer is cancelled first, so repeated start() calls from visibility changes
		// never leave two intervals launching bubbles.
		if (null != subscription && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}

		// interval emits increasing Long counts; observing on the main thread is required because
		// each tick touches views.
		subscription = rx.Observable.interval(600, TimeUnit.MILLISECONDS)
						  .subscribeOn(rx.schedulers.Schedulers.io())
						  .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						  .subscribe(new Observer<Object>() {
							  @Override
							  public void onNext(Object o) {
								  // The tick count itself is ignored; each emission just tries to
								  // launch one bubble.
								  onTick((Long) o);
							  }

							  @Override
							  public void onCompleted() {
								  ZLog.debugFormat("%s -> onCompleted", TAG);
							  }

							  @Override
							  public void onError(Throwable e) {
								  ZLog.debugThrowable(TAG + " -> onError", e);
							  }

							  public void onTick(Long value) {
								  startNextBubble();
							  }
						  });
	}

	/**结束动画*/
	public void end() {
		ZLog.debugFormat("%s -> end", TAG);

		// Only the timer stops; bubbles already in flight keep animating and return to the pool
		// when they finish.
		if (null != subscription && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}


	/**创建泡泡动画*/
	private Animator createBubbleAnimator(View target) {
		AnimatorSet scaleAndAlpha = createAlphaScaleAnimator(target);
		ValueAnimator moveAnim = createMoveAnimator(target);

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(scaleAndAlpha);
		// The move starts once the 500 ms grow-and-fade phase ends, for about 3.5 s per bubble.
		set.playSequentially(scaleAndAlpha, moveAnim);
		// An AnimatorSet passes its interpolator to its children, which replaces the linear
		// interpolator set on the inner set.
		set.setInterpolator(interpolator);
		set.setTarget(target);

		return set;
	}

	/**创建透明渐变和缩放的动画*/
	private AnimatorSet createAlphaScaleAnimator(View target) {
		// 透明渐变
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1.0f);
		// 缩放
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

		AnimatorSet set = new AnimatorSet();
		// Alpha and both scales go from 0.2 to 1 together over 500 ms.
		set.setDuration(500);
		set.setInterpolator(new LinearInterpolator());
		set.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
		set.setTarget(target);

		return set;
	}

	/**创建泡泡移动动画*/
	private ValueAnimator createMoveAnimator(View target) {
		// The curve starts at the bubble's resting position: bottom-right, less the same right
		// margin gn used in the layout params.
		PointF start = new PointF(mWidth - itemWidth
					  - AppUtils.getApplicationProvider().getDimension(R.dimen.gn),
				mHeight - itemHeight);
		// End x is random in [0, getWidth()); end y is the fixed fr dimension.
		PointF end = new PointF(mRandom.nextInt(getWidth()),
				AppUtils.getApplicationProvider().getDimension(R.dimen.fr));

		// 随机生成两个点,用于确定控制点
		PointF c1 = randomControlPoint(2);
		PointF c2 = randomControlPoint(1);
		BezierEvaluator evaluator = new BezierEvaluator(c1, c2);

		ValueAnimator anim = ValueAnimator.ofObject(evaluator, start, end);
		anim.addUpdateListener(new PositionUpdateListener(target));
		anim.setTarget(target);
		anim.setDuration(3000);

		return anim;
	}


	private class BubbleRecycleListener extends AnimatorListenerAdapter {

		private ImageView targetView;

		BubbleRecycleListener(ImageView targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			resetView();
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			resetView();
		}

		private void resetView() {
			// setX/setY work through translation, so clearing it returns the view to its layout
			// spot. Alpha reaches 0 only when the move runs to completion; scale is set again by
			// the next grow phase.
			targetView.setTranslationX(0);
			targetView.setTranslationY(0);

			idleViews.push(targetView);
		}
	}

	/**获取点*/
	private PointF randomControlPoint(int divide) {
		PointF controlPoint = new PointF();
		// x is random in [0, mWidth - fc); y is random in [0, mHeight - fr), then divided by
		// divide.
		controlPoint.x = mRandom.nextInt((int) (mWidth - AppUtils.getApplicationProvider().getDimension(R.dimen.fc)));
		float temp = mRandom.nextInt((int) (mHeight - AppUtils.getApplicationProvider().getDimension(R.dimen.fr)));
		controlPoint.y = temp * 1.0f / divide;

		return controlPoint;
	}

	/**bezier曲线取值器*/
	static class BezierEvaluator implements TypeEvaluator<PointF> {

		private PointF startControl;
		private PointF endControl;

		BezierEvaluator(PointF startControl, PointF endControl) {
			this.startControl = startControl;
			this.endControl = endControl;
		}

		// 三阶贝塞尔曲线公式
		@Override
		public PointF evaluate(float t, PointF startValue, PointF endValue) {
			float timeLeft = 1.0f - t;

			PointF pointF = new PointF();// 结果

			// These are the Bernstein weights of the four points. At t = 0.5 they are 0.125,
			// 0.375, 0.375 and 0.125, which always sum to 1.
			float point = 3 * timeLeft * timeLeft * t;
			float point1 = 3 * timeLeft * t * t;
			float point2 = t * t * t;

			pointF.x = timeLeft * timeLeft * timeLeft * (startValue.x) +
							 point * startControl.x +
							 point1 * endControl.x +
							 point2 * endValue.x;

			pointF.y = timeLeft * timeLeft * timeLeft * (startValue.y) +
							 point * startControl.y +
							 point1 * endControl.y +
							 point2 * endValue.y;
			return pointF;
		}
	}

	/**更新泡泡移动位置*/
	private static class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

		private View targetView;

		PositionUpdateListener(View targetView) {
			this.targetView = targetView;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {
			PointF pointF = (PointF) valueAnimator.getAnimatedValue();

			targetView.setX(pointF.x);
			targetView.setY(pointF.y);
			// The animated fraction is the interpolated one, so the bubble fades from 1 to 0
			// following the set's accelerate-decelerate curve.
			targetView.setAlpha(1 - valueAnimator.getAnimatedFraction());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// isShown() checks the visibility of every ancestor too, so the timer only starts when the
		// bubbles can actually be seen.
		if (isShown() && isAttachedToWindow()) {
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		end();
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Fires for changes on this view or any ancestor. start() restarts the timer, and end()
		// stops it as soon as the view is hidden.
		if (isShown() && isAttachedToWindow()) {
			start();
		} else {
			end();
		}
	}
}
