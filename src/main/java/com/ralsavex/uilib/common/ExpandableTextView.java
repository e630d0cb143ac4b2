/*
 * A TextView that shows its text shortened to a set number of lines, ending in an ellipsis and a
 * tappable expand hint, and shows the full text with a tappable shrink hint once expanded. setText
 * keeps the caller's full text and the buffer type, and every display update rebuilds the shown
 * text from them with getNewTextByConfig, based on the current expandState and the width available
 * for text. The view's click listener and the hint span both reach toggle, which flips
 * expandState, notifies the ExpandListener and rebuilds the text. A one-shot global layout
 * listener rebuilds the text once the width is known, because an earlier setText may have had no
 * width to measure with. SpanTouchHandler tracks the pressed state of the hint span so that it can
 * draw a pressed background.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

import java.lang.reflect.Field;

/**
 * 可自动判断是否超过maxline，超过则显示展开或者收起的文本view，支持自定义展开或者收起文案
 * 支持混合排出省略号，展开提示，收起提示，间隔文案，判断可用宽度时自动计算剩余宽度
 *
 * <p>
 * 需要调用 setText(CharSequence, BufferType) 方法
 */
public class ExpandableTextView extends TextView {
    /* 默认可弹出展开文案颜色 */
    private static final int defaultExpandHintColor = AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.zzBlueColorForLink);
    /* 默认可弹出收起文案颜色 */
    private static final int defaultShrinkHintColor = AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.zzBlueColorForLink);

    /**
     * The span is set over the hint characters only, not over the gap. It is a ToggleSpan unless
     * replaced through setTouchableSpan.
     */
    private ClickableSpan touchableSpan;
    /**
     * Holds the DynamicLayout built during the latest text computation, so getValidLayout reads
     * line offsets from the wrap of the full text rather than from the displayed, shortened text.
     */
    private Layout layout;
    /**
     * The full text from the caller; the displayed text is always derived from it, so shortening
     * never loses characters.
     */
    private CharSequence text;
    private ToggleClickListener clickListener;
    private ExpandListener expandListener;

    /**
     * Refreshed from getPaint on each computation, so measured widths match the font the text is
     * drawn with.
     */
    private TextPaint mTextPaint;

    /* 省略文案 */
    private String ellipsisHint;
    /* 展开文案 */
    private String toExpandHint;
    /* 收起文案 */
    private String toShrinkHint;
    /* 展开文案与其他文本的间隔 */
    private String gapToExpandHint = " ";
    /* 收起文案与其他文本的间隔 */
    private String gapToShrinkHint = " ";

    /* 是否可弹出展开/收起，默认true */
    private boolean enableToggle = true;
    /* 是否显示展开文案 */
    private boolean toExpandHintShow = true;
    /* 是否显示收起文案 */
    private boolean toShrinkHintShow = true;

    /* 触发收起的行数 */
    private int maxLinesOnShrink = 3;

    /* 展开文案颜色 */
    private int toExpandHintColor = defaultExpandHintColor;
    /* 收起文案颜色 */
    private int toShrinkHintColor = defaultShrinkHintColor;
    /* 展开文案点击颜色 */
    private int toExpandHintBgPressedColor = 0x55999999;
    /* 收起文案点击颜色 */
    private int toShrinkHintBgPressedColor = 0x55999999;

    /* 初始状态，默认 TO_SHRINK 未点击收起 */
    private int expandState = TO_SHRINK;
    // 未点击收起丶点击收起状态
    private static final int TO_SHRINK = 0;
    /**
     * TO_SHRINK shows the shortened text with the expand hint, and TO_EXPAND shows the full text
     * with the shrink hint. Any other value matches neither switch case, so the full text is shown
     * and toggle leaves the state as it is.
     */
    private static final int TO_EXPAND = 1;

    /**
     * Kept so that rebuilds triggered by toggle or by layout reuse the buffer type that the caller
     * last passed to setText.
     */
    private BufferType bufferType = BufferType.NORMAL;

    /**
     * Reset to -1 at the start of each computation and set only when a DynamicLayout is measured.
     */
    private int lineCount = -1;
    /**
     * Reused between computations; the layout width replaces it whenever a layout exists.
     */
    private int availableWidth = 0;
    /**
     * Used only when there is no positive layout width and the view's own width is still 0;
     * padding is subtracted from it the same way as from getWidth.
     */
    private int fallbackWidth = 0;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
        init();
    }

    /**
     * getIndexCount covers only the attributes actually present, so every unset attribute keeps
     * its field default. This runs before init, so init's empty checks see the XML values and fill
     * in defaults only for hints left unset.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.Styleable.ExpandableTextView);
        if (typedArray == null) {
            return;
        }
        final int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == UiResources.Styleable.ExpandableTextView_etv_MaxLinesOnShrink) {
                // 触发收起的行数最大值
                maxLinesOnShrink = typedArray.getInteger(attr, 3);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_EllipsisHint) {
                // 省略文案
                ellipsisHint = typedArray.getString(attr);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToExpandHint) {
                // 展开文案
                toExpandHint = typedArray.getString(attr);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToShrinkHint) {
                // 收起文案
                toShrinkHint = typedArray.getString(attr);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_EnableToggle) {
                // 是否可弹出展开/收起(判断是否超行数)，默认true
                enableToggle = typedArray.getBoolean(attr, true);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToExpandHintShow) {
                // 是否显示展开文案，默认true
                toExpandHintShow = typedArray.getBoolean(attr, true);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToShrinkHintShow) {
                // 是否显示收起文案，默认true
                toShrinkHintShow = typedArray.getBoolean(attr, true);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToExpandHintColor) {
                // 展开文案颜色
                toExpandHintColor = typedArray.getInteger(attr, defaultExpandHintColor);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToShrinkHintColor) {
                // 收起文案颜色
                toShrinkHintColor = typedArray.getInteger(attr, defaultShrinkHintColor);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToExpandHintColorBgPressed) {
                // 展开文案点击颜色
                toExpandHintBgPressedColor = typedArray.getInteger(attr, 0x55999999);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_ToShrinkHintColorBgPressed) {
                // 收起文案点击颜色
                toShrinkHintBgPressedColor = typedArray.getInteger(attr, 0x55999999);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_InitState) {
                // 初始状态:未点击收起/点击收起
                expandState = typedArray.getInteger(attr, TO_SHRINK);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_GapToExpandHint) {
                // 展开文案与其他文字的间隔
                gapToExpandHint = typedArray.getString(attr);
            } else if (attr == UiResources.Styleable.ExpandableTextView_etv_GapToShrinkHint) {
                // 收起文案与其他文字的间隔
                gapToShrinkHint = typedArray.getString(attr);
            }
        }
        // Returns the TypedArray to the pool; no values are read from it after this.
        typedArray.recycle();
    }

    /**
     * 初始化展开收起相关的配置
     * 1.设置可点击展开/收起的文案 span
     * 2.设置默认的省略，收起，展开文案
     * 3.设置是否可点展开/收起
     * 4.更新展开/收起文案
     */
    private void init() {
        // The default span is created before any text is built, so the first shortened text
        // already carries it.
        touchableSpan = new ToggleSpan();
        // Replaces the standard link handling so that pressing the hint can draw a pressed
        // background and releasing it clicks the span.
        this.setMovementMethod(new SpanTouchHandler());

        // A hint set to an empty string in XML is treated the same as an unset one and gets the
        // default value.
        if (TextUtils.isEmpty(ellipsisHint)) {
            // 设置默认的省略文案
            ellipsisHint = "...";
        }
        if (TextUtils.isEmpty(toExpandHint)) {
            // 设置默认的展开文案
            toExpandHint = getResources().getString(UiResources.Strings.to_expand_hint);
        }
        if (TextUtils.isEmpty(toShrinkHint)) {
            // 设置默认的收起文案
            toShrinkHint = getResources().getString(UiResources.Strings.to_shrink_hint);
        }

        // With toggling disabled, the view gets no click listener, but tapping the hint span still
        // toggles through ToggleSpan.onClick.
        if (enableToggle) {
            // 支持点击展开/收起
            clickListener = new ToggleClickListener();
            this.setOnClickListener(clickListener);
        }

        // Runs once and then removes itself, so later layouts do not rebuild the text again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
                //在Layout确定后执行更新 text
                setTextSafely(getNewTextByConfig(), bufferType);
            }
        });
    }

    /**
     * 自定义触发收起的行数最大值
     */
    public void setMaxLinesOnShrink(int maxLinesOnShrink) {
        // Does not rebuild the text; the new limit applies at the next setText, toggle or first
        // layout pass.
        this.maxLinesOnShrink = maxLinesOnShrink;
    }

    /**
     * 自定义点击行为
     */
    public void setTouchableSpan(ClickableSpan touchableSpan) {
        // Only a ToggleSpan is found by SpanTouchHandler, so a span of another type gets no
        // pressed background but is still clicked through LinkMovementMethod.
        this.touchableSpan = touchableSpan;
    }

    /**
     * 获取展开、收起状态
     */
    public int getExpandState() {
        // Returns TO_SHRINK (0) or TO_EXPAND (1), or whatever value the InitState attribute
        // supplied.
        return expandState;
    }

    /**
     * 根据当前状态获取显示的文本
     */
    private CharSequence getNewTextByConfig() {
        // Null or empty text is returned unchanged and no width is computed.
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        layout = getLayout();

        if (layout != null) {
            availableWidth = layout.getWidth();
        }
        // Width comes from the current layout, or else from the view width minus horizontal
        // padding, or else from fallbackWidth. If all three are unavailable, the full text is
        // returned unchanged for now.
        if (availableWidth <= 0) {
            if (getWidth() == 0) {
                if (fallbackWidth == 0) {
                    return text;
                } else {
                    //初始时layout可能为null
                    availableWidth = fallbackWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }

        }

        //用于测量文本宽度的画笔
        mTextPaint = getPaint();

        // Reset so that a result from an earlier computation is never read after a path that
        // measures nothing.
        lineCount = -1;
        switch (expandState) {
            case TO_SHRINK:
                // 未点击收起
                layout = new DynamicLayout(text, mTextPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                lineCount = layout.getLineCount();
                if (lineCount <= maxLinesOnShrink) {
                    //行数没有超过上限，不做任何处理
                    return text;
                }

                // 超出需要展开/收起，获取 触发限制的最大行数 末尾的偏移位置
                int pos1 = getValidLayout().getLineEnd(maxLinesOnShrink - 1);
                // 行数最大值-1偏移，取起始位置
                int pos2 = getValidLayout().getLineStart(maxLinesOnShrink - 1);
                // 计算偏移的结束位置
                int pos3 = pos1 - safeLength(ellipsisHint) - (toExpandHintShow ? safeLength(toExpandHint) + safeLength(gapToExpandHint) : 0);
                if (pos3 <= 0) {
                    return text.subSequence(0, pos1);
                }

                // When the suffix is longer than the last line, pos3 lies before that line's
                // start. The start is moved back to pos3 so that the measured range is valid.
                if (pos2 > pos3) {
                    pos2 = pos3;
                }

                //用允许的最大行宽，减去尾行保留文字的宽度，得到剩余宽度
                int leftWidth = getValidLayout().getWidth() - (int) (mTextPaint.measureText(text.subSequence(pos2, pos3)
                        .toString()) + 1.0F);
                //省略号、展开文案及间隔文案所需的宽度
                float eAndE = mTextPaint.measureText(nullToEmpty(ellipsisHint) + (toExpandHintShow ?
                        nullToEmpty(toExpandHint) + nullToEmpty(gapToExpandHint) : ""));
                // leftWidth is the layout width minus the width of the kept part of the last line
                // (pos2 to pos3), plus one pixel of slack. eAndE is the width the ellipsis, hint
                // and gap need. The branches below move the cut point pos3_update by pixel width
                // rather than by character count.
                int pos3_update = pos3;
                //根据剩余宽度微调尾行保留文字的结束位置
                if (leftWidth > eAndE) {
                    //剩余宽度足够时，向后多保留字符，直到剩余宽度不再足够

                    int maxLeftCount = pos1 - pos2;
                    // Number of characters already kept on the last line; the loop keeps that
                    // count plus temp from passing the full line length pos1 - pos2.
                    int countNum = pos3 - pos2;
                    int leftSize = 0;
                    int temp = 0;
                    // Adds one character at a time after pos3 while the extra width still leaves
                    // room for the suffix, and stops at the line's end or at the end of the text.
                    while (leftWidth > leftSize + eAndE && (countNum + temp) < maxLeftCount) {
                        temp++;
                        if (pos3_update + temp > text.length()) {
                            break;
                        }
                        leftSize = (int) (mTextPaint.measureText(text.subSequence(pos3, pos3_update + temp).toString())
                                + 1.0F);
                    }
                    // temp - 1 backs off the character that ended the loop, keeping only the
                    // characters that fitted.
                    pos3_update += (temp - 1);
                } else {
                    //剩余宽度不足时，向前少保留字符，直到腾出足够的宽度
                    int countNum = pos3 - pos2;
                    // Width, in pixels, freed by dropping characters just before pos3.
                    int rightSize = 0;
                    int temp = 0;

                    // Steps the cut point back one character at a time until the freed width
                    // covers the suffix, and stops at the start of the last line.
                    while (leftWidth + rightSize < eAndE && (countNum - temp) >= 0) {
                        temp--;
                        if (pos3_update + temp <= pos2) {
                            break;
                        }
                        rightSize = (int) (mTextPaint.measureText(text.subSequence(pos3_update + temp, pos3).toString())
                                + 1.0F);
                    }
                    // temp is zero or negative here, so the cut moves back by the number of
                    // characters dropped.
                    pos3_update += temp;
                }

                // 显示需要展示省略号+展开文案
                SpannableStringBuilder ssb = new SpannableStringBuilder(text, 0, pos3_update).append(ellipsisHint);
                // Only the hint text gets the span, the last safeLength(toExpandHint) characters,
                // so tapping the gap or the ellipsis does nothing.
                if (toExpandHintShow) {
                    ssb.append(nullToEmpty(gapToExpandHint) + nullToEmpty(toExpandHint));
                    ssb.setSpan(this.touchableSpan, ssb.length() - safeLength(toExpandHint), ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return ssb;

            // Reached after the user expands; the full text is shown, with the shrink hint
            // appended only if the text needs more than the line limit.
            case TO_EXPAND:
                //点击了收起文案的
                if (!toShrinkHintShow) {
                    return text;
                }
                //算出弹出收起文案的displayLayout
                layout = new DynamicLayout(text, mTextPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                // Text that fits within the limit is shown without a shrink hint, so no hint is
                // offered that would change nothing.
                lineCount = layout.getLineCount();
                if (lineCount <= maxLinesOnShrink) {
                    return text;
                }
                // The span covers only the shrink hint characters at the very end, not the gap in
                // front of them.
                ssb = new SpannableStringBuilder(text).append(gapToShrinkHint).append(toShrinkHint);
                ssb.setSpan(this.touchableSpan, ssb.length() - safeLength(toShrinkHint), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb;
        }
        // Reached only for an expandState value matching neither case.
        return text;
    }

    /**
     * 收起或展开监听器
     */
    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Prefers the DynamicLayout built in the same computation, which wraps the full text;
     * getLayout is used only when none was built.
     */
    private Layout getValidLayout() {
        return layout != null ? layout : getLayout();
    }

    /**
     * 展开或者收起
     */
    private void toggle() {
        // The listener is notified after expandState changes but before the text is rebuilt, so
        // getExpandState already returns the new state.
        switch (expandState) {
            case TO_SHRINK:
                // 展开
                expandState = TO_EXPAND;
                if (expandListener != null) {
                    expandListener.onExpand(this);
                }
                break;

            case TO_EXPAND:
                // 收起
                expandState = TO_SHRINK;
                if (expandListener != null) {
                    expandListener.onShrink(this);
                }
                break;
        }
        // Rebuilds from the stored full text, so switching back and forth never loses characters.
        setTextSafely(getNewTextByConfig(), bufferType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Stores the caller's text and buffer type before building the displayed text, because
        // every later rebuild starts from these two fields.
        this.text = text;
        bufferType = type;
        setTextSafely(getNewTextByConfig(), bufferType);
    }

    /**
     * Calls the TextView implementation directly, so showing derived text does not replace the
     * stored full text through the override above.
     */
    private void setTextSafely(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * 获取字符串长度，null 返回 0
     */
    private int safeLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * Reads the view's click listener through reflection. From API 14 it is held in a ListenerInfo
     * object, and before that directly in the View. Returns null if reflection fails.
     */
    public OnClickListener getClickListener(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return getClickListenerFromInfo(v);
        }
        return getClickListenerLegacy(v);
    }

    /**
     * Any reflection failure is printed and gives null.
     */
    private OnClickListener getClickListenerLegacy(View v) {
        OnClickListener resultListener = null;
        Class<?> curViewClass = null;
        Field lField = null;
        try {
            curViewClass = Class.forName("android.view.View");
            lField = curViewClass.getDeclaredField("mOnClickListener");
            lField.setAccessible(true);
            Object obj = lField.get(v);
            resultListener = (OnClickListener) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultListener;
    }

    /**
     * Returns null when the ListenerInfo object has not been created or a field lookup fails.
     */
    private OnClickListener getClickListenerFromInfo(View v) {
        OnClickListener resultListener = null;
        Class<?> cls = null;
        Field listenInfObj = null;
        Field lField = null;
        try {
            cls = Class.forName("android.view.View");
            listenInfObj = cls.getDeclaredField("mListenerInfo");
            Object listenInfObjVal = null;

            if (listenInfObj != null) {
                listenInfObj.setAccessible(true);
                listenInfObjVal = listenInfObj.get(v);
            }
            Class<?> cls1 = Class.forName("android.view.View$ListenerInfo");
            lField = cls1.getDeclaredField("mOnClickListener");
            if (lField != null && listenInfObjVal != null) {
                lField.setAccessible(true);
                Object obj = lField.get(listenInfObjVal);
                resultListener = (OnClickListener) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultListener;
    }

    private String nullToEmpty(String src) {
        if (src == null) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * 点击监听器，负责展开收起
     */
    private class ToggleClickListener implements OnClickListener {

        /**
         * Installed as the view's click listener only when enableToggle is true.
         */
        @Override
        public void onClick(View v) {
            toggle();
        }
    }

    /**
     * 展开/收起文案的可点击 span，按下时显示背景色
     */
    public class ToggleSpan extends ClickableSpan {
        /**
         * Set by SpanTouchHandler and read in updateDrawState to choose the background colour.
         */
        private boolean pressed;

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void onClick(View widget) {
            // 视图自身的点击监听已负责展开/收起时，不再重复处理
            boolean isIllegalClick = widget.isClickable() && (getClickListener(ExpandableTextView.this)
                    instanceof ToggleClickListener);
            // When the view is clickable and its listener is ToggleClickListener, the same tap
            // already toggles through the view, so toggling here as well would flip the state
            // twice.
            if (!isIllegalClick) {
                toggle();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // In TO_SHRINK the span sits over the expand hint, so it uses the expand colours; in
            // TO_EXPAND it uses the shrink colours. It is transparent unless pressed.
            switch (expandState) {
                case TO_SHRINK:
                    ds.setColor(toExpandHintColor);
                    ds.bgColor = pressed ? toExpandHintBgPressedColor : Color.TRANSPARENT;
                    break;

                case TO_EXPAND:
                    ds.setColor(toShrinkHintColor);
                    ds.bgColor = pressed ? toShrinkHintBgPressedColor : Color.TRANSPARENT;
                    break;
            }
            // Keeps the hint free of the underline that ClickableSpan draws by default.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 收起/展开监听接口
     */
    public interface ExpandListener {
        /**
         * Called from toggle after expandState has changed and before the text is rebuilt.
         */
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    /**
     * 处理展开/收起文案按下态的触摸处理器
     */
    public class SpanTouchHandler extends LinkMovementMethod {
        /**
         * The span under the current press, or null if the touch did not start on a ToggleSpan or
         * moved off it.
         */
        private ToggleSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // A press that lands on the hint marks it pressed and selects its range, so it redraws
            // with the pressed background.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpanAt(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving off the pressed span cancels the press, so the release that follows does
                // not click it.
                ToggleSpan moveSpan = findSpanAt(widget, buffer, event);
                if (pressedSpan != null && moveSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // On release or cancel, LinkMovementMethod gets the event only while a span is
                // still pressed. On a release it clicks the span at the touch offset.
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Every touch event is consumed, whether or not it hit a span.
            return true;
        }

        /**
         * Converts touch coordinates into a character offset and returns the first ToggleSpan
         * covering it, or null.
         */
        private ToggleSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removes the total padding and adds the scroll offset, so the coordinates are
            // relative to the text layout.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range returns the spans that touch this offset.
            ToggleSpan[] spans = buffer.getSpans(off, off, ToggleSpan.class);
            if (spans.length > 0) {
                return spans[0];
            }
            return null;
        }
    }
}
