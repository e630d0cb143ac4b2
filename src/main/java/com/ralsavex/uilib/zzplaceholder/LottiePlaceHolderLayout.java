/*
 * Shows a placeholder over content for the loading, empty and error states, with a Lottie
 * animation while loading, a static image otherwise, and a caption below. bindViews caches the
 * child views and sends taps on any of them to the retry callback. onStateChanged then picks which
 * view is visible, resizes the image box and sets texts from a LottiePlaceHolderVo. That config
 * must be supplied through setLottiePlaceHolderVo, setStateText or getLottiePlaceHolderVo before a
 * non-success state is shown, because the state branches read it without a null check. Window
 * attach and detach restart or stop the animation while the state is LOADING.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.util.impl.AppUtils;

/**
 * Lottie占位图视图
 *
 */
public class LottiePlaceHolderLayout extends IPlaceHolderLayout {
    /**
     * Root of the inflated layout, kept so onStateChanged can find the image container again.
     */
    private View rootView;
    private LottieAnimationView lottieView;
    private TextView mTextView;
    private ImageView imageView;
    private View imageLayout;
    /**
     * Texts, images, sizes and animation path for each state; null until it is set, or created
     * lazily by setStateText.
     */
    private LottiePlaceHolderVo placeHolderVo;
    /**
     * Fallback side length in pixels for the square image box: 600 in the layout editor, where
     * isInEditMode is true, otherwise 200dp converted to pixels. bindViews replaces it with the
     * width declared for imageLayout in the layout.
     */
    private int imageSize = isInEditMode() ? 600 : ((AppUtils.getDisplayHelper().dp2px(200.0F)));

    public LottiePlaceHolderLayout(@NonNull Context context) {
        super(context);
    }

    public LottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return UiResources.layout.layout_place_holder_lottie;
    }

    @Override
    protected void bindViews(View rootView) {
        this.rootView = rootView;
        imageLayout = rootView.findViewById(UiResources.id.imageLayout);
        // Takes the width from the inflated layout, so an XML-declared size becomes the default
        // for EMPTY and ERROR when the config gives no size.
        if (imageLayout != null && imageLayout.getLayoutParams() != null) {
            imageSize = imageLayout.getLayoutParams().width;
        }
        imageView = rootView.findViewById(UiResources.id.img);
        mTextView = rootView.findViewById(UiResources.id.text);
        lottieView = rootView.findViewById(UiResources.id.animation);

        // Taps on the animation, the image and the caption all behave the same way. Nothing
        // happens unless canRetry() allows it, and the retry callback, if one is set, gets the
        // state shown at the time of the tap.
        lottieView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canRetry()) {
                    return;
                }
                if (placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canRetry()) {
                    return;
                }
                if (placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });

        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canRetry()) {
                    return;
                }
                if (placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });

    }

    @Override
    public void onStateChanged(State state) {
        // For every state except SUCCESS, the image box's top margin is reset to the compact or
        // default value. The cast requires imageLayout's parent to be a ConstraintLayout;
        // otherwise it throws ClassCastException.
        if (state != State.SUCCESS && rootView != null) {
            // Local lookup of the same view as the imageLayout field, typed as FrameLayout.
            FrameLayout imageLayout = rootView.findViewById(UiResources.id.imageLayout);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageLayout.getLayoutParams();
            layoutParams.topMargin = (useCompactTopMargin ? compactTopMargin : defaultTopMargin);
            imageLayout.setLayoutParams(layoutParams);
        }

        switch (state) {
            case EMPTY:
                // Each branch touches the child views only once the base class marks the
                // placeholder as inflated.
                if (placeHolderInflated) {
                    lottieView.setVisibility(GONE);
                    // Cancelled as well as hidden, so the animation stops running while the static
                    // image is shown.
                    lottieView.cancelAnimation();
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(placeHolderVo.emptyImageRes);
                    // A positive emptyImageSize wins; 0 or less falls back to imageSize. For
                    // example, emptyImageSize 0 with imageSize 400 gives a 400 by 400 box.
                    int emptySize = (placeHolderVo.emptyImageSize > 0) ? placeHolderVo.emptyImageSize : imageSize;
                    if (imageLayout != null && imageLayout.getLayoutParams() != null) {
                        ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
                        // Width and height get the same value, which keeps the box square, and
                        // requestLayout applies the new size.
                        imageLayout.getLayoutParams().height = emptySize;
                        lp.width = emptySize;
                        imageLayout.requestLayout();
                    }
                    mTextView.setText(placeHolderVo.emptyText);
                }
                break;
            case ERROR:
                if (placeHolderInflated) {
                    lottieView.setVisibility(GONE);
                    lottieView.cancelAnimation();
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(placeHolderVo.errorImageRes);
                    // Same sizing rule as EMPTY, using errorImageSize.
                    int errorSize = (placeHolderVo.errorImageSize > 0) ? placeHolderVo.errorImageSize : imageSize;
                    if (imageLayout != null && imageLayout.getLayoutParams() != null) {
                        ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
                        imageLayout.getLayoutParams().height = errorSize;
                        lp.width = errorSize;
                        imageLayout.requestLayout();
                    }
                    mTextView.setText(placeHolderVo.errorText);
                }
                break;
            case LOADING:
                if (placeHolderInflated) {
                    lottieView.setVisibility(VISIBLE);
                    imageView.setVisibility(GONE);
                    // Loads the animation from the asset path held in the config before starting
                    // it, with the static image hidden.
                    lottieView.setAnimation(placeHolderVo.lottieLoadingPath);
                    lottieView.playAnimation();
                    mTextView.setText(placeHolderVo.loadingText);
                }
                break;
            case SUCCESS:
                // Only stops the animation; texts and the visibility of the child views stay as
                // they were.
                if (placeHolderInflated) {
                    lottieView.cancelAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores a caption for LOADING, EMPTY or ERROR in the config, creating the config first if
     * needed. A null state or empty text only triggers that creation, and text for SUCCESS is
     * dropped. The new text shows on the next onStateChanged call.
     */
    @Override
    public void setStateText(State state, String text) {
        if (placeHolderVo == null) {
            placeHolderVo = new LottiePlaceHolderVo();
        }
        if (state == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (state == State.LOADING) {
            placeHolderVo.setLoadingText(text);
        } else if (state == State.EMPTY) {
            placeHolderVo.setEmptyText(text);
        } else if (state == State.ERROR) {
            placeHolderVo.setErrorText(text);
        }

    }

    /**
     * Replaces the whole config. After a null argument, non-success states have no data until
     * setStateText or the getter creates a new config.
     */
    public void setLottiePlaceHolderVo(LottiePlaceHolderVo placeHolderVo) {
        this.placeHolderVo = placeHolderVo;
    }

    public LottiePlaceHolderVo getLottiePlaceHolderVo() {
        // Called with nulls only for its lazy creation, so the returned config is never null.
        setStateText(null, null);
        return this.placeHolderVo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loading animation on reattach, since onDetachedFromWindow cancels it in
        // LOADING.
        if (state == State.LOADING) {
            lottieView.playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation while off the window if the layout is still in LOADING.
        if (state == State.LOADING) {
            lottieView.cancelAnimation();
        }
    }
}
