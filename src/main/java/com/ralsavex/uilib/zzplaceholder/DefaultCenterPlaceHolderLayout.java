/*
 * Fills the placeholder image and text from a PlaceHolderConfig according to the current state and
 * leaves the layout's position as the XML sets it. setStateText stores per-state text into the
 * config, creating the config on first use. onStateChanged reads the image resource and text back
 * for LOADING, EMPTY and ERROR, and SUCCESS changes nothing here. Taps on the image or text ask
 * the callback to retry only when canRetry accepts the current state.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavex.uilib.R;

/**
 * <p>
 *     描述: xml中默认是居中的占位布局，不可调整上边距。
 * </p>
 */
public class DefaultCenterPlaceHolderLayout extends IPlaceHolderLayout {
    protected ImageView imageView;
    protected TextView mTextView;
    protected PlaceHolderConfig placeHolderVo;

    public DefaultCenterPlaceHolderLayout(Context context) {
        super(context);
    }

    public DefaultCenterPlaceHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultCenterPlaceHolderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_place_holder_default_center;
    }

    /**
     * Runs once, when the base class first inflates the placeholder. The image and text have their
     * own click listeners and take the taps that would otherwise reach the placeholder root, so
     * each repeats the root's retry check.
     */
    @Override
    protected void bindViews(View view) {
        imageView = view.findViewById(R.id.img);
        mTextView = view.findViewById(R.id.text);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry() && placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });
        mTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canRetry() && placeHolderCallback != null) {
                    placeHolderCallback.onRetry(state);
                }
            }
        });
    }

    @Override
    public void onStateChanged(State state) {
        switch (state) {
            case LOADING:
                // Before the first non-success state nothing has been inflated, so the views are
                // left untouched.
                if (placeHolderInflated) {
                    if (placeHolderVo != null) {
                        // A loading image of 0 hides the image, and setImageResource(0) clears it.
                        // EMPTY and ERROR make it visible again, so switching from such a loading
                        // state to EMPTY shows the empty image.
                        if (placeHolderVo.loadingImageRes == 0) {
                            imageView.setVisibility(View.GONE);
                        }
                        imageView.setImageResource(placeHolderVo.loadingImageRes);
                        mTextView.setText(placeHolderVo.loadingText);
                    }
                }
                break;
            case EMPTY:
                if (placeHolderInflated && placeHolderVo != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(placeHolderVo.emptyImageRes);
                    mTextView.setText(placeHolderVo.emptyText);
                }
                break;
            case ERROR:
                if (placeHolderInflated && placeHolderVo != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(placeHolderVo.errorImageRes);
                    mTextView.setText(placeHolderVo.errorText);
                }
                break;
        }
    }

    @Override
    public void setStateText(State state, String text) {
        // The config is created even when the call then returns early, so placeHolderVo is
        // non-null after any call.
        if (placeHolderVo == null) {
            placeHolderVo = new PlaceHolderConfig();
        }

        // A null state or empty text leaves the stored text unchanged. updateState passes null
        // text for showLoading, showEmpty and showError, so those keep whatever text was set
        // earlier.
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

    public void setDefaultPlaceHolderVo(PlaceHolderConfig placeHolderVo) {
        this.placeHolderVo = placeHolderVo;
    }

    public PlaceHolderConfig getDefaultPlaceHolderVo() {
        // Called with nulls only to make sure the config exists; it never changes stored text.
        this.setStateText(null, null);
        return placeHolderVo;
    }
}
