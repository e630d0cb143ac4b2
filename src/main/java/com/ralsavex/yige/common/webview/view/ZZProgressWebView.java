/*
 * Hosts a web view created in code inside an inflated layout with a progress bar and a skeleton
 * placeholder, and installs its own WebClient and ChromeClient, which do their own work and then
 * pass each callback to the clients callers register. Every load entry point goes through
 * prepareLoad, which shows the skeleton, records the URL in static fields, applies the
 * hiddenProgress query parameter and configures the web view; page and progress callbacks later
 * hide the bar and skeleton. A page's file-input request is kept in filePathCallback, or in
 * uploadMessage below API 21, and is answered in onActivityResult, which the host activity must
 * call, keyed by request codes 100, 5, 4 and 2. Geolocation prompts are answered from a stored
 * "allow" record or from a dialog. Web view creation can fail and destroy() nulls the web view, so
 * most methods check webView for null first.
 */
package com.ralsavex.yige.common.webview.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.abtest.ABTestManager;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.util.NoOpObjectHelper;
import com.ralsavex.module.zzwebresource.WebResource;
import com.ralsavex.module.zzwebresource.ability.skeleton.widget.SkeletonView;
import com.ralsavex.module.zzwebresource.common.callback.ResultCallback;
import com.ralsavex.router.api.util.ThreadDispatcher;
import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.AppInfoDaoUtil;
import com.ralsavex.uilib.common.ZZProgressBar;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.page.DialogFragmentV2;
import com.ralsavex.uilib.dialog.page.DialogPage;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.dialog.util.WebViewUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.webview.FileChooserHelper;
import com.ralsavex.yige.common.webview.WebDomainResolver;
import com.ralsavex.yige.common.webview.vo.ListItemVo;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * This view which config a webview can show progress bar reveal current loading state.
 *
 */
public class ZZProgressWebView extends FrameLayout {

	/**
	 * Static, so shared by every instance: the last URL starting with "http" that was passed to a
	 * load method, and the time in milliseconds when it was recorded; written only by
	 * recordUrlTime.
	 */
	public static String lastHttpUrl;
	public static long lastHttpUrlTime;
	/**
	 * Same record for every other URL, including null, because recordUrlTime sends null to this
	 * branch.
	 */
	public static String lastNonHttpUrl;
	public static long lastNonHttpUrlTime;

	/**
	 * Static one-shot flag, so the user agent is traced only by the first instance whose web view
	 * is created successfully in the process.
	 */
	private static boolean userAgentLogged = true;

	/**
	 * Set from the "androidBuglyJsV2" AB-test value at the end of init; when it is "1",
	 * onProgressChanged turns on the crash reporter's JavaScript monitor for matching pages.
	 */
	private boolean buglyJsEnabled = false;

	/**
	 * Initial a webview progress bar
	 */
	public ZZProgressWebView(Context context) {
		this(context, null);
	}

	/**
	 * Initial a webview progress bar
	 */
	public ZZProgressWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Initial a webview
	 *
	 * @param context context, if you want to refer to a activity, use "this" or "activity", don't use use "getApplication".
	 */
	public ZZProgressWebView(Context context, AttributeSet attrs, int defStyle) {
		// Every constructor chains to this one, so init runs once per instance.
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Inflates the layout and looks up the progress bar, skeleton and container before creating
	 * the web view, so those fields are set even if creation fails and init returns early.
	 */
	private void init(Context context, AttributeSet attrs) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.ie, this);
		progressBar = (ZZProgressBar) findViewById(R.id.abp);
		skeletonView = (SkeletonView) findViewById(R.id.a3k);
		webContainer = (ZZRelativeLayout) findViewById(R.id.aax);
		try {
			// Taken just before construction, so getWebViewInitializeStartTime includes the cost
			// of creating the web view.
			this.webViewInitStartTime = System.currentTimeMillis();
			webView = new ZZWebView(mContext);
		} catch (final Throwable e) {
			// Any Throwable from construction is reported and the rest of init is skipped, leaving
			// webView null; this is why the load and lifecycle methods check webView first.
			AppUtils.getAppHolderProvider().reportError("Webview", e);
			// 解决webview无法初始化问题
			if (context instanceof BaseActivity) {
				// The dialog is offered only when the context is a BaseActivity, because it needs
				// that activity's fragment manager and finishes it; it is posted to the UI thread.
				ThreadDispatcher.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mContext != null) {
							DialogManager.create()
									.setDialogType("titleContentLeftAndRightTwoBtnType")
									.setDataRequest(new DialogBuilder()
											.setTitle(AppUtils.getApplicationProvider().getString(R.string.md))
											.setContent("打开失败，请升级系统webview后重试")
											.setButtons(
													new String[]{
															AppUtils.getApplicationProvider().getString(R.string.c6),
															AppUtils.getApplicationProvider().getString(R.string.cl)
													}))
									.setLayoutParams(new DialogConfig().setPosition(0))
									.setCallbackHandler(new DialogCallback() {
										@Override
										public void callback(DialogResult result) {
											switch (result.getPosition()) {
												case 1000:
												case 1001:
													((BaseActivity) mContext).finish();
													break;
												case 1002: {
													String url = "market://details?id=com.google.android.webview";
													Uri uri = Uri.parse(url);
													Intent intent = new Intent(Intent.ACTION_VIEW, uri);
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													mContext.startActivity(intent);
													((BaseActivity) mContext).finish();
													break;
												}
											}
										}
									})
									.show(((BaseActivity) mContext).getSupportFragmentManager());
						}
					}
				});
			}
			return;
		}
		// The web view is added first because addView gives it the container's default layout
		// params; getLayoutParams on the next line relies on that.
		webContainer.addView(webView);
		final ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
		layoutParams.height = LayoutParams.MATCH_PARENT;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		webView.setLayoutParams(layoutParams);

		// These wrapper clients stay installed for the web view's whole life; setWebViewClient and
		// setWebChromeClient only store the caller's client, which the wrappers then call.
		webView.setWebChromeClient(new ChromeClient());
		webView.setWebViewClient(new WebClient());
		// 使用系统浏览器打开下载
		webView.setDownloadListener(new DownloadListener() {

			// Only the URL is used; it is handed to whatever app handles ACTION_VIEW for it, and a
			// failure to start one is only printed.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
										long contentLength) {

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Cleared here and set back to true in destroy(), so it stays false while this view holds
		// a web view.
		WebViewUtils.hardwareFixEnabled = false;
		WebViewUtils.disableHardwareAccel(webView);

		// On API 26 and above with the "androidWebviewImage" value "1", pages start without
		// automatic images; onPageStarted turns them back on for .jpg/.png URLs and onPageFinished
		// turns them on for every page.
		if (Build.VERSION.SDK_INT >= 26 && "1".equals(ABTestManager.getInstance().getValue("androidWebviewImage"))) {
			webView.getSettings().setLoadsImagesAutomatically(false);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(true);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an https page load some http subresources instead of
			// blocking all mixed content.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// 将字体大小固定，防止被用户系统设置影响
		webView.getSettings().setTextZoom(100);

		// Read after the settings above, so the logged and traced value is the user agent the
		// pages will see.
		String ua = webView.getSettings().getUserAgentString();
		BuglyLog.d("ZZProgressWebView", "UA=" + ua);
		ZLog.d("asdf userAgent=%s", ua);

		// log userAgent
		if (userAgentLogged) {
			// Cleared before tracing, so even if the trace call throws the user agent is not
			// traced again.
			userAgentLogged = false;
			LegoUtil.traceParams("ZHUANZHUANM", "userAgent", "ua", ua);
		}

		buglyJsEnabled = "1".equals(ABTestManager.getInstance().getValue("androidBuglyJsV2"));
		ZLog.d("asdf buglyJsEnable=" + buglyJsEnabled);
	}

	/**
	 * 设置图片加载模式
	 */
	public void setImageLoadMode(String imageMode) {
		// "1" loads all images, "2" turns on automatic loading but blocks network images, and "0"
		// turns automatic loading off; any other value, null included, changes nothing.
		// onPageFinished later undoes both the "0" and the "2" settings.
		if ("1".equals(imageMode)) {
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setBlockNetworkImage(false);
		} else if ("2".equals(imageMode)) {
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setBlockNetworkImage(true);
		} else if ("0".equals(imageMode)) {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
	}

	/*********************************** loadUrl start ************************************/

	private void recordLoadUrl(String url) {
		// 记录最近一次加载的url和时间
		recordUrlTime(url);
		// 处理功能参数
		updateProgressFromParams(url);
	}

	private void updateProgressFromParams(String url) {
		try {
			// hiddenProgress:1 关闭加载动画
			String hiddenProgress = Uri.parse(url).getQueryParameter("hiddenProgress");
			setProgressEnabled(!"1".equals(hiddenProgress));
		} catch (Exception e) {
			ZLog.w("asdf loadUrl queryParams error", e);
		}
	}

	private void recordUrlTime(String url) {
		// The "http" prefix matches both http and https URLs.
		if (url != null && url.startsWith("http")) {
			lastHttpUrl = url;
			lastHttpUrlTime = System.currentTimeMillis();
		} else {
			lastNonHttpUrl = url;
			lastNonHttpUrlTime = System.currentTimeMillis();
		}
	}

	/**
	 * Does nothing when webView is null, either after a failed init or after destroy().
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			prepareLoad(url);
			webView.loadUrl(url);
		}
	}

	public void loadUrlWithHeaders(String url, Map<String, String> header) {
		if (webView != null) {
			prepareLoad(url);
			webView.loadUrlWithHeaders(url, header);
		}
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		if (webView != null) {
			prepareLoad(baseUrl);
			webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	/**
	 * Runs before every load so that the skeleton, the recorded URL, the progress flag and the
	 * WebViewUtils configuration are all in place before onPageStarted reads them.
	 */
	private void prepareLoad(String url) {
		// skeletonView
		skeletonView.showSkeleton(url, new ResultCallback<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				ZLog.d("骨架屏展示结果：" + (result ? "成功" : "失败"));
			}
		});

		recordLoadUrl(url);

		WebViewUtils.configureWebView(webView, url);
	}
	/*********************************** loadUrl end ************************************/


	/*********************************** Progress Bar start ************************************/
	private void setProgressShow(boolean isLoading) {
		// The bar shows only while loading and enabled; setProgressEnabled(false) hides it at
		// once, while enabling it again takes effect at the next onPageStarted.
		if (progressBar != null) {
			if (isLoading && progressEnabled) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Written by setProgressEnabled, which updateProgressFromParams calls on every load.
	 */
	private boolean progressEnabled = true;

	public void setProgressEnabled(boolean enabled) {
		progressEnabled = enabled;
		if (!enabled) {
			setProgressShow(false);
		}
	}
	/*********************************** Progress Bar end ************************************/


	/*********************************** onActivityResult start ************************************/

	/**
	 * 该方法需要在宿主页面的onActivityResult方法中调用一次
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// From API 21, code 100 is the system chooser started from FileChooserParams.createIntent,
		// 5 is video capture and 4 is image capture. Each branch answers filePathCallback once and
		// then clears it, so a later result cannot answer the same request twice.
		if (Build.VERSION.SDK_INT >= 21) {
			if (requestCode == 100) {
				if (filePathCallback == null) {
					return;
				}

				if (data != null) {
					// Adds a read grant to the returned intent before it is parsed into the URIs
					// given to the page.
					data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}

				try {
					// parseResult turns the result code and intent into the URI array, or null on
					// cancel; an error is reported, and the callback is cleared below either way.
					filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
				} catch (Throwable e) {
					AppUtils.getAppHolderProvider().reportError("ZZProgressWebView", e);
				}

				filePathCallback = null;
			} else if (requestCode == 5) {
				if (filePathCallback == null) {
					return;
				}

				Uri result = null;

				// A cancelled or empty result gives null, which tells the page no file was chosen.
				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}

				if (result == null) {
					filePathCallback.onReceiveValue(null);
				} else {
					Uri[] uris = new Uri[1];
					uris[0] = result;
					filePathCallback.onReceiveValue(uris);
				}

				filePathCallback = null;
			} else if (requestCode == 4) {
				if (filePathCallback == null) {
					return;
				}

				// The camera was told to write to cameraUri through EXTRA_OUTPUT, so the returned
				// intent is not read and only RESULT_OK decides whether that URI is returned.
				if (cameraUri != null && resultCode == Activity.RESULT_OK) {
					Uri[] uris = new Uri[1];
					uris[0] = cameraUri;
					filePathCallback.onReceiveValue(uris);
				} else {
					filePathCallback.onReceiveValue(null);
				}

				filePathCallback = null;
			}
		} else {
			// Below API 21, the single-URI uploadMessage is answered: codes 2 and 5 take the URI
			// from the returned intent, and code 4 takes cameraUri.
			if (requestCode == 2 || requestCode == 5) {
				if (uploadMessage == null) {
					return;
				}

				Uri result = null;

				if (data != null && resultCode == Activity.RESULT_OK) {
					result = data.getData();
				}

				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			} else if (requestCode == 4) {
				if (uploadMessage == null) {
					return;
				}

				Uri result = resultCode == Activity.RESULT_OK ? cameraUri : null;
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}

		// Closes any chooser dialog that is still attached. The callbacks were cleared above, so
		// the chooser's close listener finds filePathCallback null and does not answer the page a
		// second time.
		if (chooserDialog instanceof DialogFragmentV2 && ((DialogFragmentV2) chooserDialog).isAdded()) {
			chooserDialog.close();
		}
		if (secondaryDialog instanceof DialogFragmentV2 && ((DialogFragmentV2) secondaryDialog).isAdded()) {
			secondaryDialog.close();
		}
	}

	/*********************************** onActivityResult end ************************************/


	/*********************************** Life Cycle start ************************************/
	public WebSettings getSettings() {
		// Returns null when there is no web view, so callers must check the result.
		if (webView != null) {
			return webView.getSettings();
		}
		return null;
	}
	public void onPause() {
		if (webView != null) {
			webView.onPause();
		}
	}

	public void onResume() {
		if (webView != null) {
			webView.onResume();
		}
	}

	public void hideSkeletonIcon() {
		skeletonView.hide();
	}

	/**
	 * Stops loading, switches to about:blank and pauses before destroying, so the old page stops
	 * running; the field is then nulled so every later null-checked call does nothing.
	 */
	public void destroy() {
		if (webView != null) {
			String lastUrl = webView.getUrl();

			webView.stopLoading();
			webView.loadUrl("about:blank");
			webView.onPause();
			webView.destroyDrawingCache();
			// destroy() is skipped only when all three hold: the URL starts with the
			// customer-service prefix, the SDK is exactly LOLLIPOP_MR1 (22), and the brand matches
			// the string here ignoring case. In every case the reference is still dropped below.
			if (lastUrl == null || (
					!lastUrl.startsWith("https://m.shop.example/service/customerservice")
							|| Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1 || !Build.BRAND.equalsIgnoreCase("vivo"))) {
				webView.destroy();
			}
			webView = null;
		}

		if (progressBar != null) {
			ViewParent parent = progressBar.getParent();
			((ViewGroup) parent).removeView(progressBar);
			progressBar = null;
		}

		// Restores the flag that init cleared.
		WebViewUtils.hardwareFixEnabled = true;
	}
	/*********************************** Life Cycle end ************************************/


	/*********************************** Features start ************************************/

	/**
	 * 确保图片可加载
	 *
	 * @param url 加载图片url
	 */
	private void ensureImagesLoaded(String url) {
		// A plain substring test, so "a.png?x=1" and "/img.jpgz" both match while ".jpeg" and
		// ".webp" do not; empty or invalid URLs are skipped.
		if (!AppUtils.getCommonHelper().isEmptyOrInvalid(url, false)) {
			if (url.contains(".jpg") || url.contains(".png")) {
				if (webView != null) {
					if (!webView.getSettings().getLoadsImagesAutomatically()) {
						webView.getSettings().setLoadsImagesAutomatically(true);
					}
				}
			}
		}
	}

	/**
	 * use the webview client set by user first.
	 */
	public void setWebViewClient(WebViewClient client) {
		// Stored only; WebClient calls it after its own handling, and passing null stops the
		// forwarding.
		this.userWebViewClient = client;
	}

	public void setWebChromeClient(WebChromeClient client) {
		this.userWebChromeClient = client;
	}

	/**
	 *
	 * 返回最原始的webview,使用时记得小心使用哦
	 *
	 * @return
	 */
	public WebView getOrignalWebView() {

		// Null after a failed init or after destroy().
		return webView;

	}

	public long getWebViewInitializeStartTime() {

		return this.webViewInitStartTime;

	}
	/*********************************** Features end ************************************/


	/*********************************** 处理文件权限、图片选择 start ************************************/

	@RequiresApi(api = 21)
	private void showFileChooserDialog(final WebChromeClient.FileChooserParams params) {
		// Only the first accept type picks the menu entries; onShowFileChooser reaches here only
		// when the array is non-empty.
		ListItemVo[] items = buildChooserItems(params.getAcceptTypes()[0]);
		chooserDialog = DialogManager.create().setDialogType("BottomSelectedDialog")
				.setLayoutParams(
						new DialogConfig().setPosition(1)
								.setOutsideCancelable(true))
				.setDataRequest(
						new DialogBuilder().setData(items))
				.setCallbackHandler(new DialogCallback() {
					@Override
					public void callback(DialogResult result) {
						super.callback(result);
						// Positions match the two entries from buildChooserItems: 0 starts the
						// system chooser with code 100, which onActivityResult answers, and 1
						// checks permissions and then starts the camera.
						switch (result.position) {
							// 选择相册
							case 0:
								Intent parseIntent = params.createIntent();
								if (parseIntent != null) {
									parseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								}
								try {
									((BaseActivity) mContext).startActivityForResult(parseIntent, 100);
								} catch (ActivityNotFoundException e) {
									filePathCallback = null;
									ToastUtil.makeText(mContext, "打开文件选择器失败", ToastStyle.DANGER).show();
								}
								break;
							// 选择拍照
							case 1:
								checkPermissionThenCapture(params.getAcceptTypes()[0]);
								break;
						}
					}
				})
				.show(((BaseActivity) mContext).getSupportFragmentManager());
		// When the sheet is closed while a request is still pending, the page is answered with
		// null so its file input is not left waiting.
		if (chooserDialog instanceof DialogFragmentV2) {
			((DialogFragmentV2) chooserDialog).setCloseListener(new DialogFragmentV2.CloseListener() {
				@Override
				public void close() {
					if (filePathCallback != null) {
						filePathCallback.onReceiveValue(null);
						filePathCallback = null;
					}
				}
			});
		}
	}

	/**
	 * Pending request from onShowFileChooser on API 21 and above; only one is held, and a new
	 * request answers the old one with null first.
	 */
	public ValueCallback<Uri[]> filePathCallback;
	/**
	 * Single-URI request used below API 21, answered in onActivityResult or cleared by a
	 * permission cancel.
	 */
	private ValueCallback<Uri> uploadMessage;
	private Context mContext;
	private LayoutInflater mInflater;
	private ZZWebView webView;
	private SkeletonView skeletonView;
	private ZZRelativeLayout webContainer;
	private WebViewClient userWebViewClient;
	private WebChromeClient userWebChromeClient;
	private ZZProgressBar progressBar;
	/**
	 * Bottom sheet from showFileChooserDialog; onActivityResult closes it once a result comes
	 * back.
	 */
	private DialogPage chooserDialog;
	private DialogPage secondaryDialog;
	/**
	 * Content URI that the last image capture was told to write to; read when code 4 returns.
	 */
	private Uri cameraUri;
	private long webViewInitStartTime;

	/**
	 * Returns false only when the accept type is empty or invalid; otherwise it returns true even
	 * if the permission is still pending or the camera fails to start. A true result from request
	 * starts the camera here, and doNext also starts it, so which path runs depends on
	 * PermissionRequester.
	 */
	private boolean checkPermissionThenCapture(final String acceptType) {
		if (AppUtils.getCommonHelper().isEmptyOrInvalid(acceptType, false)) {
			return false;
		}

		boolean requestResult = PermissionRequester.getInstance().request((BaseActivity) mContext,
				new PermissionRequester.PermissionCallback() {
					@Override
					public void doNext() {
						launchCamera(acceptType);
					}

					@Override
					public void onCancel() {
						// A declined permission answers both kinds of pending request with null,
						// so the page's input is not left waiting.
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(null);
							filePathCallback = null;
						}

						if (uploadMessage != null) {
							uploadMessage.onReceiveValue(null);
							uploadMessage = null;
						}
					}
				}, false,
				new PermissionValue(Manifest.permission.CAMERA, true),
				new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
		);

		if (requestResult) {
			launchCamera(acceptType);
		}

		return true;
	}

	/**
	 * For an image type, the file is named after the current time in milliseconds plus ".jpg" in
	 * the pictures directory, shared through the FileProvider authority and requested with code 4.
	 * Video uses code 5 with no output URI, so the result comes back in the intent's data. Any
	 * other type, such as "application/pdf", returns false.
	 */
	private boolean launchCamera(String type) {
		if (type.contains("image")) {
			File file = new File(
					AppUtils.getApplicationProvider().getPictureDir(), System.currentTimeMillis() + ".jpg"
			);
			Intent intent = new Intent();
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraUri = FileProvider.getUriForFile(
					com.ralsavex.yige.common.util.ContextHolder.getContext(), "com.ralsavex.yige.file-provider", file
			);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			try {
				((BaseActivity) mContext).startActivityForResult(intent, 4);
				return true;
			} catch (ActivityNotFoundException e) {
				ToastUtil.makeText(mContext, "打开相机失败", ToastStyle.DANGER).show();
				return false;
			}
		} else if (type.contains("video")) {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			try {
				((BaseActivity) mContext).startActivityForResult(intent, 5);
				return true;
			} catch (ActivityNotFoundException e) {
				ToastUtil.makeText(mContext, "打开相机失败", ToastStyle.DANGER).show();
				return false;
			}
		}
		return false;
	}

	private ListItemVo[] buildChooserItems(String type) {
		ListItemVo[] items = new ListItemVo[2];
		if (AppUtils.getCommonHelper().isEmptyOrInvalid(type, false)) {
			return null;
		}

		if (type.contains("image")) {
			ListItemVo vo1 = new ListItemVo();
			vo1.setText("选择照片");
			items[0] = vo1;

			ListItemVo vo2 = new ListItemVo();
			vo2.setText("拍照");
			items[1] = vo2;
		} else if (type.contains("video")) {
			ListItemVo vo1 = new ListItemVo();
			vo1.setText("选择视频");
			items[0] = vo1;

			ListItemVo vo2 = new ListItemVo();
			vo2.setText("录像");
			items[1] = vo2;
		}

		return items;
	}

	/**
	 * Each callback does this view's own work and also calls the caller's chrome client when one
	 * is set.
	 */
	public class ChromeClient extends WebChromeClient {
		@Override
		public View getVideoLoadingProgressView() {
			if (userWebChromeClient != null) {
				return userWebChromeClient.getVideoLoadingProgressView();
			}
			return super.getVideoLoadingProgressView();
		}

		@Override
		public void onShowCustomView(final View view, final CustomViewCallback callback) {
			// The caller's client is notified first, and then the default handling runs too.
			if (userWebChromeClient != null) {
				userWebChromeClient.onShowCustomView(view, callback);
			}
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			if (userWebChromeClient != null) {
				userWebChromeClient.onHideCustomView();
			}
			super.onHideCustomView();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Runs on every progress update, so the monitor is turned on again each time while the
			// flag is set and the page URL starts with this prefix.
			if (buglyJsEnabled && view != null && view.getUrl() != null && view.getUrl().startsWith("https://m.shop.example")) {
				ZLog.d("asdf buglyJsEnable onProgress=true, url=%s", view.getUrl());
				CrashReport.setJavascriptMonitor(view, true);
			} else {
				ZLog.d("asdf buglyJsEnable onProgress=false");
			}
			try {
				super.onProgressChanged(view, newProgress);

				if (progressBar != null) {
					progressBar.setProgress(newProgress);
					// At 100 the bar and skeleton are hidden; onPageFinished also hides them, so
					// whichever callback comes first does it.
					if (newProgress >= 100) {
						setProgressShow(false);
						hideSkeletonIcon();
					}
				}

				if (userWebChromeClient != null) {
					userWebChromeClient.onProgressChanged(view, newProgress);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			try {
				super.onReceivedTitle(view, title);
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			try {
				super.onReceivedIcon(view, icon);
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
			try {
				super.onReceivedTouchIconUrl(view, url, precomposed);
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		/**
		 * The caller's client decides the return value when one is set; if it throws, the error is
		 * reported and the default result is used.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			try {
				if (userWebChromeClient != null) {
					return userWebChromeClient.onConsoleMessage(consoleMessage);
				} else {
					return super.onConsoleMessage(consoleMessage);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			try {
				// The stored record is read on an io thread under the key
				// "key_geolocation_permissions_show" plus the origin; only a matching key with the
				// value "allow" grants access without asking. The answer is delivered on the main
				// thread, where the dialog is shown if needed.
				Observable.just(origin)
						.observeOn(Schedulers.io())
						.map(new Func1() {
							@Override
							public Object call(Object urlOrigin) {
								AppInfo info = AppInfoDaoUtil.getInstance().queryUnique("key_geolocation_permissions_show" + origin);
								return info != null
										&& ("key_geolocation_permissions_show" + origin).equals(info.getKey())
										&& "allow".equals(info.getValue());
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1() {
							@Override
							public void call(Object isAllowed) {
								if ((Boolean) isAllowed) {
									// retain is false, so WebView does not remember the grant; it
									// is remembered only through the stored "allow" record.
									callback.invoke(origin, true, false);
								} else {
									DialogManager.create()
											.setDialogType("titleContentLeftAndRightTwoBtnType")
											.setDataRequest(new DialogBuilder()
													.setTitle("地理位置授权")
													.setContent("允许" + origin + "访问您当前的地理位置信息？")
													.setButtons(new String[]{"拒绝", "允许"}))
											.setLayoutParams(
													new DialogConfig().setOutsideCancelable(false).setCancelableOnBack(true)
															.setPosition(0))
											.setCallbackHandler(new DialogCallback() {
												@Override
												public void callback(DialogResult result) {
													switch (result.getPosition()) {
														// 1001 is the deny button and 1002 the allow button;
														// only allow is saved, so a denied origin is asked
														// again next time.
														case 1001:
															callback.invoke(origin, false, false);
															break;
														case 1002:
															callback.invoke(origin, true, false);
															// 记住用户的授权选择
															Observable.create(new Observable.OnSubscribe<Object>() {
																@Override
																public void call(Subscriber<? super Object> subscriber) {
																	AppInfoDaoUtil.getInstance().insertOrReplace(
																			new AppInfo(
																					"key_geolocation_permissions_show" + origin,
																					"allow"
																			)
																	);
																}
															})
																	.subscribeOn(Schedulers.io())
																	.observeOn(AndroidSchedulers.mainThread())
																	.subscribe();
															break;
													}
												}
											})
											.show(((BaseActivity) mContext).getSupportFragmentManager());
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								ZLog.w(throwable.getMessage());
							}
						});
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 final WebChromeClient.FileChooserParams params) {
			try {
				// Uses the outer web view, which is the one this client was installed on.
				LegoUtil.traceParams("ZHUANZHUANM", "openFileChooser", "type", "d", "url", ZZProgressWebView.this.webView.getUrl());
				// When the helper handles the request it owns the callback, and nothing is kept
				// here.
				if (FileChooserHelper.getInstance().handleFileChooser(webView, filePathCallback, (Activity) mContext)) {
					return true;
				}
				// A request still pending is answered with null before it is replaced, so each
				// callback is answered once.
				if (ZZProgressWebView.this.filePathCallback != null) {
					ZZProgressWebView.this.filePathCallback.onReceiveValue(null);
					ZZProgressWebView.this.filePathCallback = null;
				}
				ZZProgressWebView.this.filePathCallback = filePathCallback;

				// Pages whose URL the resolver does not allow skip the menu and go straight to
				// capture for the first accept type. Returning false after clearing the field
				// tells WebView this client did not take the request.
				if (!WebDomainResolver.getInstance().isOpenFileChooserAllowed(webView.getUrl())) {
					if (params == null || AppUtils.getStringProvider().isEmptyArray(params.getAcceptTypes())) {
						ZZProgressWebView.this.filePathCallback = null;
						return false;
					}

					if (!checkPermissionThenCapture(params.getAcceptTypes()[0])) {
						ZZProgressWebView.this.filePathCallback = null;
						return false;
					}

					return true;
				}

				// With no accept types the system chooser opens directly with code 100; otherwise
				// the bottom sheet lets the user choose between picking and capturing.
				if (params == null || params.getAcceptTypes() == null || params.getAcceptTypes().length <= 0) {
					Intent parseIntent = params.createIntent();
					if (parseIntent != null) {
						parseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					try {
						((BaseActivity) mContext).startActivityForResult(parseIntent, 100);
					} catch (ActivityNotFoundException e) {
						ZZProgressWebView.this.filePathCallback = null;
						ToastUtil.makeText(mContext, "打开文件选择器失败", ToastStyle.DANGER).show();
						return false;
					}
					return true;
				}

				showFileChooserDialog(params);

				return true;
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}

			// Reached only after an exception, which is reported; WebView is then told the request
			// was not handled.
			return false;
		}
	}

	/**
	 * Each callback does this view's own work and then calls the caller's web view client when one
	 * is set.
	 */
	public class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				ZLog.v("webLog should override url:" + url);
				if (userWebViewClient != null) {
					return userWebViewClient.shouldOverrideUrlLoading(view, url);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
			// Without a user client, or when it throws, returning false lets WebView load the URL
			// itself.
			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			try {
				if (userWebViewClient != null) {
					userWebViewClient.onReceivedSslError(view, handler, error);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@Override
		@SuppressLint("NewApi")
		public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
			// Both overloads ask the offline resource interceptor for a local response; returning
			// null lets WebView load the request from the network as usual.
			try {
				NoOpObjectHelper.trace(request);
				return WebResource.getOfflineManager().getResourceInterceptor().shouldInterceptRequest(view, request);
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
			return null;
		}

		/**
		 * String overload used on older API levels; it goes to the same interceptor without the
		 * trace call.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
			try {
				return WebResource.getOfflineManager().getResourceInterceptor().shouldInterceptRequest(view, url);
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
			return null;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				ZLog.v("webLog on page started:" + url);
				// Runs before the bar is shown, so a page whose URL names an image gets automatic
				// image loading back before it renders.
				ensureImagesLoaded(url);
				setProgressShow(true);
				if (userWebViewClient != null) {
					userWebViewClient.onPageStarted(view, url, favicon);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the skeleton and bar, then undoes the image limits set in init or
			// setImageLoadMode, so those limits last only until the first page finishes.
			try {
				ZLog.v("webLog on page finished:" + url);
				hideSkeletonIcon();
				setProgressShow(false);

				if (webView != null && !webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}

				if (webView != null && webView.getSettings().getBlockNetworkImage()) {
					webView.getSettings().setBlockNetworkImage(false);
				}

				if (userWebViewClient != null) {
					userWebViewClient.onPageFinished(view, url);
				}

				if (webView != null) {

				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only the older error callback is passed on; apart from reporting an exception thrown
			// by the caller's client, nothing is done here.
			try {
				if (userWebViewClient != null) {
					userWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
				}
			} catch (Throwable e) {
				AppUtils.getAppHolderProvider().reportError("Webview_JNI_Error", e);
			}
		}
	}

	/*********************************** 处理文件权限、图片选择 end ************************************/
}
