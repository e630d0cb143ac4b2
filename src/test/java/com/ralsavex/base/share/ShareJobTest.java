/*
 * Runs the share flow on a Robolectric BaseActivity after the util and base modules have been set
 * up with a local server URL and ShareConfig has been given platform keys. One test opens the
 * share menu dialog through DialogManager and taps the WeChat icon. It expects the error callback,
 * the not-installed toast and a source parameter on the link. Another builds Weibo and Qzone
 * parameters from one ShareInfoProxy and checks that the source parameter is added only once. The
 * last installs the WeChat package from WeChatOnDevice and checks that a command share copies the
 * command and starts an activity in that package.
 */
package com.ralsavex.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ralsavex.base.BaseResources;
import com.ralsavex.base.TestToasts;
import com.ralsavex.base.init.BaseModuleInitializer;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.core.ShareEventListener;
import com.dortefen.ralsavex.modulebasepageapi.vo.CommandShareVo;
import com.google.gson.Gson;
import com.ralsavex.base.share.framework.QzoneShareHandler;
import com.ralsavex.base.share.framework.ShareConfig;
import com.ralsavex.base.share.framework.ShareManager;
import com.ralsavex.base.share.framework.WeiboHandler;
import com.ralsavex.base.share.menu.ShareMenuModule;
import com.ralsavex.base.share.model.SharePlatform;
import com.ralsavex.base.share.proxy.ShareInfoProxy;
import com.ralsavex.base.share.vo.ShareParamsVo;
import com.ralsavex.baselib.core.ModuleConfig;
import com.ralsavex.remotecaller.util.CallerExecutor;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.util.setup.UtilModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The share menu dialog opened as the app opens it; tapping WeChat goes through ShareManager and
 * the WeChat OpenSDK, which answers as on a device without WeChat. A command share (a web page's
 * "WXCommand" share) with WeChat installed reaches the app's command share handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /**
     * Built anew in setUp; the proxies and the share dialog all run against it.
     */
    private BaseActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Both module initialisers get this one config, so the base module sees the same
        // application and server URL as the util module.
        ModuleConfig config = new ModuleConfig.Builder().setApplication(app).setServerUrl("http://127.0.0.1/").build();
        new UtilModule().execute(config, null);
        new BaseModuleInitializer().execute(config, null);
        // Configured before the activity is built and before any share call in the tests.
        ShareConfig.configure("wx0000000000000000", "100000000", "1000000000", "http://127.0.0.1/weibo");
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * A fresh proxy per call with title, content, link and source tag, so each test changes
     * platform or type on its own copy.
     */
    private ShareInfoProxy proxy() {
        ShareInfoProxy proxy = new ShareInfoProxy();
        proxy.setActivity(activity);
        proxy.setTitleWithPrefix("好物分享", false);
        proxy.setContent("九成新相机");
        proxy.setUrl("https://m.example.com/goods/42");
        proxy.setSourceTag("goods");
        return proxy;
    }

    @Test
    public void weChatShareFromDialogReportsMissingWeChat() {
        // One-element array so the anonymous listener can set it; it is read only after the looper
        // has idled.
        final boolean[] failed = new boolean[1];
        ShareInfoProxy proxy = proxy();
        ShareParamsVo params = new ShareParamsVo().setShareContent(new ShareMenuModule())
                .setShareInfoProxy(proxy).setShareCallback(new ShareEventListener() {
                    @Override
                    public void onError(ShareInfoProxy info, String errMsg) {
                        failed[0] = true;
                    }
                });
        // The dialog type string picks the share menu; params travels as the dialog's data,
        // carrying the proxy and the error listener.
        DialogManager.create().setDialogType("BasePageBaseShareDialog")
                .setLayoutParams(new DialogConfig().setPosition(1))
                .setDataRequest(new DialogBuilder().setData(params))
                .show(activity.getSupportFragmentManager());
        // Idle so the dialog fragment is shown and its window exists before the icon is searched
        // for.
        shadowOf(Looper.getMainLooper()).idle();

        View weixin = null;
        // Every shown DialogFragment's window is searched; if more than one holds the icon, the
        // last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                weixin = ((DialogFragment) fragment).getDialog().getWindow().getDecorView()
                        .findViewById(BaseResources.IdRes.weixin_icon);
            }
        }
        assertNotNull(weixin);
        weixin.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap sets WEIXIN on the proxy before the share is tried.
        assertEquals(SharePlatform.WEIXIN, proxy.getPlatform());
        assertTrue(failed[0]);
        assertEquals("微信未安装，请安装后再试", TestToasts.latestText());
        // The failed attempt still tags the link with the WeChat-session source.
        assertTrue(proxy.getUrl().endsWith("zzfrom=WXSession"));
    }

    @Test
    public void platformParamsFollowEachPlatformsRules() {
        ShareInfoProxy proxy = proxy();
        // 130 characters of text, so the Weibo text is shortened, seen by the ellipsis the
        // assertion expects before the link.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 130; i++) {
            longText.append('字');
        }
        proxy.setContent(longText.toString());
        proxy.setImageUrl("https://pic.example/img/a.jpg?w=100");
        proxy.setPlatform(SharePlatform.SINA_WEIBO);
        WeiboHandler.WeiboShareParams weibo = (WeiboHandler.WeiboShareParams) proxy.buildShareParams();
        assertTrue(weibo.getText().contains("... https://m.example.com/goods/42"));
        // The query is dropped and https becomes http in the Weibo image URL.
        assertEquals("http://pic.example/img/a.jpg", weibo.getImageUrl());

        proxy.setPlatform(SharePlatform.Q_ZONE);
        QzoneShareHandler.QzoneShareParams qzone = (QzoneShareHandler.QzoneShareParams) proxy.buildShareParams();
        assertEquals("好物分享", qzone.getTitle());
        assertEquals("https://m.example.com/goods/42", qzone.getTargetUrl());

        // Adds the source parameter for the current platform, here Qzone.
        proxy.appendSourceParam();
        assertTrue(proxy.getUrl().endsWith("zzfrom=QQZone"));
        proxy.appendSourceParam();
        // A second call must not add another: splitting on zzfrom gives one more part than there
        // are occurrences, so one occurrence gives two parts.
        assertEquals(1, proxy.getUrl().split("zzfrom").length - 1);
    }

    @Test
    public void aCommandShareToWeChatPutsTheCommandOnTheClipboardAndOpensWeChat() throws Exception {
        WeChatOnDevice.install();
        // The app registers its command share handler at start (AppInitializer), on the remote
        // caller's serial thread: a task queued after it runs once it is done.
        CountDownLatch registered = new CountDownLatch(1);
        CallerExecutor.getInstance().execute(registered::countDown);
        // Fails the test if the serial thread has not reached the queued task within 10 s.
        assertTrue(registered.await(10, TimeUnit.SECONDS));
        ShareInfoProxy proxy = proxy();
        // The WXCommand type, together with the CommandShareVo below, makes the WeChat share go
        // through the command path.
        proxy.setShareType("WXCommand");
        proxy.setCommandShare(new Gson().fromJson(
                "{\"activityId\":\"a1\",\"url\":\"https://m.example.com/a1\",\"command\":\"￥Kx8Q￥ 打开示例应用看好物\"}",
                CommandShareVo.class));
        proxy.setPlatform(SharePlatform.WEIXIN);

        // A listener with no overrides; the result is read from the clipboard and the started
        // intent instead.
        ShareManager.share(proxy, new ShareEventListener());
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must be exactly the command string from the JSON.
        assertEquals("￥Kx8Q￥ 打开示例应用看好物", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // Robolectric records started activities; the next one must belong to the WeChat package,
        // that is, WeChat was opened.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(wechat);
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
    }
}
