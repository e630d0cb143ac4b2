/*
 * A section header for the home page that inflates a title, a subtitle and a "more" text view into
 * itself. Callers can set the title text. The more button gets a click listener whose body is
 * empty.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.yige.R;

public class MainHomeItemTitleView extends ZZRelativeLayout {

    private ZZTextView titleView;
    private ZZTextView subtitleView;
    private ZZTextView moreButton;

    public MainHomeItemTitleView(Context context) {
        this(context, null);
    }

    public MainHomeItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHomeItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        initView(context);
        // setupClick must run after initView because it dereferences moreButton, which stays null
        // until the lookup assigns it.
        setupClick();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ji, this);
        titleView = view.findViewById(R.id.a97);
        subtitleView = view.findViewById(R.id.a98);
        moreButton = view.findViewById(R.id.a8_);
    }

    private void setupClick() {
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Only the heading text is set here. The subtitle and the more button keep whatever the
     * inflated layout gives them.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
