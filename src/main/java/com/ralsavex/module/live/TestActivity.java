/*
 * On each touch that ends, opens a live room screen: the camera activity when RoomManager reports
 * an anchor handler, otherwise the play activity.
 */
package com.ralsavex.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.module.live.liveroom.LiveRoomCameraActivity;
import com.ralsavex.module.live.liveroom.LiveRoomPlayActivity;
import com.ralsavex.module.live.liveroom.core.listener.RoomManager;

public class TestActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(this, RoomManager.getInstance().isAnchorHandler() ? LiveRoomCameraActivity.class : LiveRoomPlayActivity.class);
			startActivity(intent);
		}
		// The event still goes to the base handler after the launch, and its result is returned.
		return super.onTouchEvent(event);
	}
}
