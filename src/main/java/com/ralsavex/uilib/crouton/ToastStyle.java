package com.ralsavex.uilib.crouton;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * This class holds a style configuration which can be applied to a Crouton.
 */
public class ToastStyle {
    /**
     * 赤い色
     */
    public static final ToastStyle DANGER = new Builder()
            .setBackgroundColorValue(0xFFFF4444)
            .build();

    /**
     * WARNING and INFO have no branch in ToastUtil.makeText, so a toast made with either is shown
     * with the DANGER style.
     */
    @Deprecated
    public static final ToastStyle WARNING = new Builder()
            .setBackgroundColorValue(0xFF99CC00)
            .build();

    @Deprecated
    public static final ToastStyle INFO = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();

    /**
     * 蓝色
     */
    public static final ToastStyle PLAIN = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();

    /**
     * SUCCESS, PLAIN, ALERT, NET_FAILURE and HONEY_BEE all carry the same background value. They
     * are told apart only by object identity, which ToastUtil maps to separate CroutonToast style
     * ints. Do not merge them into one instance.
     */
    public static final ToastStyle SUCCESS = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();
    
    @Deprecated
    public static final ToastStyle ALERT = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();

    /**
     * 蓝色
     */
    public static final ToastStyle NET_FAILURE = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();

    public static final ToastStyle HONEY_BEE = new Builder()
            .setBackgroundColorValue(0xFF33B5E5)
            .build();

    /** Android resource id to background drawable. */
    final int backgroundDrawableResourceId;

    /** Android resource id to background color. */
    final int backgroundColorResourceId;

    /**
     * Explicit ARGB background color. The Builder's default of -1 is the same value as
     * UiConstants.UNSET.
     */
    final int backgroundColorValue;

    /** Indicates if the used background drawable should be tiled. */
    final boolean isTileEnabled;

    /** Android resource id to text color. */
    final int textColorResourceId;

    /**
     * Explicit ARGB text color. The Builder's default of -1 is the same value as
     * UiConstants.UNSET.
     */
    final int textColorValue;

    /** Defines a custom font by name. */
    final String fontName;

    /** Defines a custom font by resource id. */
    final int fontNameResId;

    /** Android resource id to dimension-xml to define Crouton's layout_height attribute. */
    final int heightDimensionResId;

    /** Define absolute Crouton layout_height in pixels. */
    final int heightInPixels;

    /** Android resource id to dimension-xml to define Crouton's layout_width attribute. */
    final int widthDimensionResId;

    /** Define absolute Crouton layout_width in pixels. */
    final int widthInPixels;

    /**
     * The gravity of the text / image content.
     * @see android.widget.Gravity
     */
    final int gravity;

    /**
     * An Drawable image to be displayed inside the Crouton.
     */
    final Drawable imageDrawable;

    /**
     * An Android resource id to an Drawable image which will be displayed inside the Crouton.
     */
    final int imageResId;

    /**
     * The scale type of an image
     */
    final ImageView.ScaleType imageScaleType;

    /**
     * The text size of the text inside the Crouton.
     */
    final int textSize;

    /**
     * The color of the shadow around the text.
     */
    final int textShadowColorResId;

    /**
     * The radius of the shadow around the text.
     */
    final float textShadowRadius;

    /**
     * The vertical offset of the shadow around the text.
     */
    final float textShadowDy;

    /**
     * The horizontal offset of the shadow around the text.
     */
    final float textShadowDx;

    /**
     * The TextAppearance resource id of the text inside the Crouton.
     */
    final int textAppearanceResId;

    /**
     * Android resource id to dimension-xml to define padding in pixels (left, top, right and bottom).
     */
    final int paddingDimensionResId;

    /**
     * Define padding in pixels for left, top, right and bottom.
     */
    final int paddingInPixels;

    /**
     * The configuration to be applied to the Crouton.
     */
    final CroutonConfiguration configuration;

    /**
     * Every Builder field must be copied here. A field added to the Builder but not assigned here
     * leaves the style holding the Java default (0, false or null) instead of the Builder's
     * default.
     */
    private ToastStyle(Builder builder) {
        this.configuration = builder.configuration;
        this.backgroundColorResourceId = builder.backgroundColorResourceId;
        this.backgroundDrawableResourceId = builder.backgroundDrawableResourceId;
        this.isTileEnabled = builder.isTileEnabled;
        this.textColorResourceId = builder.textColorResourceId;
        this.textColorValue = builder.textColorValue;
        this.heightInPixels = builder.heightInPixels;
        this.heightDimensionResId = builder.heightDimensionResId;
        this.widthInPixels = builder.widthInPixels;
        this.widthDimensionResId = builder.widthDimensionResId;
        this.gravity = builder.gravity;
        this.imageDrawable = builder.imageDrawable;
        this.textSize = builder.textSize;
        this.textShadowColorResId = builder.textShadowColorResId;
        this.textShadowRadius = builder.textShadowRadius;
        this.textShadowDy = builder.textShadowDy;
        this.textShadowDx = builder.textShadowDx;
        this.textAppearanceResId = builder.textAppearanceResId;
        this.imageResId = builder.imageResId;
        this.imageScaleType = builder.imageScaleType;
        this.paddingInPixels = builder.paddingInPixels;
        this.paddingDimensionResId = builder.paddingDimensionResId;
        this.backgroundColorValue = builder.backgroundColorValue;
        this.fontName = builder.fontName;
        this.fontNameResId = builder.fontNameResId;
    }

    @Override
    public String toString() {
        return "Style{" + "configuration=" + configuration + ", backgroundColorResourceId=" + backgroundColorResourceId
                + ", backgroundDrawableResourceId=" + backgroundDrawableResourceId + ", backgroundColorValue="
                + backgroundColorValue + ", isTileEnabled=" + isTileEnabled + ", textColorResourceId="
                + textColorResourceId + ", textColorValue=" + textColorValue + ", heightInPixels=" + heightInPixels
                + ", heightDimensionResId=" + heightDimensionResId + ", widthInPixels=" + widthInPixels
                + ", widthDimensionResId=" + widthDimensionResId + ", gravity=" + gravity + ", imageDrawable="
                + imageDrawable + ", imageResId=" + imageResId + ", imageScaleType=" + imageScaleType + ", textSize="
                + textSize + ", textShadowColorResId=" + textShadowColorResId + ", textShadowRadius="
                + textShadowRadius + ", textShadowDy=" + textShadowDy + ", textShadowDx=" + textShadowDx
                + ", textAppearanceResId=" + textAppearanceResId + ", paddingInPixels=" + paddingInPixels
                + ", paddingDimensionResId=" + paddingDimensionResId + ", fontName=" + fontName + ", fontNameResId="
                + fontNameResId + '}';
    }

    /**
     * Only the background color can be set from outside. Every other field keeps the initial value
     * declared below: resource ids 0, WRAP_CONTENT height, MATCH_PARENT width, CENTER gravity,
     * FIT_XY scale, 10 px padding and CroutonConfiguration.DEFAULT.
     */
    public static class Builder {

        /** Android resource id to background drawable. */
        private int backgroundDrawableResourceId = 0;

        /** Android resource id to background color. */
        private int backgroundColorResourceId = android.R.color.holo_blue_light;

        /**
         * -1 is the "not set" default, equal to UiConstants.UNSET.
         */
        private int backgroundColorValue = -1;

        /** Indicates if the used background drawable should be tiled. */
        private boolean isTileEnabled = false;

        /** Android resource id to text color. */
        private int textColorResourceId = android.R.color.white;

        /**
         * -1 is the "not set" default, equal to UiConstants.UNSET.
         */
        private int textColorValue = -1;

        /** Defines a custom font by name. */
        private String fontName = null;

        /** Defines a custom font by resource id. */
        private int fontNameResId = 0;

        /** Android resource id to dimension-xml to define Crouton's layout_height attribute. */
        private int heightDimensionResId;

        /** Define absolute Crouton layout_height in pixels. */
        private int heightInPixels = LayoutParams.WRAP_CONTENT;

        /** Android resource id to dimension-xml to define Crouton's layout_width attribute. */
        private int widthDimensionResId;

        /** Define absolute Crouton layout_width in pixels. */
        private int widthInPixels = LayoutParams.MATCH_PARENT;

        /**
         * The gravity of the text / image content.
         * @see android.widget.Gravity
         */
        private int gravity = Gravity.CENTER;

        /**
         * An Drawable image to be displayed inside the Crouton.
         */
        private Drawable imageDrawable = null;

        /**
         * An Android resource id to an Drawable image which will be displayed inside the Crouton.
         */
        private int imageResId = 0;

        /**
         * The scale type of an image
         */
        private ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_XY;

        /**
         * The text size of the text inside the Crouton.
         */
        private int textSize;

        /**
         * The color of the shadow around the text.
         */
        private int textShadowColorResId;

        /**
         * The radius of the shadow around the text.
         */
        private float textShadowRadius;

        /**
         * The vertical offset of the shadow around the text.
         */
        private float textShadowDy;

        /**
         * The horizontal offset of the shadow around the text.
         */
        private float textShadowDx;

        /**
         * The TextAppearance resource id of the text inside the Crouton.
         */
        private int textAppearanceResId;

        /**
         * Android resource id to dimension-xml to define padding in pixels (left, top, right and bottom).
         */
        private int paddingDimensionResId;

        /**
         * Define padding in pixels for left, top, right and bottom.
         */
        private int paddingInPixels = 10;

        /**
         * The configuration to be applied to the Crouton.<br>
         * Defaults to {@link CroutonConfiguration#DEFAULT}.
         */
        private CroutonConfiguration configuration = CroutonConfiguration.DEFAULT;

        /**
         * Any int is accepted and stored as an ARGB value. Returns the same Builder for chaining.
         */
        public Builder setBackgroundColorValue(int backgroundColorValue) {
            this.backgroundColorValue = backgroundColorValue;
            return Builder.this;
        }

        /**
         * Create a new {@link ToastStyle}.
         * @return the newly created Style.
         */
        public ToastStyle build() {
            // Each call creates a new instance. Two builds with equal settings are never == to
            // each other or to the constants above, so ToastUtil treats such a style as DANGER.
            return new ToastStyle(Builder.this);
        }
    }
}
