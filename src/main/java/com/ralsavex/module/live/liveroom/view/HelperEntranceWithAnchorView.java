/*
 * A horizontal, vertically centred row with a fixed background that inflates a layout holding an
 * image and a description text. setData fills both from a LiveHelperEntranceInfo. The image goes
 * through a Fresco controller built from the info's image URI with animation autoplay, and the old
 * controller is passed in so Fresco can reuse it. The text comes from the info's desc field.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.vo.LiveHelperEntranceInfo;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;

public class HelperEntranceWithAnchorView extends LinearLayout{
	private ZZSimpleDraweeView iconView;
	private TextView descView;
	public HelperEntranceWithAnchorView(Context context) {
		this(context, null);
	}

	public HelperEntranceWithAnchorView(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HelperEntranceWithAnchorView(Context context,
			@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackground(AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.bg_helper_entrance_with_anchor));
		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		init();
	}

	private void init() {
		// The layout is inflated into this view itself, so the ids looked up next come from it.
		// init has to run before setData uses the two child views.
		inflate(getContext(), LiveResources.LayoutRes.layout_helper_entrance_with_anchor, this);
		iconView = findViewById(LiveResources.IdRes.entrance_icon);
		descView = findViewById(LiveResources.IdRes.entrance_desc);
	}

	public void setData(@Nullable LiveHelperEntranceInfo liveHelperEntranceInfo) {
		// A null info leaves the previously shown icon and text in place.
		if (liveHelperEntranceInfo == null) {
			return;
		}
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(liveHelperEntranceInfo.getImg())
				.setOldController(iconView.getController())
				.setAutoPlayAnimations(true)
				.build();
		iconView.setController(controller);
		descView.setText(liveHelperEntranceInfo.desc);

	}
}
