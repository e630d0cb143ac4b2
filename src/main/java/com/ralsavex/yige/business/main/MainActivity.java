/*
 * Hosts the main screen. onCreate puts a content fragment and a tab fragment into the window and
 * starts the update check and web preloading. onResume handles the launching Intent only once: it
 * forwards a marked Intent, follows a jump route, then handles push or link data, and marks the
 * Intent with the key_has_handle_push_and_web_start extra. That flag survives recreation through
 * onSaveInstanceState and onCreate. onNewIntent swaps in the new Intent and selects a tab.
 */
package com.ralsavex.yige.business.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.bean.PushVoV2;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.util.NoOpObjectHelper;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.uilib.image.StatusBarUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.launch.helper.PushClickHandler;
import com.ralsavex.yige.business.launch.helper.SplashLauncher;
import com.ralsavex.yige.business.launch.helper.WebStartHandler;
import com.ralsavex.yige.business.launch.vo.WebStartVo;
import com.ralsavex.yige.business.main.fragment.MainContentFragment;
import com.ralsavex.yige.business.main.fragment.MainTabFragment;
import com.ralsavex.yige.business.main.tabevent.TabJumpEvent;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.upgrade.UpgradeChecker;
import com.ralsavex.yige.common.webview.WebDomainResolver;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.annotation.Route;
import com.ralsavex.zzrouter.annotation.RouteParam;

@Route(action = "jump", pageType = "mainPage", tradeLine = "core")
@RouteParam
public class MainActivity extends BaseActivity {

	/**
	 * Both fragments are created in onCreate and are null before that, which is why onNewIntent
	 * and onBackPressed check them.
	 */
	private MainContentFragment contentFragment;
	private MainTabFragment tabFragment;

	/**
	 * 主页是否已创建且未销毁
	 */
	public static boolean isRunning = false;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps the new intent, so onResume handles its push or link data.
		setIntent(intent);

		// setIntent runs before this check, so even an Intent without extras replaces the old one.
		// Because it lacks the handled flag, onResume processes it.
		if (intent == null || intent.getExtras() == null) {
			return;
		}

		// tabId may arrive as a String or an Integer. Any other type, or no value, leaves -1,
		// which means no tab by id. For example, tabId "2" becomes 2 but is used only when tabName
		// is empty.
		Object tabId = intent.getExtras().get("tabId");
		String tabName = intent.getExtras().getString("tabName");
		int tabIdInt = -1;
		if (tabId != null){
			if (tabId instanceof String) {
				tabIdInt = AppUtils.getNumberParser().parseInt((String) tabId);
			} else if (tabId instanceof Integer) {
				tabIdInt = AppUtils.getNumberParser().toInt((Integer) tabId);
			}
		}
		if (tabFragment != null) {
			if (!TextUtils.isEmpty(tabName)) {
				tabFragment.selectTabByName(tabName);
			} else if (tabIdInt != -1){
				tabFragment.selectTab(tabIdInt);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRunning = true;
		// 状态栏始终沉浸
		StatusBarUtils.setTranslucentStatusBar(this, true);
		NoOpObjectHelper.track(this);

		// The content fragment replaces whatever is in android.R.id.content first, then the tab
		// fragment is added on top in the same container. Reversing the order would let replace
		// remove the tabs.
		contentFragment = new MainContentFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, contentFragment)
				.commitAllowingStateLoss();

		tabFragment = new MainTabFragment();
		tabFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager()
				.beginTransaction()
				.add(android.R.id.content, tabFragment)
				.commitAllowingStateLoss();

		// Copies the saved handled flag back onto the Intent so that a recreated activity does not
		// replay push or link handling in onResume.
		if (getIntent() != null && savedInstanceState != null) {
			getIntent().putExtra("key_has_handle_push_and_web_start",
					savedInstanceState.getBoolean("key_has_handle_push_and_web_start", false));
		}

		UpgradeChecker.checkUpdate(this,false,null);
		SplashLauncher.release();

		reportSettingsStatus();

		WebResource.refreshOffline();
		WebDomainResolver.getInstance().preloadWhiteList();
	}

	private void reportSettingsStatus() {
		// Each trace has its own try, so a failure reading notification state does not skip the
		// token report. Failures are only logged.
		try {
			LegoUtil.traceParams("pageNotification", "switchStatus",
					"enable", AppUtils.getApplicationProvider().areNotificationsEnabled() ? "1" : "0",
					"channel",  AppUtils.getStringProvider().join(AppUtils.getApplicationProvider().getNotificationChannels(), ","));
		} catch (Exception e) {
			ZLog.warnThrowable("notificationSwitchStatus", e);
		}

		try {
			LegoUtil.traceParams("pageToken", "tokenInfo",
					"androidId", AppUtils.getDisplayProvider().getAndroidId());
		} catch (Exception e) {
			ZLog.warnThrowable("tokenInfo", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 已处理过的intent不再处理
		if (getIntent() == null || getIntent().getBooleanExtra("key_has_handle_push_and_web_start", false)) {
			return;
		}


		// The order is fixed: forward, jump route, then push or link. The flag is set only
		// afterwards, so if any step throws, the Intent stays unmarked and is retried on the next
		// resume. handleWxResponse relies on the null check above.
		handleWxResponse();
		/**
		 * 处理跳转url
		 */
		handleJumpUrl();

		/**
		 * 处理PUSH消息和协议打开App的Intent数据
		 */
		handlePushAndWebStart();
		
		// 防止该Intent被二次处理
		if (getIntent() != null) {
			getIntent().putExtra("key_has_handle_push_and_web_start", true);
		}
	}

	/**
	 * 处理跳转url
	 */
	private void handleJumpUrl() {
		if (getIntent() != null) {
			String route = getIntent().getStringExtra("KEY_FOR_JUMP_URL");
			if (!TextUtils.isEmpty(route)) {
				RouteBusFactory.parseString(route)
						.navigate(this);
				// 设置转场动画
				overridePendingTransition(-1, -1);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the handled flag so that onCreate can restore it after recreation.
		if (getIntent() != null){
			outState.putBoolean("key_has_handle_push_and_web_start",
					getIntent().getBooleanExtra("key_has_handle_push_and_web_start", false));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	/**
	 * Starts the activity without extras and posts a TabJumpEvent with the id and an empty name.
	 * The tab is therefore chosen through the event, not through onNewIntent.
	 */
	public static void startMainActivity(Context context, int tabId) {
		context.startActivity(new Intent(context, MainActivity.class));
		EventManager.postResult(new TabJumpEvent(tabId, ""));
	}

	/**
	 * 切回到主界面
	 */
	@Override
	public void onBackPressed() {
		// With entries on the back stack, the default pop runs, falling back to finish() if it
		// throws. Otherwise the content fragment may consume the press. If it does not, the home
		// screen is launched so this activity stays in the background, and if no home activity
		// exists, the default handling runs.
		boolean hasBackStacks = getSupportFragmentManager().getBackStackEntryCount() > 0;
		if (hasBackStacks) {
			try {
				super.onBackPressed();
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		} else {
			if (contentFragment != null && contentFragment.onBackPressedDispatch()) {
				return;
			}
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				// 设置转场动画
				this.overridePendingTransition(R.anim.b6, R.anim.bb);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				try {
					super.onBackPressed();
				} catch (Exception e1) {
					e1.printStackTrace();
					finish();
				}
			}
		}
	}

	/**
	 * Forwards the launching Intent only when KEY_FOR_FROM_WX is true and KEY_FOR_CLASS_NAME names
	 * an exported activity of this package. The Intent is changed in place: its component is
	 * replaced and its flags are overwritten with FLAG_ACTIVITY_SINGLE_TOP, and onResume later
	 * marks this same object as handled.
	 */
	private void handleWxResponse() {
		final Intent intent = getIntent();
		ZLog.debugFormat("%s -> do wx response", TAG);
		boolean isFromWx = intent.getBooleanExtra("KEY_FOR_FROM_WX", false);
		String className = intent.getStringExtra("KEY_FOR_CLASS_NAME");
		if (isFromWx && className != null && isExportedActivity(className)) {
			intent.setClassName(this, className);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ZLog.debugFormat("%s -> wxIntent : %s", TAG, intent.toString());
			startActivity(intent);
		}
	}

	private boolean isExportedActivity(String className) {
		try {
			// The ComponentName uses this app's package, and an unknown class name returns false.
			ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, className), 0);
			return info.exported;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 处理PUSH消息和协议打开App的Intent数据
	 */
	private void handlePushAndWebStart() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		PushVoV2 pushVo = (PushVoV2) intent.getParcelableExtra("PUSH_VO_KEY");
		// The link data is parsed even when a push is present, but push handling takes precedence,
		// so the two never both run.
		WebStartVo webStartVo = WebStartHandler.parseWebStartVo(intent);

		if (pushVo != null) {
			PushClickHandler.handlePushIntent(this, intent);
		} else if (webStartVo != null){
			WebStartHandler.handleWebIntent(this,intent);
		}
	}
}
