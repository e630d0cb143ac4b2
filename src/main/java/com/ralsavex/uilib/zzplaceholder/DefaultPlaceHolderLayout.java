/*
 * Shows the placeholder image and text for each non-success state from a PlaceHolderConfig, and
 * places the image at one of two top margins. Text reaches the config through setStateText, which
 * creates the config on first use. onStateChanged reads the image resource and text back for
 * LOADING, EMPTY and ERROR. Each non-success state first sets the image's top margin to
 * compactTopMargin (30 dp) when useCompactTopMargin is set, and to defaultTopMargin (77 dp)
 * otherwise. Image and text taps ask the callback to retry only in states that canRetry accepts.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;

public class DefaultPlaceHolderLayout extends IPlaceHolderLayout {
    protected ImageView imageView;
    protected TextView mTextView;
    protected PlaceHolderConfig placeHolderVo;

    public DefaultPlaceHolderLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_place_holder_default;
    }

    /**
     * Runs once after inflation. The image and text consume their own taps, so each repeats the
     * placeholder root's retry check.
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
        // A non-success state here means updateState has already inflated the placeholder, so
        // imageView is bound. The cast requires the image's parent in the layout XML to be a
        // LinearLayout.
        if (state != State.SUCCESS) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = useCompactTopMargin ? compactTopMargin : defaultTopMargin;
            imageView.setLayoutParams(layoutParams);
        }

        switch (state) {
            case LOADING:
                if (placeHolderInflated) {
                    if (placeHolderVo != null) {
                        // A loading image of 0 hides the image and clears its drawable; EMPTY and
                        // ERROR make it visible again.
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
            default:
                break;
        }
    }

    @Override
    public void setStateText(State state, String text) {
        // The config is created before the early return, so placeHolderVo is non-null after any
        // call, including the one from getDefaultPlaceHolderVo.
        if (placeHolderVo == null) {
            placeHolderVo = new PlaceHolderConfig();
        }

        // Null text, as sent by showLoading, showEmpty and showError, keeps the text previously
        // stored for that state.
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
     * Replaces the whole config; texts set earlier through setStateText stay in the old object.
     */
    public void setDefaultPlaceHolderVo(PlaceHolderConfig placeHolderVo) {
        this.placeHolderVo = placeHolderVo;
    }

    public PlaceHolderConfig getDefaultPlaceHolderVo() {
        // Passing nulls stores nothing and only ensures that a non-null config is returned.
        this.setStateText(null, null);
        return placeHolderVo;
    }
}
