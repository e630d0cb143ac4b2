/*
 * Bottom-bar tab view combining a label and an icon whose image follows the view's selected state.
 * Every constructor ends in initView, which inflates the item layout into this view and fills the
 * @InjectView fields. setup then stores the normal and selected icon resources and sets the text.
 * The setSelected override redraws the icon whenever the selection changes.
 */
package com.ralsavex.yige.business.main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

public class MainTabItem extends ConstraintLayout {
    @InjectView(viewId = R.id.a5f)
    private TextView mTextView;
    @InjectView(viewId = R.id.a5a)
    private ImageView iconView;

    /**
     * Both are 0 until setup is called; MainTabFragment calls setup right after finding each item.
     */
    private int normalIconRes;
    private int selectedIconRes;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.k3, this, true);
        // Has to follow the inflate, since the injected views exist only once the layout is
        // attached to this view.
        ViewInjector.injectViews(this, this);
    }

    public void setup(@DrawableRes int normalIconRes, @DrawableRes int selectedIconRes,
            @NonNull String text) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        mTextView.setText(text);
        // Applies the icon for the current state, so an item already selected before setup still
        // shows its selected icon.
        setTabImage(isSelected());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Reads isSelected after super, so the icon matches the state the view actually holds.
        setTabImage(isSelected());
    }

    private void setImageViewShow(Drawable drawable) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(drawable);
    }

    private void setTabImage(boolean selected) {
        if (selected) {
            setImageViewShow(AppUtils.getApplicationProvider().getDrawable(selectedIconRes));
        } else {
            setImageViewShow(AppUtils.getApplicationProvider().getDrawable(normalIconRes));
        }
    }
}
