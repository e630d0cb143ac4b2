/*
 * Turns a UserPunishVo into a ZZAlert: the description becomes the title and the first three
 * buttons become negative, positive and neutral buttons in list order. Every click goes through
 * handleButton, which passes the button type to the PunishCallback and then dismisses the alert
 * for type 0 or routes to the button URL for type 1. The callback must be set before a click to
 * receive it. showDialog returns without showing anything when the string provider reports the
 * button list empty.
 */
package com.ralsavex.uilib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.ralsavex.uilib.vo.UserPunishBtnVo;
import com.ralsavex.uilib.vo.UserPunishVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

public class UserPunishDialog {
	private Context mContext;
	private ZZAlert mZZAlert;
	private String mTitle;
	private List<UserPunishBtnVo> mButtons;
	private boolean dismissBlocked;
	private UserPunishDialog.PunishCallback mCallback;
	
	public static interface PunishCallback {
		public void callBack(int type);
	}

	public static UserPunishDialog create(Context context, UserPunishVo vo) {
		return new UserPunishDialog(context, vo);
	}

	public UserPunishDialog setCallback(UserPunishDialog.PunishCallback callback) {
		this.mCallback = callback;
		return this;
	}
	
	private UserPunishDialog(Context context, UserPunishVo vo) {
		mContext = context;
		if (vo != null) {
			mTitle =vo.getPunishDesc();
			mButtons = vo.getRetButtons();
		}
	}

	public void showDialog() {
		if(AppUtils.getStringProvider().isEmpty(mButtons)) {
			return;
		}
		final ZZAlert.Builder builder = new ZZAlert.Builder(mContext).setEditable(false).setTitle(mTitle).setKeepOnClick(true);
		// Buttons past index 2 are read but never attached.
		for (int i = 0; i < mButtons.size(); i++) {
			final UserPunishBtnVo btnVo = mButtons.get(i);
			if (i == 0) {
				builder.setNegativeButton(btnVo.getButtonDesc(), new ZZAlert.ClickListener() {
					@Override
					public void onClick(View button,int dialogid) {
						handleButton(btnVo);
					}
				});
			}
			if (i == 1) {
				builder.setPositiveButton(btnVo.getButtonDesc(), new ZZAlert.ClickListener() {
					@Override
					public void onClick(View button,int dialogid) {
						handleButton(btnVo);
					}
				});
			}
			if (i == 2) {
				builder.setNeutralButton(btnVo.getButtonDesc(), new ZZAlert.ClickListener() {
					@Override
					public void onClick(View button,int dialogid) {
						handleButton(btnVo);
					}
				});
			}
		}
		mZZAlert = builder.create();
		mZZAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The first back press returns !dismissBlocked; the field keeps its default false
				// here, so that press is consumed. Repeats and other keys are not.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return !dismissBlocked;
				}

				return false;
			}
		});
		mZZAlert.show();
	}

	private void handleButton(UserPunishBtnVo btnVo) {
		if (btnVo == null) {
			return;
		}
		int type = btnVo.getType();
		// The callback hears every click first, whatever the type.
		if (mCallback != null) {
			mCallback.callBack(type);
		}
		switch (type) {
		// 关闭弹窗
		case 0:
			if (mZZAlert != null) {
				mZZAlert.dismiss();
			}
			break;
		// 打开链接
		case 1:
			// The alert stays open after routing.
			RouteBusFactory.build(Uri.parse(btnVo.getmUrl())).navigate(mContext);
			break;
			default:
				break;
		}
	}
}
