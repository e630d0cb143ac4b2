/*
 * Shrinks a single-line text view's text so that it fits its width. The constructor reads
 * maxTextLength, fixes a 1dp minimum, and builds a SizeTester that measures the transformed text
 * at a candidate size on a private TextPaint copy. Size setters, text and size changes, and every
 * measure pass call autoFit. autoFit works out the available width and hands the wanted size to
 * applyTextSize. applyTextSize either keeps that size or binary-searches between the minimum and
 * it. Calls made before the constructor finishes stop early through mInitialized.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dortefen.lego.util.StringUtils;
import com.ralsavex.uilib.R;
import com.ralsavex.util.impl.AppUtils;

/**
 * This is a simple class that just has the TextView shrink text to make it fit.  It doesn't
 * do any other fancy resizing.<br/>
 * <ul>
 * <li>能够根据空间大小，文字的长度来动态改变文字的大小</li>
 * </ul>
 *
 */
public class AutoResizeTextView extends ZZTextView {
    private static final int NO_LINE_LIMIT = -1;

    /**
     * Returns a negative value when text drawn at the given pixel size fits availableWidth, and a
     * positive one otherwise; the implementation here never returns zero.
     */
    private interface SizeTester {
        int compareSize(int size);
    }

    /**
     * 字体大小测试类
     */
    private SizeTester sizeTester;

    /**
     * Min TextSize
     */
    private float minTextSize;

    /**
     * 初始字体大小
     */
    private float textSize;

    /**
     * 文字显示的最大宽度，包括了padding
     */
    private int maxTextLength = NO_LINE_LIMIT;

    /**
     * 可用的宽度
     */
    private int availableWidth;

    /**
     * 用于检测宽度
     */
    private TextPaint mPaint;

    /**
     * Has init?
     */
    private boolean mInitialized = false;

    public AutoResizeTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取 maxTextLength 属性
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView, defStyleAttr, 0);
            // The dimension is read in pixels and truncated to int; when the attribute is absent,
            // the -1 default keeps the width limit off.
            maxTextLength = (int) typedArray.getDimension(R.styleable.AutoResizeTextView_maxTextLength, NO_LINE_LIMIT);
            typedArray.recycle();
        }
        // 获取最小和原始的字体大小
        minTextSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // textSize holds the wanted size in pixels; a style size no bigger than 1dp is replaced by
        // 30dp, e.g. 90px on a 3x screen.
        textSize = getTextSize();
        setSingleLine();
        if (textSize <= minTextSize) {
            textSize = AppUtils.getDisplayHelper().dp2px(30f);
        }
        // Candidate sizes are tried on this copy, so measuring never changes the view's own paint.
        mPaint = new TextPaint(getPaint());
        mPaint.setTextSize(textSize);

        sizeTester = new SizeTester() {
            @Override
            public int compareSize(int size) {
                // 将 TextSize 设置成 size
                mPaint.setTextSize(size);
                // 获取经过转换后的文本内容
                TransformationMethod method = getTransformationMethod();
                String text;
                if (method != null) {
                    text = method.getTransformation(getText(), AutoResizeTextView.this).toString();
                } else {
                    text = getText().toString();
                }
                // 判断宽度
                if (availableWidth > mPaint.measureText(text)) {
                    return -1;
                }
                return 1;
            }
        };
        mInitialized = true;
    }

    @Override
    public void setTextSize(float size) {
        textSize = size;
        autoFit();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        autoFit();
    }

    /**
     * 设置最小字体大小
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        autoFit();
    }

    /**
     * 设置最大文字宽度
     */
    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        setMaxWidth(this.maxTextLength);
        autoFit();
    }

    /**
     * 根据实际宽度找到最佳的字体大小
     */
    private void autoFit() {
        // Until the constructor has finished, sizeTester is null, so any call that arrives earlier
        // stops here.
        if (!mInitialized) {
            return;
        }
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The view is not yet measured, or padding takes all of its width, so there is nothing to
        // fit against.
        if (availableWidth <= 0) {
            return;
        }
        // A positive maxTextLength less padding replaces the measured width; e.g. a 200px limit
        // with 10px padding on each side gives 180px, even if the view is wider.
        int maxWidth = (maxTextLength - getPaddingLeft() - getPaddingRight());
        if (maxWidth > 0) {
            availableWidth = maxWidth;
        }
        // Fractional sizes are truncated to whole pixels before testing.
        int targetSize = (int) textSize;
        applyTextSize(targetSize);
    }

    /**
     * 设置字体大小，放不下时查找合适的字体大小
     */
    private void applyTextSize(int targetTextSize) {
        // When the wanted size already fits, it is used as is, except that Spanned text above 1px
        // is set one pixel smaller.
        if (sizeTester.compareSize(targetTextSize) < 0) {
            if (getText() instanceof Spanned && targetTextSize > 1) {
                targetTextSize--;
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        } else {
            // 最佳的 textSize
            int bestSize = findBestSize((int) minTextSize, targetTextSize, sizeTester);
            if (getText() instanceof Spanned && bestSize > 1) {
                bestSize--;
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
        }
    }

    /**
     * 二分查找能放下文字的字体大小
     */
    private int findBestSize(int low, int high, SizeTester sizeTester) {
        // Trace with low 1 and high 20, where sizes up to 12 fit: mid 10 fits (lastBest 1, low
        // 11); mid 15 fails (high and lastBest 14); mid 12 fits (lastBest 11, low 13); mid 13
        // fails (high and lastBest 12); the loop ends and returns 12.
        int lastBest = low;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            int cmp = sizeTester.compareSize(mid);

            if (cmp < 0) {
                lastBest = low;
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
                lastBest = high;
            } else {
                return mid;
            }
        }
        return lastBest;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only views with a positive maxTextLength refit on text change; null or empty text is
        // skipped.
        if (maxTextLength <= 0 || text == null || StringUtils.isEmpty(text.toString())) {
            return;
        }
        autoFit();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // A size change refits only when there is a width limit and the width itself changed.
        if (maxTextLength <= 0) {
            return;
        }
        if (width != oldwidth) {
            autoFit();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This refits after every measure pass, whatever maxTextLength is, so availableWidth comes
        // from the latest measured width.
        autoFit();
    }

}
