/*
 * A bottom bar with one link-mic button and three item slots. bindButtons hides every slot and
 * looks at no more than the first four buttons. The button whose type is "9" goes to the link-mic
 * button, and the others fill slots from a starting offset, so fewer buttons end up in the
 * right-hand slots. A click on the link-mic button passes the stored jump URL to the registered
 * listener.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveRoomButtonListener;
import com.ralsavex.module.live.liveroom.vo.LiveRoomButtonInfo;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkMicBottomWithAnchorLayout extends ZZLinearLayout {
	/**
	 * Holds the last non-empty URL given to showButton; an empty URL keeps the previous value.
	 */
	public String jumpUrl;
	private ZZTextView linkMicButton;
	private List<LiveBottomItemView> bottomItems;

	public interface OnLinkMicClickListener {
		void onLinkMicClick(String url);
	}

	private OnLinkMicClickListener linkMicListener;

	public void setLinkMicButtonClickListener(OnLinkMicClickListener listener) {
		linkMicListener = listener;
	}

	public LinkMicBottomWithAnchorLayout(Context context) {
		this(context, null);
	}

	public LinkMicBottomWithAnchorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), LiveResources.LayoutRes.live_layout_anchor_bottom_identify, this);
		linkMicButton = findViewById(LiveResources.IdRes.link_mic_btn);
		bottomItems = new ArrayList<>();
		// Slots are kept in the order bottom_1, bottom_2, bottom_3, which is the order bindButtons
		// indexes.
		bottomItems.add((LiveBottomItemView) findViewById(LiveResources.IdRes.bottom_1));
		bottomItems.add((LiveBottomItemView) findViewById(LiveResources.IdRes.bottom_2));
		bottomItems.add((LiveBottomItemView) findViewById(LiveResources.IdRes.bottom_3));
	}

	private void hideBottomItems(){
		if (bottomItems == null) {
			return;
		}

		for (LiveBottomItemView itemView : bottomItems) {
			itemView.setVisibility(View.INVISIBLE);
		}
	}

	public void bindButtons(final List<LiveRoomButtonInfo> buttons, final LiveRoomButtonListener buttonListener) {
		hideBottomItems();
		// 只显示四个按钮，连麦按钮是单独占位的，所以除去连麦按钮最多只能显示一排三个按钮+连麦按钮
		int maxMinus = Math.min(4,AppUtils.getStringProvider().getSize(buttons));
		// The first slot is 0 with four buttons, 1 with three, and 2 with two or fewer. A type "9"
		// button uses no slot, so three buttons with one of type "9" fill slots 1 and 2.
		int index = Math.min(4 - maxMinus, 2);
		LiveRoomButtonInfo buttonInfo = null;
		for (int i = 0; i < maxMinus; i++) {
			final LiveRoomButtonInfo button = AppUtils.getStringProvider().getItem(buttons, i);
			if (button != null) {
				if("9".equals(button.type)){
					buttonInfo = button;
				}else{
					final LiveBottomItemView itemView = AppUtils.getStringProvider().getItem(bottomItems, index);
					// When no slot is returned the loop stops, so later buttons, including a later
					// type "9" button, are never examined.
					if (itemView == null) {
						break;
					}
					index++;
					itemView.setVisibility(View.VISIBLE);
					itemView.bind(button, buttonListener);
				}

			}
		}
		// When no type "9" button is found, the link-mic button is still shown, using the desc and
		// jumpUrl of an empty LiveRoomButtonInfo.
		if(buttonInfo == null){
			buttonInfo = new LiveRoomButtonInfo();
		}
		showButton(buttonInfo.desc, buttonInfo.jumpUrl);
	}

	public void showButton(String text, String url) {
		if (linkMicButton == null) {
			return;
		}

		linkMicButton.setText(text);
		if (!TextUtils.isEmpty(url)) {
			this.jumpUrl = url;
		}
		// The listener reads the jumpUrl field at click time rather than capturing the url
		// argument.
		linkMicButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linkMicListener != null) {
					linkMicListener.onLinkMicClick(jumpUrl);
				}
			}
		});
	}

}
