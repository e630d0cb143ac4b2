/*
 * Adds a button to the default placeholder. After the base class sets image, text and margin,
 * EMPTY and ERROR label the button with the config's defaultEmptyText or defaultErrorText. Button
 * taps skip the canRetry check and go to the callback's styleButton with the current state, but
 * only when that callback also implements PlaceHolderButtonListener.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.R;

public class DefaultPlaceHolderLayoutWithButton extends DefaultPlaceHolderLayout {

    private Button button;

    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context) {
        super(context);
    }

    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPlaceHolderLayoutWithButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_place_holder_default_with_button;
    }

    @Override
    protected void bindViews(View view) {
        // super binds the image and text with their retry listeners before the button is looked up
        // in the same view.
        super.bindViews(view);
        this.button = view.findViewById(R.id.button);
        this.button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (placeHolderCallback instanceof PlaceHolderButtonListener) {
                    ((PlaceHolderButtonListener) placeHolderCallback).styleButton(button, state);
                }
            }
        });
    }

    @Override
    public void onStateChanged(State state) {
        // Base handling runs first. updateState has already called setStateText, which creates the
        // config if missing, so placeHolderVo is non-null when the button label is read.
        super.onStateChanged(state);
        switch (state) {
            case EMPTY:
                if (placeHolderInflated) {
                    this.button.setText(placeHolderVo.defaultEmptyText);
                }
                break;
            case ERROR:
                if (placeHolderInflated) {
                    this.button.setText(placeHolderVo.defaultErrorText);
                }
                break;
        }
    }
}
