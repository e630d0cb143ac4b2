/*
 * Binds the title bar views of a BaseActivity by id and routes their clicks. Without a listener,
 * the left button closes the activity and other clicks do nothing; with a listener, each button
 * maps to a numeric code. The views are looked up in the constructor, so the activity's layout
 * containing these ids must already be set.
 */
package com.ralsavex.base.page.titlebar;

import android.view.View;

import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.page.titlebarlistener.TitleBarListener;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZImageView;

/**
 * Title bar
 */
public class TitleBar implements View.OnClickListener {

    private View rootView;

    private ZZImageView leftButton;

    private ZZTextView titleText;

    private ZZImageView rightButton;

    private ZZTextView rightText;

    private TitleBarListener listener;

    private BaseActivity mActivity;

    /**
     * 构造函数
     * @param mActivity 以所依附的Activity来构造对象
     */
    public TitleBar(BaseActivity mActivity) {
        this.mActivity = mActivity;
        rootView = mActivity.findViewById(R.id.layout_root);
        leftButton = mActivity.findViewById(R.id.img_head_bar_left);
        titleText = mActivity.findViewById(R.id.tv_head_bar_title);
        rightButton = mActivity.findViewById(R.id.img_head_bar_right);
        rightText = mActivity.findViewById(R.id.tv_head_bar_right);
        // init calls into all three clickable views, so the constructor throws if any of these ids
        // is missing from the layout.
        init();
    }

    private void init() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * 设置Title整体是否可见，包括title的文字， 左/右的按钮
     *
     * @param visibility <code>VISIBLE</code>, <code>INVISIBLE</code> or <code>GONE</code>.
     */
    public void setRootVisibility(int visibility) {
        // Values other than the three visibility constants are ignored.
        if (View.INVISIBLE == visibility || View.VISIBLE == visibility || View.GONE == visibility) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * 设置 Title 文字
     *
     * @param title 文字
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Title栏单击回调
     */
    @Override
    public void onClick(View v) {
        if (null == listener) {
            if (v.getId() == R.id.img_head_bar_left) {
                if (null != mActivity) {
                    mActivity.finish();
                }
            }
            return;
        }
        if (v.getId() == R.id.img_head_bar_left) {
            // Codes passed as id are 1 for the left image, 2 for the right image and 3 for the
            // right text; event is always 0.
            listener.onTitleBarClick(v, 1, 0);
        } else if (v.getId() == R.id.img_head_bar_right) {
            listener.onTitleBarClick(v, 2, 0);
        } else if (v.getId() == R.id.tv_head_bar_right) {
            listener.onTitleBarClick(v, 3, 0);
        }
    }
}
