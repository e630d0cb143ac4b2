/*
 * A TextView badge with three modes: a small dot, a big dot, or a pill that shows text. The mode
 * comes from the type XML attribute or from setType. applyType sets the background and the shared
 * text styling for the mode. onMeasure then forces an exact square for the two dot modes, and for
 * the text mode a fixed height with a width that follows the text. All sizes and drawables come
 * from app resources through AppUtils.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * 集红点/数字为一体的控件
 *
 */
public class ZZRedDotView extends ZZTextView {
	private int smallHeight;
	private int bigHeight;
	private int characterHeight;
	private int dp4;
	private TYPE type = TYPE.SMALL;

	public ZZRedDotView(Context context) {
		// Both shorter constructors pass a defStyleAttr of 0, so every instance goes through
		// readAttributes.
		this(context, null, 0);
	}

	public ZZRedDotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZZRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr);
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		type = TYPE.SMALL;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, UiResources.StyleableRes.ZZRedDotView);
			// An unknown attribute value maps to SMALL through fromId.
			type = TYPE.fromId(typedArray.getInt(UiResources.StyleableRes.ZZRedDotView_type, 0));
			typedArray.recycle();
		}
		// Dimensions must be loaded before applyType, because CHARACTER uses characterHeight as
		// its minimum width.
		loadDimensions();
		applyType();
	}

	private void loadDimensions() {
		smallHeight = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.small_red_dot_height);
		bigHeight = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.big_red_dot_height);

		characterHeight = (int) AppUtils.getApplicationProvider().getDimension(UiResources.DimenRes.character_red_dot_height);
		dp4 = AppUtils.getDisplayHelper().dp2px(4.0F);
	}

	private void applyType() {
		switch (type) {
			case SMALL:
				setBackground(AppUtils.getApplicationProvider().getDrawable(UiResources.DrawableRes.bg_red_dot_small));
				// The dot modes clear the text so nothing is drawn inside the dot. CHARACTER keeps
				// whatever text is already set.
				setText("");
				break;
			case BIG:
				setBackground(AppUtils.getApplicationProvider().getDrawable(UiResources.DrawableRes.bg_red_dot_big));
				setText("");
				break;
			case CHARACTER:
				setBackground(AppUtils.getApplicationProvider().getDrawable(UiResources.DrawableRes.bg_red_dot_character));
				setMinimumWidth(characterHeight);
				break;
		}
		setTextColor(AppUtils.getApplicationProvider().getColor(UiResources.ColorRes2.white));
		setPadding(dp4, 0, dp4, 0);
		setGravity(Gravity.CENTER);
		setSingleLine();
		// This calls the two-argument setTextSize, which is not overridden here, so the text size
		// is 9dp.
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
		// Measurement depends on the type, so a layout pass is requested after every mode change.
		requestLayout();
		setIncludeFontPadding(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		switch (type) {
			case SMALL:
				w = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
				h = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
				break;
			case BIG:
				w = MeasureSpec.makeMeasureSpec(bigHeight, MeasureSpec.EXACTLY);
				h = MeasureSpec.makeMeasureSpec(bigHeight, MeasureSpec.EXACTLY);
				break;
			case CHARACTER:
				// With an UNSPECIFIED width, longer text makes the badge wider. The minimum width
				// set in applyType keeps it at least as wide as it is tall.
				w = MeasureSpec.makeMeasureSpec(characterHeight, MeasureSpec.UNSPECIFIED);
				h = MeasureSpec.makeMeasureSpec(characterHeight, MeasureSpec.EXACTLY);
				break;
			default:
				w = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
				h = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
				break;
		}
		super.onMeasure(w, h);
	}

	/**
	 * type must not be null, because switching on a null enum throws a NullPointerException.
	 */
	public void setType(TYPE type) {
		this.type = type;
		applyType();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
	}

	public enum TYPE {
		SMALL(0), BIG(1), CHARACTER(2);

		int id;

		TYPE(int id) {
			this.id = id;
		}

		/**
		 * Searches the constants by id and returns SMALL when none matches.
		 */
		static TYPE fromId(int id) {
			for (TYPE f : values()) {
				if (f.id == id) {
					return f;
				}
			}
			return SMALL;
		}

	}
}
