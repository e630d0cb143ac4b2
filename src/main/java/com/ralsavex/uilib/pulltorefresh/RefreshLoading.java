/*
 * Draws an animated three-ball loading indicator: a large centre ball and two small side balls,
 * joined to it by a stretchy Bezier bridge while they are close. An owner feeds pull progress
 * through setLeftMoveDistance and setRightMoveDistance, then calls setStatus to move through PULL,
 * PRE_LOAD and the alternating LOADING_RIGHT and LOADING_LEFT sweeps. Each status decides how
 * onDraw turns the two shared offsets into ball positions. The Animation subclasses rewrite those
 * offsets on every frame and invalidate. Sweeps chain through end listeners while the running flag
 * stays true, and setRunnable(false) stops the chain.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

public class RefreshLoading extends View {
    /**
     * Default radii in pixels, converted from dp once when the class loads and used when the XML
     * attributes are absent.
     */
    public static final float DEFAULT_BIG_RADIUS = AppUtils.getDisplayHelper().dp2px(5f);
    public static final float DEFAULT_SMALL_RADIUS = AppUtils.getDisplayHelper().dp2px(4f);
    private Paint sidePaint;
    private Paint centerPaint;
    private Paint pathPaint;

    private int moveDuration = 1200;
    private float maxDistance = 60;
    /**
     * Centre-to-centre distance beyond which a side ball is drawn fully detached: no bridge, side
     * colour and an unscaled centre ball.
     */
    private float breakDistance;
    /**
     * drawCenterBall multiplies the centre radius by up to 1 + shrinkFactor, and measureHeight
     * reserves room for that growth.
     */
    private float shrinkFactor = 0.3f;//球收缩了多少
    private float stretchFactor = 2.0f;//贝塞尔曲线上的控制点位置
    /**
     * Sets how much the bridge pinches as balls separate: cosh in drawConnector falls from 1 at
     * contact to 1 - curveFactor (0.3) at breakDistance.
     */
    private float curveFactor = 0.7f;
    public static int LEFT = 1;
    public static int RIGHT = 2;
    /**
     * One of the private status constants below; it selects the drawing branch in onDraw.
     */
    private int status = PULL;

    private Ball centerBall;
    private Ball leftBall;
    private Ball rightBall;

    /**
     * Pixel offsets shared by onDraw, the public setters and the animations; what they mean
     * depends on status (see the onDraw branches).
     */
    float leftMoveDistance;
    float rightMoveDistance;
    private float bigRadius;
    private float smallRadius;
    /**
     * Reused for every bridge and reset at the start of each drawConnector call.
     */
    private Path path;
    /**
     * Read by the animation end listeners to decide whether to chain the next sweep.
     */
    boolean running = true;
    private Animation animation;

    public RefreshLoading(Context context) {
        this(context, null);
    }

    public RefreshLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attributes, maxDistance is 60 px and breakDistance is two thirds of the resolved
        // maxDistance (40 for 60), so a custom maxDistance also moves the default break point.
        TypedArray a = context.obtainStyledAttributes(attrs, UiResources.styleable.RefreshLoading);
        moveDuration = a.getInt(UiResources.styleable.RefreshLoading_moveDuration, 1200);
        maxDistance = a.getDimension(UiResources.styleable.RefreshLoading_maxDistance, 60);
        breakDistance = a.getDimension(UiResources.styleable.RefreshLoading_breakDistance, maxDistance / 3 * 2);
        bigRadius = a.getDimension(UiResources.styleable.RefreshLoading_bigRadius, DEFAULT_BIG_RADIUS);
        smallRadius = a.getDimension(UiResources.styleable.RefreshLoading_smallRadius, DEFAULT_SMALL_RADIUS);
        a.recycle();

        // 绘制旁边小球的paint.
        sidePaint = new Paint();
        sidePaint.setColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_side));
        sidePaint.setAntiAlias(true);
        sidePaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint();
        centerPaint.setColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_center));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);

        // Bridge paint; drawConnector sets it to the centre colour on every call so the bridge
        // blends into the centre ball.
        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);

        // The balls are allocated once and overwritten on every frame in onDraw and prepare.
        leftBall = new Ball();
        rightBall = new Ball();
        centerBall = new Ball();
        path = new Path();
    }

    /**
     * Values accepted by setStatus; they are private, so callers outside the class pass the raw
     * ints.
     */
    private static final int NO_STATUS = 0;
    private static final int PULL = 1;
    private static final int PRE_LOAD = 2;
    private static final int LOADING_RIGHT = 3;
    private static final int LOADING_LEFT = 4;

    /**
     * Picks the side colour from the distance to the centre: side colour beyond breakDistance,
     * centre colour closer than bigRadius + 2 * smallRadius, and a linear blend in between.
     * Example with bigRadius 10, smallRadius 8 and breakDistance 40: nearColorDistance is 26, so a
     * ball 33 away gives ratio (33 - 26) / (40 - 26) = 0.5, halfway between the colours.
     */
    private void updateSideColor(Ball sideBall) {
        float nearColorDistance = bigRadius + smallRadius * 2;//认为旁边的小球要开始融化的距离
        float distance = getDistance(sideBall.points, centerBall.points);
        if (distance > breakDistance) {
            sidePaint.setColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_side));
        } else if (distance < nearColorDistance) {
            sidePaint.setColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_center));
        } else {
            // Ratio 0 at nearColorDistance gives the centre colour and ratio 1 at breakDistance
            // gives the side colour, matching the neighbouring branches.
            float ratio = (distance - nearColorDistance) / (breakDistance - nearColorDistance);
            int color;
            color = blendColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_center), ContextCompat.getColor(getContext(), UiResources.color2.loading_side), ratio);
            sidePaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = measureWidth(widthMeasureSpec);
        int heightSize = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Wrap height fits the centre ball at its largest, diameter times (1 + shrinkFactor);
            // bigRadius 10 gives (int)(10 * 1.3 * 2 + 0.5) = 26 px plus padding, with the 0.5
            // rounding instead of truncating.
            result = getPaddingTop() + (int) (bigRadius * (shrinkFactor + 1) * 2 + 0.5f) + getPaddingBottom();
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Wrap width spans the loading sweep, where side balls reach 2 * maxDistance on each
            // side, plus one small diameter; maxDistance 60 and smallRadius 8 give 240 + 16 = 256
            // px plus padding.
            result = (int) (getPaddingLeft() + maxDistance * 2 * 2 + smallRadius * 2 + getPaddingRight());
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every frame so the centre follows the current size.
        prepare();
        switch (status) {
            case NO_STATUS:
                Log.d("load", "NO_STATUS:" + leftMoveDistance);
                // Side circles sit exactly under the centre ball, which is drawn last and covers
                // them when bigRadius exceeds smallRadius.
                canvas.drawCircle(centerBall.points[0], centerBall.points[1], smallRadius, sidePaint);
                canvas.drawCircle(centerBall.points[0], centerBall.points[1], smallRadius, sidePaint);
                canvas.drawCircle(centerBall.points[0], centerBall.points[1], bigRadius, centerPaint);
                break;
            // 下拉时两个小球从中间向两边移动.
            case PULL: {
                Log.d("load", "PULL:" + leftMoveDistance);
                // In PULL the offsets are distances outward from the centre, so both balls start
                // at the centre and spread to plus or minus maxDistance as progress grows.
                leftBall.points[0] = centerBall.points[0] - leftMoveDistance;
                leftBall.points[1] = centerBall.points[1];
                leftBall.radius = smallRadius;
                // Bridges go first, then side balls, then the centre ball, so each later layer
                // covers the bridge ends.
                drawConnector(canvas, leftBall, centerBall, curveFactor, stretchFactor, breakDistance);
                rightBall.points[0] = centerBall.points[0] + rightMoveDistance;
                rightBall.points[1] = centerBall.points[1];
                rightBall.radius = smallRadius;
                drawConnector(canvas, rightBall, centerBall, curveFactor, stretchFactor, breakDistance);

                // updateSideColor mutates the shared sidePaint, so it must run immediately before
                // each side circle is drawn.
                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.points[0] - leftMoveDistance, centerBall.points[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.points[0] + rightMoveDistance, centerBall.points[1], smallRadius, sidePaint);

                // Both calls paint the same colour at the same centre, so the larger circle, from
                // the nearer side ball, is what shows.
                drawCenterBall(canvas, leftBall, centerBall, breakDistance);
                drawCenterBall(canvas, rightBall, centerBall, breakDistance);
                break;
            }
            // 拉大的时候绘制两个小球从两边回来. 等待释放.
            case PRE_LOAD: {
                Log.d("load", "PRE_LOAD:" + leftMoveDistance);
                // Offsets count back from plus or minus maxDistance: PullAnimation drives left 0
                // to maxDistance and right 0 to 2 * maxDistance. With 60, left moves from -60 to
                // -120 and right from +60 to -60, which are the LOADING_RIGHT starting points.
                leftBall.points[0] = centerBall.points[0] - maxDistance - leftMoveDistance;
                leftBall.points[1] = centerBall.points[1];
                leftBall.radius = smallRadius;
                drawConnector(canvas, leftBall, centerBall, curveFactor, stretchFactor, breakDistance);
                rightBall.points[0] = centerBall.points[0] + maxDistance - rightMoveDistance;
                rightBall.points[1] = centerBall.points[1];
                rightBall.radius = smallRadius;
                drawConnector(canvas, rightBall, centerBall, curveFactor, stretchFactor, breakDistance);

                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.points[0] - maxDistance - leftMoveDistance, centerBall.points[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.points[0] + maxDistance - rightMoveDistance, centerBall.points[1], smallRadius, sidePaint);
                drawCenterBall(canvas, leftBall, centerBall, breakDistance);
                drawCenterBall(canvas, rightBall, centerBall, breakDistance);
                break;
            }
            // 加载中左右转.....所以先固定在右边.
            case LOADING_RIGHT: {
                Log.d("load", "LOADING_RIGHT:" + leftMoveDistance);
                // Both balls shift right by up to 3 * maxDistance: left from -2 * max to +max,
                // right from -max to +2 * max, ending where LOADING_LEFT starts.
                leftBall.points[0] = centerBall.points[0] - maxDistance * 2 + leftMoveDistance;
                leftBall.points[1] = centerBall.points[1];
                leftBall.radius = smallRadius;
                drawConnector(canvas, leftBall, centerBall, curveFactor, stretchFactor, breakDistance);
                rightBall.points[0] = centerBall.points[0] - maxDistance + rightMoveDistance;
                rightBall.points[1] = centerBall.points[1];
                rightBall.radius = smallRadius;
                drawConnector(canvas, rightBall, centerBall, curveFactor, stretchFactor, breakDistance);

                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.points[0] - maxDistance * 2 + leftMoveDistance, centerBall.points[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.points[0] - maxDistance + rightMoveDistance, centerBall.points[1], smallRadius, sidePaint);

                drawCenterBall(canvas, leftBall, centerBall, breakDistance);
                drawCenterBall(canvas, rightBall, centerBall, breakDistance);
                break;
            }
            case LOADING_LEFT: {
                Log.d("load", "LOADING_LEFT:" + leftMoveDistance);
                // Mirror of LOADING_RIGHT: left from +max to -2 * max, right from +2 * max to
                // -max, handing back to the LOADING_RIGHT start.
                leftBall.points[0] = centerBall.points[0] + maxDistance - leftMoveDistance;
                leftBall.points[1] = centerBall.points[1];
                leftBall.radius = smallRadius;
                drawConnector(canvas, leftBall, centerBall, curveFactor, stretchFactor, breakDistance);
                rightBall.points[0] = centerBall.points[0] + maxDistance * 2 - rightMoveDistance;
                rightBall.points[1] = centerBall.points[1];
                rightBall.radius = smallRadius;
                drawConnector(canvas, rightBall, centerBall, curveFactor, stretchFactor, breakDistance);

                updateSideColor(leftBall);
                canvas.drawCircle(centerBall.points[0] + maxDistance - leftMoveDistance, centerBall.points[1], smallRadius, sidePaint);
                updateSideColor(rightBall);
                canvas.drawCircle(centerBall.points[0] + maxDistance * 2 - rightMoveDistance, centerBall.points[1], smallRadius, sidePaint);

                drawCenterBall(canvas, leftBall, centerBall, breakDistance);
                drawCenterBall(canvas, rightBall, centerBall, breakDistance);
                break;
            }
        }
    }

    /**
     * Fills a closed bridge outline between ball1 and ball2: two cubic Bezier edges from
     * attachment points on ball1 to attachment points on ball2, joined by straight segments across
     * each ball. The curveFactor, stretchFactor and breakDistance parameters shadow the fields,
     * while the contact threshold below reads the bigRadius and smallRadius fields directly.
     */
    private void drawConnector(Canvas canvas, Ball ball1, Ball ball2, float curveFactor, float stretchFactor, float breakDistance) {

        // The rectangles only round-trip each ball's centre and radius into circleA, circleB,
        // radiusA and radiusB.
        RectF rectA = new RectF();
        rectA.left = ball1.points[0] - ball1.radius;
        rectA.top = ball1.points[1] - ball1.radius;
        rectA.right = rectA.left + ball1.radius * 2;
        rectA.bottom = rectA.top + ball1.radius * 2;
        RectF rectB = new RectF();
        rectB.left = ball2.points[0] - ball2.radius;
        rectB.top = ball2.points[1] - ball2.radius;
        rectB.right = rectB.left + ball2.radius * 2;
        rectB.bottom = rectB.top + ball2.radius * 2;

        float[] circleA = {rectA.centerX(), rectA.centerY()};
        float[] circleB = {rectB.centerX(), rectB.centerY()};

        float distance = getDistance(circleA, circleB);
        float radiusA = rectA.width() / 2;
        float radiusB = rectB.width() / 2;
        // Bails out on a zero radius, beyond breakDistance, or when one circle lies inside the
        // other (distance <= |rA - rB|), where acos((rA - rB) / distance) below would fall outside
        // its domain.
        if (radiusA == 0 || radiusB == 0) {
            return;
        }

        if (distance > breakDistance || distance <= Math.abs(radiusA - radiusB)) {
            return;
        }
        float angle1 = 0, angle2 = 0;
        // For overlapping circles the law of cosines gives the angle at each centre to the
        // intersection points; separate circles keep 0.
        if (distance < radiusA + radiusB) {
            angle1 = (float) Math.acos((radiusA * radiusA + distance * distance - radiusB * radiusB) / (2 * radiusA * distance));
            angle2 = (float) Math.acos((radiusB * radiusB + distance * distance - radiusA * radiusA) / (2 * radiusB * distance));
        }

        float[] u = {circleB[0] - circleA[0], circleB[1] - circleA[1]};
        // cosh is 1 while the balls touch and falls linearly to 1 - curveFactor at breakDistance;
        // radii 8 and 10, breakDistance 40 and distance 29 give 1 - (29 - 18) * 0.7 / 22 = 0.65.
        float cosh;
        if (distance <= bigRadius + smallRadius) {
            cosh = 1;
        } else {
            cosh = 1.0f - ((distance - (bigRadius + smallRadius)) * curveFactor / (breakDistance - (bigRadius + smallRadius)));
        }

        float angleBetweenCenters = (float) Math.atan2(u[1], u[0]);
        // Angle from the centre line to the outer common tangent points; cosh 1 attaches there,
        // and smaller cosh slides the attachment towards angle1 to narrow the neck.
        float angleZhengFu = (float) Math.acos((radiusA - radiusB) / distance);
        float angleForP1P2M = angleZhengFu - angle1;
        float angleP1 = angleBetweenCenters + angle1 + angleForP1P2M * cosh;
        float angleP2 = angleBetweenCenters - angle1 - angleForP1P2M * cosh;
        // Ball2's angles mirror this, measured from the direction pointing back at ball1
        // (angleBetweenCenters + PI).
        float angleQ1 = (float) (angleBetweenCenters + Math.PI - angle2 - (Math.PI - angle2 - angleZhengFu) * cosh);
        float angleQ2 = (float) (angleBetweenCenters - Math.PI + angle2 + (Math.PI - angle2 - angleZhengFu) * cosh);

        float[] p1 = polarOffset(angleP1, radiusA);
        float[] p2 = polarOffset(angleP2, radiusA);
        float[] q1 = polarOffset(angleQ1, radiusB);
        float[] q2 = polarOffset(angleQ2, radiusB);

        float[] startPoint = {p1[0] + circleA[0], p1[1] + circleA[1]};
        float[] endPoint1 = {p2[0] + circleA[0], p2[1] + circleA[1]};
        float[] endPoint2 = {q1[0] + circleB[0], q1[1] + circleB[1]};
        float[] endPoint3 = {q2[0] + circleB[0], q2[1] + circleB[1]};

        // Handle length is radius times controlRatio: cosh * stretchFactor capped by the
        // start-to-end span over the radius sum, then scaled by multiplier when centres are closer
        // than half the radius sum, e.g. radius sum 18 and distance 6 give 12 / 18.
        float maxControlPointLength = vectorLength(new float[]{startPoint[0] - endPoint2[0], startPoint[1] - endPoint2[1]}) / (radiusA + radiusB);
        float multiplier = Math.min(1, distance * 2 / (radiusA + radiusB));
        float controlRatio = Math.min(cosh * stretchFactor, maxControlPointLength) * multiplier;
        float r1 = radiusA * controlRatio;
        float r2 = radiusB * controlRatio;

        // Each handle is turned a quarter turn from its attachment radius, along the circle's
        // tangent, so the curve leaves the ball smoothly.
        float[] controlPoint1 = polarOffset(angleP1 - 1.5707964f, r1);
        float[] controlPoint2 = polarOffset(angleQ1 + 1.5707964f, r2);

        float[] controlPoint3 = polarOffset(angleQ2 - 1.5707964f, r2);
        float[] controlPoint4 = polarOffset(angleP2 + 1.5707964f, r1);

        // Outline order: p1, curve to q1, straight to q2, curve back to p2, straight to p1.
        path.reset();
        path.moveTo(startPoint[0], startPoint[1]);
        //对接点处画贝塞尔曲线
        path.cubicTo(startPoint[0] + controlPoint1[0], startPoint[1] + controlPoint1[1], endPoint2[0] + controlPoint2[0],
                endPoint2[1] + controlPoint2[1], endPoint2[0], endPoint2[1]);
        //上面的连接点连到下面的连接点
        path.lineTo(endPoint3[0], endPoint3[1]);

        //对接点处画贝塞尔曲线
        path.cubicTo(endPoint3[0] + controlPoint3[0], endPoint3[1] + controlPoint3[1], endPoint1[0] + controlPoint4[0],
                endPoint1[1] + controlPoint4[1], endPoint1[0], endPoint1[1]);

        //连接到对接后的点
        path.lineTo(startPoint[0], startPoint[1]);
        path.close();

        // 合并路径
        pathPaint.setColor(ContextCompat.getColor(getContext(), UiResources.color2.loading_center));
        canvas.drawPath(path, pathPaint);
    }

    /**
     * Draws the centre ball at this.centerBall scaled by 1 + shrinkFactor * (1 - distance /
     * breakDistance) when tmpBall is within breakDistance, otherwise at its own radius;
     * breakDistance 40 and distance 20 give 1 + 0.3 * 0.5 = 1.15.
     */
    private void drawCenterBall(Canvas canvas, Ball tmpBall, Ball centerBall, float breakDistance) {
        float distance = Math.abs(getDistance(tmpBall.points, centerBall.points));
        float bigRadius = centerBall.radius;
        if (distance > breakDistance) {
            canvas.drawCircle(this.centerBall.points[0], this.centerBall.points[1], bigRadius, centerPaint);
        } else {
            float factor1 = (1.0f - distance / breakDistance);
            float factor2 = 1 + shrinkFactor * factor1;
            canvas.drawCircle(this.centerBall.points[0], this.centerBall.points[1], bigRadius * factor2, centerPaint);
        }
    }

    public void setStatus(int status) {
        // Status is stored before the switch so the first animated frame already uses the new
        // branch; PULL zeroes both offsets, and values without a case only change the drawing
        // branch.
        this.status = status;
        switch (status) {
            case PULL:
                rightMoveDistance = 0;
                leftMoveDistance = 0;
                break;
            case PRE_LOAD:
                startPullAnimation();
                break;
            case LOADING_RIGHT:
                startLoadingRightAnimation();
                break;
            case LOADING_LEFT:
                startLoadingLeftAnimation();
                break;
        }
    }

    public void setRunnable(boolean running) {
        // running is written before clearAnimation, so any end callback raised afterwards sees
        // false and chains no further sweep.
        this.running = running;
        if (!running) {
            clearAnimation();
        }
    }

    public void prepare() {
        // Integer halves of the size, e.g. width 257 gives centre x 128; the centre radius is
        // reset to bigRadius on every frame.
        centerBall.points[0] = this.getWidth() / 2;
        centerBall.points[1] = this.getHeight() / 2;
        centerBall.radius = bigRadius;
    }

    public void setLeftMoveDistance(float distance) {
        // Redraws only when the value changes, so repeated progress with an equal value schedules
        // no frame.
        if (this.leftMoveDistance != distance) {
            this.leftMoveDistance = distance;
            invalidate();
        }
    }

    public void setRightMoveDistance(float distance) {
        if (this.rightMoveDistance != distance) {
            this.rightMoveDistance = distance;
            invalidate();
        }
    }

    private float getDistance(float[] a, float[] b) {
        // Euclidean distance between two points stored as {x, y}.
        return (float) Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]));
    }

    private float[] polarOffset(float theta, float r) {
        // Vector of length r at angle theta radians from the positive x axis; canvas y grows
        // downward, so positive angles turn clockwise on screen.
        double dx = r * Math.cos(theta);
        double dy = r * Math.sin(theta);
        return new float[]{(float) dx, (float) dy};
    }

    private float vectorLength(float v[]) {
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1]);
    }

    /**
     * Adapter with empty callbacks so the listeners below override only onAnimationEnd.
     */
    abstract class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    //两侧小球移向中间, 结束后进入左右往返的加载动画.
    private void startPullAnimation() {
        animation = new PullAnimation();
        animation.setDuration(moveDuration);
        animation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // When stopped, both offsets return to 0, so the next PRE_LOAD frame draws the
                // side balls at plus or minus maxDistance.
                if (running) {
                    setStatus(LOADING_RIGHT);
                    startLoadingRightAnimation();
                } else {
                    leftMoveDistance = rightMoveDistance = 0;
                }
            }
        });
        startAnimation(animation);
    }

    final void startLoadingRightAnimation() {
        // AnimationSet(true) shares the accelerate-decelerate interpolator with both children. The
        // left move starts 200 ms late, so the right ball leads and the set lasts moveDuration +
        // 200 ms, 1400 ms by default. Constructing each move animation zeroes its offset.
        AnimationSet rightAnimation = new AnimationSet(true);
        animation = new LeftMoveAnimation();
        animation.setDuration(moveDuration);
        animation.setStartOffset(200);
        rightAnimation.addAnimation(animation);
        animation = new RightMoveAnimation();
        animation.setDuration(moveDuration);
        rightAnimation.addAnimation(animation);
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (running) {
                    setStatus(LOADING_LEFT);
                } else {
                    leftMoveDistance = rightMoveDistance = 0;
                }
            }
        });
        startAnimation(rightAnimation);
    }

    private void startLoadingLeftAnimation() {
        // Same set as the right sweep, except the right move is delayed 200 ms so the left ball
        // leads.
        AnimationSet rightAnimation = new AnimationSet(true);
        animation = new LeftMoveAnimation();
        animation.setDuration(moveDuration);
        rightAnimation.addAnimation(animation);
        animation = new RightMoveAnimation();
        animation.setDuration(moveDuration);
        animation.setStartOffset(200);
        rightAnimation.addAnimation(animation);
        rightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimation.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (running) {
                    setStatus(LOADING_RIGHT);
                }
            }
        });
        startAnimation(rightAnimation);
    }

    /**
     * Mutable position {x, y} in view pixels plus a radius.
     */
    private class Ball {
        float[] points = new float[2];
        float radius;
    }

    /**
     * Right offset grows twice as fast as the left: at interpolatedTime 0.5 with maxDistance 60,
     * left is 30 and right 60.
     */
    private class PullAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            leftMoveDistance = maxDistance * interpolatedTime;
            rightMoveDistance = maxDistance * 2 * interpolatedTime;
            RefreshLoading.this.invalidate();
        }
    }

    /**
     * Offset grows to 3 * maxDistance, the full distance of one sweep; the constructor zeroes it
     * so the set starts from the sweep's origin.
     */
    private class RightMoveAnimation extends Animation {
        public RightMoveAnimation() {
            rightMoveDistance = 0;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            rightMoveDistance = maxDistance * interpolatedTime * 3;
            RefreshLoading.this.invalidate();
        }
    }

    /**
     * Left counterpart of RightMoveAnimation, also covering 3 * maxDistance from a zeroed start.
     */
    private class LeftMoveAnimation extends Animation {
        public LeftMoveAnimation() {
            leftMoveDistance = 0;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            leftMoveDistance = maxDistance * interpolatedTime * 3;
            RefreshLoading.this.invalidate();
        }
    }

    /**
     * Owners scale pull progress against this value.
     */
    public float getMaxDistance() {
        return maxDistance;
    }

    /**
     * 颜色渐变
     * Color是一个int类型的值，包含Alpha，Red，Green，Blue四部分，每部分占8个bit
     * 比如说黑色，int值为-16777216,转换为16进制就是FF000000,
     * 为了计算渐变过程中的颜色值，需要从int中解析出argb4个值
     *
     * @param colorStart 开始的颜色
     * @param colorEnd   结束的颜色
     * @param ratio      1是结束值。。。0开始值
     */

    private int blendColor(int colorStart, int colorEnd, float ratio) {
        // Each 8-bit channel is extracted by shift and mask, moved ratio of the way towards the
        // end channel with truncation, then packed back; start red 32, end red 160 and ratio 0.25
        // give 32 + (int)(128 * 0.25) = 64.
        int a = (colorStart >> 24) & 0xff;
        int r = (colorStart >> 16) & 0xff;
        int g = (colorStart >> 8) & 0xff;
        int b = (colorStart & 0xff);
        a = a + (int) ((((colorEnd >> 24) & 0xff) - a) * ratio);
        r = r + (int) ((((colorEnd >> 16) & 0xff) - r) * ratio);
        g = g + (int) ((((colorEnd >> 8) & 0xff) - g) * ratio);
        b = b + (int) ((((colorEnd) & 0xff) - b) * ratio);
        return b | a << 24 | r << 16 | g << 8;
    }
}
