/*
 * Animates small bitmaps that rise from a start point along quadratic Bézier curves toward an end
 * point, fading and growing as they go. addIcon queues a bitmap index and starts at most one
 * worker thread per view. The worker, holding the view's lock, emits at most one particle per 150
 * ms, advances all live particles and requests a redraw. onDraw then draws each particle with an
 * alpha and scale derived from its height. The ids passed to addIcon are positions in the list
 * filled by setBitmap.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DivergeView extends View implements Runnable {
	/**
	 * Queue of bitmap indices waiting to be emitted. It is created lazily by addIcon and set to
	 * null by release.
	 */
	protected List<Integer> pendingIds;

	protected final Random mRandom = new Random();

	protected ArrayList<Particle> particles;

	/**
	 * Particles that reached their target; emitParticle reuses these before creating new ones.
	 */
	protected ArrayList<Particle> recycledParticles = new ArrayList<>();

	public DivergeView(Context context) {
		this(context, null);
	}

	public DivergeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DivergeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected PointF startPoint;

	protected PointF endPoint;

	private long lastEmitTime = 0;

	private Thread mThread;

	/**
	 * Cleared on detach, which ends the worker loop, and set again on attach.
	 */
	private volatile boolean mRunning = true;

	/**
	 * Set by the worker after each step and cleared at the end of onDraw, so particles advance at
	 * most once per drawn frame.
	 */
	private volatile boolean drawPending = false;

	@Override
	public void run() {

		while (mRunning) {
			synchronized (this) {
				// The loop does not sleep. While a draw is pending or nothing is queued, it simply
				// checks again.
				if (pendingIds == null || drawPending) {
					continue;
				}
				if (particles == null) {
					continue;
				}
				emitParticle();
				// With no live particles nothing is updated or invalidated, so an idle view draws
				// no frames.
				if (particles.size() == 0) {
					continue;
				}
				updateParticles();
				drawPending = true;
				postInvalidate();
			}
		}
		// mThread is cleared here, so a later addIcon starts a new thread.
		synchronized (this) {
			// release sets the lists to null, so the next addIcon creates them again.
			release();
			mThread = null;
		}
	}

	private void updateParticles() {
		for (int i = 0; i < particles.size(); i++) {
			Particle particle = particles.get(i);
			// Progress grows by 0.008 per step, so a particle not removed earlier reaches progress
			// 1 after 125 steps.
			float mul = (1 - particle.progress);
			particle.progress += 0.008f;
			// This is the quadratic Bézier (1−t)²·P0 + 2(1−t)t·P1 + t²·P2, where P0 is the start
			// point, P1 the particle's control point and P2 its target.
			particle.mX = mul * mul * startPoint.x + 2 * mul * particle.progress * particle.controlPoint.x + particle.progress * particle.progress * particle.targetPoint.x;
			particle.mY = mul * mul * startPoint.y + 2 * mul * particle.progress * particle.controlPoint.y + particle.progress * particle.progress * particle.targetPoint.y;
			// Removal depends only on height. The index is stepped back so the element that shifts
			// into slot i is not skipped.
			if (particle.mY <= particle.targetPoint.y) {
				particles.remove(i);
				recycledParticles.add(particle);
				i--;
			}
		}
	}

	private void emitParticle() {
		long curTime = System.currentTimeMillis();
		// Emission is throttled to one particle per 150 ms. For example, the fifth of five queued
		// icons appears at least 600 ms after the first.
		if (pendingIds.size() > 0 && curTime - lastEmitTime > 150) {
			lastEmitTime = System.currentTimeMillis();
			Particle p = null;
			if (recycledParticles.size() > 0) {
				p = recycledParticles.get(0);
				recycledParticles.remove(0);
			}
			if (p == null) {
				p = createParticle(pendingIds.get(0));
			}
			p.reset();
			// The index is written again because a recycled particle still carries the previous
			// icon's index; reset keeps its control and target points.
			p.bitmapIndex = pendingIds.get(0);
			particles.add(p);
			pendingIds.remove(0);
		}
	}

	private ArrayList<Bitmap> bitmaps;

	private Paint mPaint;

	/**
	 * Appends the drawable converted to a bitmap. Its position in the list is the index that
	 * addIcon refers to later.
	 */
	public void setBitmap(int id) {
		Drawable d = ResourcesCompat.getDrawable(getResources(), id, null);
		Bitmap b = LiveCommonHelper.drawableToBitmap(d);
		bitmaps.add(b);
	}

	public void setBitmap(Bitmap b) {
		bitmaps.add(b);
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmaps = new ArrayList<>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public PointF getStartPoint() {
		return startPoint;
	}


	public void addIcon(Integer id) {
		synchronized (this) {
		if (particles == null) {
			particles = new ArrayList<>(30);
		}
		if (pendingIds == null) {
			pendingIds = new ArrayList<>(30);
		}
		if (recycledParticles == null) {
			recycledParticles = new ArrayList<>();
		}
		// An id is added only while the queue holds 0 to 4 entries, so at most five are pending
		// and any further ids are dropped.
		if (pendingIds.size() <= 4) {
			pendingIds.add(id);
		}
		// Only one worker thread runs at a time per view.
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
		}
	}

	/**
	 * This also clears the registered bitmaps, so setBitmap must be called again before any icon
	 * can be drawn.
	 */
	public void stop() {
		if (particles != null) {
			particles.clear();
		}
		if (pendingIds != null) {
			pendingIds.clear();
		}
		if (recycledParticles != null) {
			recycledParticles.clear();
		}
		if (bitmaps != null) {
			bitmaps.clear();
		}
	}

	public void release() {
		stop();
		endPoint = null;
		startPoint = null;
		particles = null;
		pendingIds = null;
		recycledParticles = null;
	}

	public void setStartPoint(PointF startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(PointF endPoint) {
		this.endPoint = endPoint;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mRunning = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mRunning = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
		if (mRunning) {
			if (particles != null) {
				for (Particle p : particles) {
					if (p == null || p.bitmapIndex == null) {
						continue;
					}
					try {
						// Alpha is proportional to mY once mY is below 0.9 of the start y. For
						// example, with a start y of 1000, y 450 gives 255·450/900 = 127.
						if (p.mY < startPoint.y * 0.9) {
							mPaint.setAlpha((int) ((255 * p.mY) / (startPoint.y * 0.9)));
						} else {
							mPaint.setAlpha(255);
						}
						Bitmap bitmap = bitmaps.get(p.bitmapIndex);
						if (p.mY > startPoint.y) {
							p.mY = startPoint.y;
						}
						// Scale grows from 0 at the start y to 1 after a rise of 6% of that y. For
						// example, with a start y of 1000, y 970 gives 0.5, and from y 940 upward
						// it is capped at 1.
						float scale = (startPoint.y - p.mY) / (startPoint.y * 0.06f);
						scale = scale > 1 ? 1 : scale;
						canvas.save();
						canvas.scale(scale, scale, startPoint.x + bitmap.getWidth() * 0.5f, startPoint.y + bitmap.getHeight());
						canvas.drawBitmap(bitmap, p.mX, p.mY, mPaint);
						canvas.restore();
					} catch (Exception e) {
						e.printStackTrace();
						AppUtils.getAppHolderProvider().logException("likeViewErrorType", e);
					}
				}
			}
		}
		}
		drawPending = false;
	}

	private PointF randomPoint(int c, int d) {
		PointF pointF = new PointF();
		// Example: a measured width of 900 with no padding gives x from 300 to 749, and a height
		// of 1200 gives y 400.
		pointF.x = mRandom.nextInt((this.getMeasuredWidth() - this.getPaddingRight() + this.getPaddingLeft()) / c) + this.getMeasuredWidth() / d;
		pointF.y = this.getMeasuredHeight() / d;

		return pointF;
	}

	protected Particle createParticle(Integer id) {
		PointF mEndPoint = endPoint;
		// Without an explicit end point, each new particle heads for the top edge at either x 0 or
		// 80% of the width, chosen at random.
		if (mEndPoint == null) {
			int ri = mRandom.nextInt(2);
			float x = this.getMeasuredWidth() * 0.8f;
			x = ri == 1 ? 0 : x;
			mEndPoint = new PointF(x, 0);
		}
		if (startPoint == null) {
			// The default start point is the horizontal centre, 100 px above the bottom. It is
			// stored in the field, so later particles and onDraw share it.
			startPoint = new PointF(this.getMeasuredWidth() * 0.5f, this.getMeasuredHeight() - 100);
		}

		return new Particle(startPoint.x, startPoint.y, randomPoint(2, 3), mEndPoint, id);
	}

	public class Particle {
		public PointF controlPoint; // 控制点
		public PointF targetPoint; // 终点
		public float mX; // 当前点X
		public float mY; // 当前点Y
		public float originX; // 起点X
		public float originY; // 起点Y
		public float progress = 0; // 路径进度
		public Integer bitmapIndex; // bitmap索引

		public Particle(float startX, float startY, PointF controlPoint, PointF targetPoint, Integer bitmapIndex) {
			this.targetPoint = targetPoint;
			this.mX = startX;
			this.mY = startY;
			this.originX = startX;
			this.originY = startY;
			this.controlPoint = controlPoint;
			this.bitmapIndex = bitmapIndex;
		}

		public void reset() {
			this.progress = 0;
			this.mX = originX;
			this.mY = originY;
		}
	}

	/**
	 * Returns the number of registered bitmaps, or 0 when the list is null.
	 */
	public int getOrilistSize() {
		if (bitmaps == null) {
			return 0;
		} else {
			return bitmaps.size();
		}
	}
}
