/*
 * Draws an animated on/off switch made of three parts: a rounded track whose color blends toward
 * the tint as the knob slides right, an inner rounded area that collapses when the switch is on or
 * pressed, and a knob that widens while touched. Three ObjectAnimators drive the rates
 * knobMoveRate, innerContentRate and knobExpandRate through Property wrappers. onDraw turns those
 * rates into geometry from values set in onMeasure. Touches pass through onTouchEvent, which
 * settles drags on release, and then a GestureDetector whose listener handles press, tap and drag.
 * setCheckedWithAnimation changes the state from code, and animated changes made while detached
 * wait for onAttachedToWindow.
 */
package com.ralsavex.uilib.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ralsavex.uilib.UiResources;

public class ZZSwitchView extends View {
    /**
     * Either listener can veto a press through isToggleBlocked; both hear state changes, and the
     * second also learns whether a touch caused it.
     */
    private SwitchCheckedListener checkedListener;
    private SwitchStateListener stateListener;
    /**
     * Knob width bounds in pixels, set in onMeasure; knobExpandRate interpolates between them.
     */
    private float maxKnobWidth;
    private float minKnobWidth;
    /**
     * Rates run from 0 to 1. For expand, 0 is a round knob and 1 a fully widened one. For move, 0
     * puts the knob at the left end and 1 at the right.
     */
    private float knobExpandRate;
    private float knobMoveRate;
    /**
     * Where the knob is heading while a finger is down. It can differ from checked until release
     * commits it.
     */
    private boolean targetChecked;
    private boolean checked;
    /**
     * Snapshot taken on touch down, or before a deferred animated change. Listeners fire only
     * when the final state differs from it.
     */
    private boolean checkedAtDown;
    private float innerContentWidth;
    private float innerContentHeight;
    /**
     * Half the measured width and height; a drag past centerX sets the target to on.
     */
    private int centerX;
    private int centerY;
    /**
     * Track corner radius: half the height minus the shadow margin, so the track ends are
     * semicircles.
     */
    private float cornerRadius;
    private int height;
    private int width;
    private final long animationDuration = 200L;
    /**
     * Inner area scale: 1 fills the track interior and 0 collapses it to the center. It starts at
     * 1 with knobMoveRate 0, so a new switch looks off.
     */
    private float innerContentRate = 1f;
    /**
     * Set when an animated change arrives while detached; onAttachedToWindow replays it.
     */
    private boolean pendingCheckedRestore = false;
    private boolean isAttachedToWindow = false;

    /**
     * Property wrappers let ObjectAnimator call the private rate setters. Each setter invalidates
     * the view, so every animation frame redraws.
     */
    private Property<ZZSwitchView, Float> innerContentProperty = new Property<ZZSwitchView, Float>(Float.class, "innerBound") {
        @Override
        public Float get(ZZSwitchView object) {
            return getRate(object);
        }

        @Override
        public void set(ZZSwitchView object, Float value) {
            setRate(object, value);
        }

        public void setRate(ZZSwitchView object, Float value) {
            object.setInnerContentRate(value);
        }

        public Float getRate(ZZSwitchView object) {
            return object.getInnerContentRate();
        }
    };

    private Property<ZZSwitchView, Float> knobExpandProperty = new Property<ZZSwitchView, Float>(Float.class, "knobExpand") {
        @Override
        public Float get(ZZSwitchView object) {
            return getRate(object);
        }

        @Override
        public void set(ZZSwitchView object, Float value) {
            setRate(object, value);
        }

        public void setRate(ZZSwitchView object, Float value) {
            object.setKnobExpandRate(value);
        }

        public Float getRate(ZZSwitchView object) {
            return object.getKnobExpandRate();
        }
    };

    private Property<ZZSwitchView, Float> knobMoveProperty = new Property<ZZSwitchView, Float>(Float.class, "knobMove") {
        @Override
        public Float get(ZZSwitchView object) {
            return getRate(object);
        }

        @Override
        public void set(ZZSwitchView object, Float value) {
            setRate(object, value);
        }

        public void setRate(ZZSwitchView object, Float value) {
            object.setKnobMoveRate(value);
        }

        public Float getRate(ZZSwitchView object) {
            return object.getKnobMoveRate();
        }
    };

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A false return passes out of onTouchEvent, so the view gets no more events of this
            // gesture and no tap or drag handling runs.
            if (!isEnabled()) {
                return false;
            }
            if (null != checkedListener && checkedListener.isToggleBlocked()) {
                return false;
            }
            if (null != stateListener && stateListener.isToggleBlocked()) {
                return false;
            }

            checkedAtDown = checked;

            // Press feedback: the inner area collapses and the knob widens, each starting from its
            // current rate so an interrupted animation continues without a jump.
            innerContentAnimator.setFloatValues(innerContentRate, 0);
            innerContentAnimator.start();
            knobExpandAnimator.setFloatValues(knobExpandRate, 1);
            knobExpandAnimator.start();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // If no drag moved targetChecked away from the state at press, the tap toggles it.
            // Example: off at down with no drag gives target false, equal to snapshot false, so
            // both flip to true.
            checked = targetChecked;
            if (checkedAtDown == checked) {
                checked = !checked;
                targetChecked = !targetChecked;
            }

            if (targetChecked) {
                knobMoveAnimator.setFloatValues(knobMoveRate, 1);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 0);
                innerContentAnimator.start();
            } else {
                knobMoveAnimator.setFloatValues(knobMoveRate, 0);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 1);
                innerContentAnimator.start();
            }
            // The knob shrinks back in every case. Listeners hear of the change, with byUser true,
            // only when it differs from the snapshot.
            knobExpandAnimator.setFloatValues(knobExpandRate, 0);
            knobExpandAnimator.start();
            if (checked != checkedAtDown) {
                if (null != stateListener) {
                    stateListener.onCheckedChanged(checked, true);
                }
                if (null != checkedListener) {
                    checkedListener.onCheckedChanged(checked);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The knob follows whichever side of the center line the finger is on. Animators start
            // only when the side changes, not on every scroll event.
            if (e2.getX() > centerX) {
                if (!targetChecked) {
                    targetChecked = !targetChecked;
                    knobMoveAnimator.setFloatValues(knobMoveRate, 1);
                    knobMoveAnimator.start();
                    innerContentAnimator.setFloatValues(innerContentRate, 0);
                    innerContentAnimator.start();
                }
            } else {
                if (targetChecked) {
                    targetChecked = !targetChecked;
                    // Moving back to off leaves the inner area collapsed; the release handling in
                    // onTouchEvent expands it again.
                    knobMoveAnimator.setFloatValues(knobMoveRate, 0);
                    knobMoveAnimator.start();
                }
            }
            return true;
        }
    };

    private int tintColor;
    private int defaultTintColor;
    private RectF knobRect;
    private int outerStrokeWidth;
    private RectF innerRect;
    private int shadowSpace;
    private Paint paint;
    private RectF shadowRect;
    private ObjectAnimator innerContentAnimator;
    private ObjectAnimator knobExpandAnimator;
    private ObjectAnimator knobMoveAnimator;
    private GestureDetector gestureDetector;

    public ZZSwitchView(Context context) {
        this(context, null);
    }

    public ZZSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The tint defaults to a library color. Stroke and shadow margin default to 1.5 dp and 5
        // dp, converted to pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.Styleable.ZZSwitchView);
        tintColor = typedArray.getColor(UiResources.Styleable.ZZSwitchView_tintColor,
                context.getResources().getColor(UiResources.ColorRes2.colorMain));
        // Kept so setEnabled can restore the full tint after showing a faded one.
        defaultTintColor = tintColor;
        int defaultOutStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.getResources().getDisplayMetrics());
        int defaultShadowSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
        outerStrokeWidth = typedArray.getDimensionPixelOffset(UiResources.Styleable.ZZSwitchView_outerStrokeWidth, defaultOutStrokeWidth);
        shadowSpace = typedArray.getDimensionPixelOffset(UiResources.Styleable.ZZSwitchView_shadowSpace, defaultShadowSpace);
        typedArray.recycle();
        knobRect = new RectF();
        innerRect = new RectF();
        shadowRect = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a press held still still ends in onSingleTapUp and toggles.
        gestureDetector.setIsLongpressEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Paint shadow layers on shapes are not drawn under hardware acceleration on older
            // platform versions, so this view renders in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The start and end values given here are replaced through setFloatValues before each
        // start.
        innerContentAnimator = ObjectAnimator.ofFloat(this, innerContentProperty, innerContentRate, 1f);
        innerContentAnimator.setDuration(animationDuration);
        innerContentAnimator.setInterpolator(new DecelerateInterpolator());
        knobExpandAnimator = ObjectAnimator.ofFloat(this, knobExpandProperty, knobExpandRate, 1f);
        knobExpandAnimator.setDuration(animationDuration);
        knobExpandAnimator.setInterpolator(new DecelerateInterpolator());
        knobMoveAnimator = ObjectAnimator.ofFloat(this, knobMoveProperty, knobMoveRate, 1f);
        knobMoveAnimator.setDuration(animationDuration);
        knobMoveAnimator.setInterpolator(new DecelerateInterpolator());
    }

    public void setOnCheckedChangeListener(SwitchCheckedListener listener) {
        checkedListener = listener;
    }

    public void setOnCheckedChangeListener2(SwitchStateListener listener) {
        stateListener = listener;
    }

    private void setInnerContentRate(float rate) {
        this.innerContentRate = rate;
        invalidate();
    }

    private float getInnerContentRate() {
        return innerContentRate;
    }

    private void setKnobExpandRate(float rate) {
        this.knobExpandRate = rate;
        invalidate();
    }

    private float getKnobExpandRate() {
        return knobExpandRate;
    }

    private void setKnobMoveRate(float rate) {
        this.knobMoveRate = rate;
        invalidate();
    }

    private float getKnobMoveRate() {
        return knobMoveRate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Replays a change made while detached. Listeners hear of it (byUser false) only if it
        // differs from the state recorded before the deferred change.
        if (pendingCheckedRestore) {
            targetChecked = checked;
            if (targetChecked) {
                knobMoveAnimator.setFloatValues(knobMoveRate, 1);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 0);
                innerContentAnimator.start();
            } else {
                knobMoveAnimator.setFloatValues(knobMoveRate, 0);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 1);
                innerContentAnimator.start();
            }
            knobExpandAnimator.setFloatValues(knobExpandRate, 0);
            knobExpandAnimator.start();
            if (checked != checkedAtDown) {
                if (null != stateListener) {
                    stateListener.onCheckedChanged(checked, false);
                }
                if (null != checkedListener) {
                    checkedListener.onCheckedChanged(checked);
                }
            }
            // Clearing the flag lets the next detached change take a fresh snapshot.
            pendingCheckedRestore = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is raised to at least a third of the width. Example: width 300 and height 60 give
        // a ratio of 0.2, so height becomes 99.
        if ((float) height / width < 0.33333f) {
            height = (int) (width * 0.33333f);
            super.setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
        }
        centerX = width >> 1;
        centerY = height >> 1;
        cornerRadius = centerY - shadowSpace;
        // The inner area and the knob are inset on every side by the stroke width plus the shadow
        // margin.
        innerRect.left = outerStrokeWidth + shadowSpace;
        innerRect.top = outerStrokeWidth + shadowSpace;
        innerRect.right = width - outerStrokeWidth - shadowSpace;
        innerRect.bottom = height - outerStrokeWidth - shadowSpace;
        innerContentWidth = innerRect.width();
        innerContentHeight = innerRect.height();
        knobRect.left = outerStrokeWidth + shadowSpace;
        knobRect.top = outerStrokeWidth + shadowSpace;
        // The knob starts as a square at the left end, with a side equal to the inset height.
        knobRect.right = height - outerStrokeWidth - shadowSpace;
        knobRect.bottom = height - outerStrokeWidth - shadowSpace;
        minKnobWidth = knobRect.height();
        // The widest knob is 70% of the width, capped at 1.25 times the round knob. Example: width
        // 300, height 99 and inset 13 give a knob side of 73 and a maximum of min(210, 91.25) =
        // 91.25.
        maxKnobWidth = 0.7f * width;
        if (maxKnobWidth > 1.25f * knobRect.width()) {
            maxKnobWidth = 1.25f * knobRect.width();
        }
    }

    public void setChecked(boolean check) {
        setCheckedWithAnimation(check, false);
    }

    public void setCheckedWithAnimation(boolean check, boolean animation) {
        // An unchanged state returns before any listener call.
        if (checked == check) {
            return;
        }

        // Only animated changes are deferred while detached; a non-animated change applies at
        // once. The snapshot is taken only on the first deferred change. So false, then true, then
        // false while detached replays with no listener call.
        if (!isAttachedToWindow && animation) {
            if (!pendingCheckedRestore) {
                checkedAtDown = checked;
            }
            pendingCheckedRestore = true;
            checked = check;
            return;
        }

        checked = check;
        targetChecked = checked;
        if (!animation) {
            // Running animations are cancelled first so they cannot overwrite the rates set
            // directly below.
            knobMoveAnimator.cancel();
            innerContentAnimator.cancel();
            knobExpandAnimator.cancel();
            if (checked) {
                setKnobMoveRate(1);
                setInnerContentRate(0);
            } else {
                setKnobMoveRate(0);
                setInnerContentRate(1);
            }
            setKnobExpandRate(0);
        } else {
            if (targetChecked) {
                knobMoveAnimator.setFloatValues(knobMoveRate, 1);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 0);
                innerContentAnimator.start();
            } else {
                knobMoveAnimator.setFloatValues(knobMoveRate, 0);
                knobMoveAnimator.start();
                innerContentAnimator.setFloatValues(innerContentRate, 1);
                innerContentAnimator.start();
            }
            knobExpandAnimator.setFloatValues(knobExpandRate, 0);
            knobExpandAnimator.start();
        }
        // Code-driven changes report byUser false.
        if (null != stateListener) {
            stateListener.onCheckedChanged(checked, false);
        }
        if (null != checkedListener) {
            checkedListener.onCheckedChanged(checked);
        }
    }

    public void setTintColor(int color) {
        tintColor = color;
        defaultTintColor = tintColor;
    }

    public int getTintColor() {
        return tintColor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // Release or cancel settles a drag. This runs before the detector sees the event, so a
        // plain tap is unchanged here and is toggled afterwards by onSingleTapUp. Example:
        // dragging from off past the center leaves targetChecked true, so checked becomes true and
        // listeners hear it once.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!targetChecked) {
                // New 300 ms animators replace the fields, so later animations started through
                // these fields run for 300 ms instead of animationDuration.
                innerContentAnimator = ObjectAnimator.ofFloat(ZZSwitchView.this, innerContentProperty, innerContentRate, 1f);
                innerContentAnimator.setDuration(300);
                innerContentAnimator.setInterpolator(new DecelerateInterpolator());
                innerContentAnimator.start();
            }
            knobExpandAnimator = ObjectAnimator.ofFloat(ZZSwitchView.this, knobExpandProperty, knobExpandRate, 0);
            knobExpandAnimator.setDuration(300);
            knobExpandAnimator.setInterpolator(new DecelerateInterpolator());
            knobExpandAnimator.start();
            checked = targetChecked;
            if (checked != checkedAtDown) {
                if (null != stateListener) {
                    stateListener.onCheckedChanged(checked, true);
                }
                if (null != checkedListener) {
                    checkedListener.onCheckedChanged(checked);
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            tintColor = defaultTintColor;
        } else {
            // The disabled tint is halfway between the tint and white; a channel of 0x00 becomes
            // 0x7f.
            tintColor = blendColor(0.5f, defaultTintColor, 0xffffffff);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inner area is scaled around the view center by innerContentRate.
        float innerTranslateX = innerContentWidth / 2 * innerContentRate;
        float innerTranslateY = innerContentHeight / 2 * innerContentRate;
        innerRect.left = centerX - innerTranslateX;
        innerRect.top = centerY - innerTranslateY;
        innerRect.right = centerX + innerTranslateX;
        innerRect.bottom = centerY + innerTranslateY;

        // Whichever edge is kept, the width becomes knobCurrentWidth. The position is then
        // recomputed from knobMoveRate.
        float knobCurrentWidth = minKnobWidth + (maxKnobWidth - minKnobWidth) * knobExpandRate;
        if (knobRect.left + knobRect.width() / 2 > centerX) {
            knobRect.left = knobRect.right - knobCurrentWidth;
        } else {
            knobRect.right = knobRect.left + knobCurrentWidth;
        }
        float knobFixedWidth = knobRect.width();
        // The distance the knob travels between the two insets. Example: width 300, inset 13 and
        // knob 73 give 201, so rate 1 puts the knob at 214..287.
        float moveDistance = (this.width - knobFixedWidth) - (shadowSpace + outerStrokeWidth) * 2;
        int endColor = 0xffeeeeee;
        // The track color goes from the fixed off color at rate 0 to the tint at rate 1.
        int backgroundColor = blendColor(knobMoveRate, endColor, tintColor);
        knobRect.left = (shadowSpace + outerStrokeWidth) + moveDistance * knobMoveRate;
        knobRect.right = knobRect.left + knobFixedWidth;
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Drawing order matters: track, then inner area, then knob fill with shadow, then knob
        // outline on top.
        drawRoundRectArea(shadowSpace, shadowSpace, width - shadowSpace, height - shadowSpace, cornerRadius, canvas, paint);
        paint.setColor(0xffeeeeee);
        canvas.drawRoundRect(innerRect, innerRect.height() / 2, innerRect.height() / 2, paint);
        paint.setShadowLayer(2, 0, shadowSpace >> 2, isEnabled() ? 0x20000000 : 0x10000000);
        paint.setColor(0xffffffff);
        canvas.drawRoundRect(knobRect, cornerRadius - outerStrokeWidth, cornerRadius - outerStrokeWidth, paint);
        // The shadow is cleared before the outline so only the knob fill casts one. The shared
        // paint keeps its state into the next draw.
        paint.setShadowLayer(0, 0, 0, 0);
        paint.setColor(0xffeeeeee);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        canvas.drawRoundRect(knobRect, cornerRadius - outerStrokeWidth, cornerRadius - outerStrokeWidth, paint);
    }

    private void drawRoundRectArea(float left, float top, float right, float bottom, float cornerRadius, Canvas canvas, Paint paint) {
        shadowRect.left = left;
        shadowRect.top = top;
        shadowRect.right = right;
        shadowRect.bottom = bottom;
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, paint);
    }

    /**
     * Blends each channel linearly from startColor at rate 0 to endColor at rate 1, truncating
     * fractions and forcing alpha to opaque.
     */
    private int blendColor(float rate, int startColor, int endColor) {
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = (startColor) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = (endColor) & 0xff;
        return 0xff000000 | ((startR + (int) (rate * (endR - startR))) << 16) | ((startG + (int) (rate * (endG - startG))) << 8) | (startB + (int) (rate * (endB - startB)));
    }

    /**
     * Receives the new state. Returning true from isToggleBlocked makes a press be ignored.
     */
    public interface SwitchCheckedListener {
        void onCheckedChanged(boolean energy);

        boolean isToggleBlocked();
    }

    /**
     * byUser is true for touch-driven changes and false for setChecked calls and for replays after
     * attach.
     */
    public interface SwitchStateListener {
        void onCheckedChanged(boolean energy, boolean byUser);

        boolean isToggleBlocked();
    }
}
