/*
 * Static helpers that build and show the live-room auction dialogs through DialogManager. Each
 * helper picks a dialog type, data, a layout config and a callback, then shows the dialog on a
 * fragment manager. Helpers that need a yes/no answer turn the clicked position into a Boolean for
 * a DataCallback and route through showDialogWithLRButtons, which returns null without showing
 * anything when the activity is missing or finishing. The position-to-Boolean mapping differs
 * between helpers, so read each one on its own. The only state kept is the daily marker
 * requestFloatWindowPermission stores in persistent preferences.
 */
package com.ralsavex.module.live.liveroom.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionHelper;
import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.LiveInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDialogInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductPopInfo;
import com.ralsavex.module.live.liveroom.vo.msg.linkmic.LinkMicVerifyWithAudienceInfo;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;

/**
 * 声明直播交易所需的弹窗
 *
 */
public class LiveAuctionDialogs {

	/**
	 * 点击头像弹出的小弹窗，管理员点击某一弹幕后跳出
	 */
	public static DialogPage showBannedUserDialog(LiveDanmuInfo live, BaseActivity activity,
                                                  BannedUserActionListener actionListener) {
		// Returns null without showing anything when the danmu, its user or the activity is
		// missing, so callers must handle a null page.
		if (live == null || live.user == null || activity == null) {
			return null;
		}
		// The handler below receives the positions LiveAuctionBannedDialog reports: 1 for ban, 2
		// for send goods and 3 for create order. Each acts on the sender's uid.
		return DialogManager.create()
				.setDialogType("liveAuctionBanned")
				.setDataRequest(new DialogBuilder().setData(live))
				.setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true).setDimBackground(false).setPosition(0))
				.setCallbackHandler(new DialogCallback<LiveDanmuInfo>() {
					@Override
					public void callback(DialogResult dialogResult, LiveDanmuInfo value) {
						super.callback(dialogResult, value);
						if (dialogResult.getPosition() == 1) {
							// Banning is not done at once: a two-button confirmation is shown
							// first, and onBanUser runs only when that confirmation answers true.
							showTwoButtonDialog(
									"",
									"", "", activity,
									new DataCallback<Boolean>() {
										@Override
										public void onComplete(Boolean isOK) {
											// A null answer is treated the same as no.
											if (isOK != null && isOK && actionListener != null) {
												actionListener.onBanUser(live.user.uid);
											}
										}
									});

						} else if (dialogResult.getPosition() == 2) {
							if (actionListener != null) {
								actionListener.onSendGoodsToUser(live.user.uid);
							}
						} else if (dialogResult.getPosition() == 3) {
							if (actionListener != null) {
								actionListener.onCreateOrder(live.user.uid);
							}
						}
					}
				})
				.show(activity.getSupportFragmentManager());
	}

	/**
	 * 普通对话框，两个按钮
	 */
	public static DialogPage showTwoButtonDialog(String content, String button1, String button2, BaseActivity activity, final DataCallback<Boolean> resultCallback) {
		DialogBuilder builder = new DialogBuilder();
		builder.setContent(content);
		// The buttons are stored as button2 then button1, the reverse of the parameter order.
		builder.setButtons(new String[]{button2, button1});
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				super.callback(dialogResult);
				// Positions 1000 and 1001 report false and 1002 reports true; any other position
				// calls nothing.
				switch (dialogResult.getPosition()) {
					case 1000:
					case 1001: {
						if (resultCallback != null) {
							resultCallback.onComplete(false);
						}
						break;
					}
					case 1002: {
						if (resultCallback != null) {
							resultCallback.onComplete(true);
						}
						break;
					}
					default: {
						break;
					}
				}
			}
		};
		return LiveAuctionDialogs.showDialogWithLRButtons(activity, builder, dialogCallback);
	}

	/**
	 * 引导关注弹窗
	 */
	public static DialogPage showFollowPromptDialog(LiveInfo live, BaseActivity activity, final DialogCallback<LiveInfo> callback) {
		// Unlike the product-message and bid dialogs, this helper does not skip a finishing
		// activity.
		if (live == null || activity == null) {
			return null;
		}
		return DialogManager.create()
				.setDialogType("liveAuctionFollowPrompt")
				.setDataRequest(new DialogBuilder().setData(live))
				.setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true).setDimBackground(false).setPosition(1))
				.setCallbackHandler(callback)
				.show(activity.getSupportFragmentManager());
	}

	/**
	 * 展示拍卖消息弹窗
	 */
	public static DialogPage showProductPopDialog(LiveProductPopInfo info,
                                                  BaseActivity activity,
                                                  final DialogCallback<LiveProductPopInfo> callback) {
		if (info == null || activity == null || activity.isFinishing()) {
			return null;
		}
		return DialogManager.create()
				.setDialogType("liveAuctionMsg")
				.setDataRequest(new DialogBuilder().setData(info).setToken(String.valueOf(info.hashCode())))
				.setLayoutParams(new DialogConfig().setOutsideCancelable(false).setSlideAnimation(true).setDimBackground(false).setPosition(0))
				.setCallbackHandler(callback)
				.show(activity.getSupportFragmentManager());
	}

	/**
	 * 出价弹窗
	 */
	public static DialogPage showBidDialog(LiveProductInfo productInfo, BaseActivity activity, final DialogCallback<LiveProductInfo> callback) {
		if (productInfo == null || activity == null || activity.isFinishing()) {
			return null;
		}
		return DialogManager.create()
				.setDialogType("liveAuctionBid")
				.setDataRequest(new DialogBuilder().setData(productInfo))
				.setLayoutParams(new DialogConfig().setOutsideCancelable(true).setSlideAnimation(true).setDimBackground(false).setPosition(1))
				.setCallbackHandler(callback)
				.show(activity.getSupportFragmentManager());
	}

	/**
	 * 按LiveDialogInfo展示标题、内容和按钮
	 */
	public static DialogPage showLiveDialog(FragmentActivity activity, LiveDialogInfo info, final DataCallback<Boolean> resultCallback) {
		if (info == null) {
			return null;
		}
		String title = info.title;
		String content = info.content;
		// The array is sized by getSize(info.button) and filled with each button's content. The
		// loop calls getSize again on every pass.
		String[] buttons = new String[AppUtils.getStringProvider().getSize(info.button)];
		for (int i = 0; i < AppUtils.getStringProvider().getSize(info.button); i++) {
			buttons[i] = info.button.get(i).content;
		}
		DialogBuilder builder = new DialogBuilder();
		builder.setTitle(title);
		builder.setContent(content);
		builder.setButtons(buttons);
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				// Only position 1001 counts as true; every other position reports false, so
				// resultCallback gets one answer for each result.
				if (dialogResult.getPosition() == 1001) {
					if (resultCallback != null) {
						resultCallback.onComplete(true);
					}

				} else {
					if (resultCallback != null) {
						resultCallback.onComplete(false);
					}
				}
			}
		};
		return showDialogWithLRButtons(activity, builder, dialogCallback);
	}


	/**
	 * 挂断连线鉴别的确认弹窗
	 */
	public static DialogPage showDisconnectConfirmDialog(FragmentActivity activity, final DataCallback<Boolean> resultCallback) {
		DialogBuilder builder = new DialogBuilder().setTitle("")
				.setContent("当前正在连线鉴别，确定挂断吗？")
				.setButtons(new String[]{"", ""});
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				// Uses the same mapping as showLiveDialog: 1001 reports true, anything else
				// reports false.
				if (dialogResult.getPosition() == 1001) {
					if (resultCallback != null) {
						resultCallback.onComplete(true);
					}
				} else {
					if (resultCallback != null) {
						resultCallback.onComplete(false);
					}
				}
			}
		};
		return showDialogWithLRButtons(activity, builder, dialogCallback);
	}

	/**
	 * 关闭直播确认弹窗
	 *
	 * @param activity       当前的baseActivity
	 * @param resultCallback 结果监听
	 */
	public static DialogPage showCloseLiveConfirmDialog(BaseActivity activity, final DataCallback<Boolean> resultCallback) {
		DialogBuilder builder = new DialogBuilder()
				.setTitle("你确定要关闭直播了吗？")
				.setButtons(new String[]{"", ""});
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				// Here 1002 means true and 1001 means false, the opposite of showLiveDialog and
				// showDisconnectConfirmDialog. Other positions report nothing.
				switch (dialogResult.getPosition()) {
					case 1001: {
						if (resultCallback != null) {
							resultCallback.onComplete(false);
						}
						break;
					}

					case 1002: {
						if (resultCallback != null) {
							resultCallback.onComplete(true);
						}
						break;
					}
					default: {
						break;
					}
				}

			}
		};
		return showDialogWithLRButtons(activity, builder, dialogCallback);
	}

	/**
	 * 按TimeFormatUtil.getTodayDate()记录询问，已询问过时不再弹窗；返回true表示没有弹出询问弹窗
	 */
	public static boolean requestFloatWindowPermission(final DataCallback<Boolean> resultCallback) {
		// Today's date string is the marker, compared with the one saved under
		// askFloatWindowPermission.
		String channelNamePrefix = TimeFormatUtil.getTodayDate();
		String oldPrefix = AppUtils.getPersistentPreferences().getString(
				"askFloatWindowPermission", null);
		// Already asked today: it reports false at once and returns true, with no dialog.
		if (AppUtils.getCommonHelper().isEqual(channelNamePrefix, oldPrefix)) {
			if (resultCallback != null) {
				resultCallback.onComplete(false);
			}
			return true;
		}
		// The date is saved before the dialog is shown, so a dialog that fails to appear, or is
		// cancelled, still counts as today's ask.
		AppUtils.getPersistentPreferences().setString("askFloatWindowPermission", channelNamePrefix);
		DialogBuilder builder = new DialogBuilder()
				.setTitle(AppUtils.getApplicationProvider().getString(LiveResources.StringRes.live_float_window_title))
				.setContent(AppUtils.getApplicationProvider().getString(LiveResources.StringRes.live_float_window_tip))
				.setButtons(new String[]{AppUtils.getApplicationProvider().getString(LiveResources.StringRes.live_cancel), AppUtils.getApplicationProvider().getString(LiveResources.StringRes.live_open)});
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				super.callback(dialogResult);
				// 1002 opens the overlay permission page and reports true; every other position
				// reports false.
				if (dialogResult.getPosition() == 1002) {
					LiveCommonHelper.openOverlayPermissionPage();

					if (resultCallback != null) {
						resultCallback.onComplete(true);
					}
				} else {
					if (resultCallback != null) {
						resultCallback.onComplete(false);
					}
				}
			}
		};
		// Also returns true when no dialog could be shown because there was no usable current
		// activity. In that case this method does not call resultCallback.
		return showDialogWithLRButtons(BaseActivity.getCurrentFragmentActivity(), builder, dialogCallback) == null;
	}

	/**
	 * 显示左右两个button的中间弹窗
	 */
	public static DialogPage showDialogWithLRButtons(FragmentActivity activity, DialogBuilder builder, DialogCallback callback) {
		// Callers get null and their callback never fires. The log line carries the builder's
		// content, or a marker text when the builder is null.
		if (activity == null || activity.isFinishing()) {
			// 没有可用的activity则不处理
			AppUtils.getAppHolderProvider().log("ModuleLive",
					"showMiddleWithLRBtnDialog activity is null ! dialogParam=" + (builder == null ? "param is null" : builder.getContent()));
			return null;
		}

		// Every helper that routes here gets this dialog type and a config with only position 0
		// set.
		return DialogManager.create()
				.setDialogType("titleContentLeftAndRightTwoBtnType")
				.setDataRequest(builder)
				.setLayoutParams(new DialogConfig().setPosition(0))
				.setCallbackHandler(callback)
				.show(activity.getSupportFragmentManager());
	}

	/**
	 * Receives the three actions chosen in the banned-user dialog, each with the danmu sender's
	 * uid. showBannedUserDialog calls onBanUser only after the confirmation answers true.
	 */
	public interface BannedUserActionListener {
		void onBanUser(String uid);

		void onSendGoodsToUser(String uid);

		void onCreateOrder(String uid);
	}

	/**
	 * 与观众连麦鉴别的弹窗
	 */
	public static DialogPage showLinkMicVerifyDialog(FragmentManager fragmentManager,
                                                     LinkMicVerifyWithAudienceInfo info,
                                                     final DataCallback<String> resultCallback) {
		// Needs only a fragment manager, not an activity, so it makes no finishing check like the
		// activity-based helpers do.
		if (fragmentManager == null || info == null) {
			return null;
		}

		return DialogManager.create()
				.setDialogType("LiveLinkMicVerifyWithAudienceDialog")
				.setDataRequest(new DialogBuilder().setData(info))
				.setLayoutParams(new DialogConfig().setOutsideCancelable(false).setSlideAnimation(true).setDimBackground(false).setPosition(1))
				.setCallbackHandler(new DialogCallback() {
					@Override
					public void callback(DialogResult dialogResult) {
						super.callback(dialogResult);
						// The result's value is passed through unchanged for any position; a null
						// result or a null callback is ignored.
						if (dialogResult != null && resultCallback != null) {
							resultCallback.onComplete(dialogResult.getValue());
						}
					}
				})
				.show(fragmentManager);
	}

	/**
	 * Shows a caller-built two-button dialog and maps 1001 to true and 1002 to false. The page is
	 * discarded, so the caller cannot dismiss it from here.
	 */
	public static void showDialogWithBoolResult(BaseActivity activity,
                                                DialogBuilder dialogBuilder,
                                                final DataCallback<Boolean> resultCallback) {
		DialogCallback dialogCallback = new DialogCallback() {
			@Override
			public void callback(DialogResult dialogResult) {
				switch (dialogResult.getPosition()) {
					case 1001: {
						if (resultCallback != null) {
							resultCallback.onComplete(true);
						}
						break;
					}
					case 1002: {
						if (resultCallback != null) {
							resultCallback.onComplete(false);
						}
						break;
					}
					default: {
						break;
					}
				}

			}
		};
		showDialogWithLRButtons(activity, dialogBuilder, dialogCallback);
	}

	/**
	 * Chooses the title and content by isMatching, then maps 1001 to true and 1002 to false, as
	 * showDialogWithBoolResult does; the page is discarded.
	 */
	public static void showConfirmDialog(final BaseActivity activity, boolean isMatching, final DataCallback<Boolean> resultCallback) {
		String title;
		String content;
		if (isMatching) {
			title = "";
			content = "";
		} else {
			title = "";
			content = "";
		}
		showDialogWithLRButtons(
				activity,
				new DialogBuilder()
						.setTitle(title)
						.setContent(content)
						.setButtons(new String[]{"", ""}),
				new DialogCallback() {
					@Override
					public void callback(DialogResult dialogResult) {
						switch (dialogResult.getPosition()) {
							case 1001: {
								if (resultCallback != null) {
									resultCallback.onComplete(true);
								}
								break;
							}
							case 1002: {
								if (resultCallback != null) {
									resultCallback.onComplete(false);
								}
								break;
							}
							default: {
								break;
							}
						}

					}
				}
		);
	}


	/**
	 * 摄像头/麦克风权限弹窗
	 */
	public static void showCameraMicPermissionDialog(final FragmentActivity activity) {
		showDialogWithLRButtons(
				activity,
				new DialogBuilder()
						.setContent("获取摄像头/麦克风权限失败，请在\"设置-应用管理-示例应用-权限管理\"中开启对应的权限。")
						.setButtons(new String[]{"", ""}),
				new DialogCallback() {
					@Override
					public void callback(DialogResult dialogResult) {
						// Only 1002 opens the app's permission settings for the activity; other
						// positions do nothing here.
						switch (dialogResult.getPosition()) {
							case 1002:
								PermissionHelper.openPermissionSettings(activity);
								break;
							default:
								break;
						}
					}
				}
		);
	}
}
