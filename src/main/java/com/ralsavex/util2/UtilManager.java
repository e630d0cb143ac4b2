/*
 * Holds the util module's Application in a lazily created singleton and tracks the most recently
 * started Activity through lifecycle callbacks registered on it. init must run before
 * getApplication, which throws otherwise. setApplication moves the callbacks from the old
 * Application to the new one.
 */
package com.ralsavex.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.util.impl.AppUtils;

/**
 * 包辅助工具模块集合的管理类
 *
 */
public class UtilManager {

	/**
	 * 模块上下文环境
	 */
	private Application application;

	/**
	 * A single callbacks instance is kept so the same object can be unregistered when the
	 * Application is replaced.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = createLifecycleCallbacks();

	/**
	 * 获取模块单例实例
	 *
	 * @return 单例实例
	 */
	public static UtilManager getInstance() {
		// The holder class loads on the first call, so the instance is created once and lazily,
		// with the JVM's class initialisation covering concurrent first calls.
		return InstanceHolder.INSTANCE;
	}

    /**
     * Last started Activity, or null after it stops; AppInfoProviderImpl.getTopActivity returns
     * it.
     */
    public Activity currentActivity;

	/**
	 * 获取模块上下文环境
	 *
	 * @return 模块上下文环境
	 */
	public Application getApplication() {
		if (application == null) {
			throw new NullPointerException("zz util module init fail, you need set application");
		} else {
			return application;
		}
	}

	/**
	 * 设置模块上下文环境
	 *
	 * @param application 模块上下文环境
	 */
	public void setApplication(Application application) {
		if (this.application != null && application != null) {
			this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
		}
		this.application = application;
		if (this.application != null) {
			this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	@NonNull
	private Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
		return new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

			}

			@Override
			public void onActivityStarted(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Clears only when the stopping Activity is still the current one. When A opens B,
				// B starts before A stops, so an unconditional clear would drop B.
				if (activity == currentActivity) {
					currentActivity = null;
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		};
	}

	public static void init(ModuleConfig moduleConfig) {
		// Sets the Application first, so anything in AppUtils.init that reaches getApplication
		// finds it set.
		UtilManager.getInstance().setApplication(moduleConfig.getApplication());
        AppUtils.init();
	}

	/**
	 * 模块单例持有者
	 */
	private static class InstanceHolder {
		/**
		 * 模块单例实例
		 */
		private static UtilManager INSTANCE = new UtilManager();
	}

}
