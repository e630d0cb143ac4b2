/*
 * Keeps one shared back-to-app config and uses it to add, remove and act on the floating DragView.
 * fetchConfig posts a CallbackAppRequest; on success it stores the returned config, marks the
 * request finished and sends REQUEST_FINISH_ACTION as a local broadcast. showDragView then builds
 * a DragView from the config, corrects an out-of-range y and adds the view to the given root view.
 * A tap opens the protocol URI or the package's launcher activity, then clears the config, removes
 * the view and finishes the current activity.
 */
package com.ralsavex.base.planet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.netcontroller.entity.ReqMethod;
import com.ralsavex.netcontroller.entity.RequestBuilder;
import com.ralsavex.netcontroller.entity.ResponseInfo;
import com.ralsavex.netcontroller.error.ReqError;
import com.ralsavex.netcontroller.interfaces.Binder2;
import com.ralsavex.netcontroller.interfaces.IReqWithEntityCaller;
import com.ralsavex.netcontroller.interfaces.ReqInfo;
import com.ralsavex.util.impl.AppUtils;

/**
 * 返回app相关配置类
 */
public class PlanetManager {
    private static PlanetManager instance;
    /**
     * Shared by all callers and by the click handler; while it is null no button can be shown, and
     * dismiss sets it back to null.
     */
    public static PlanetConfig config;
    public static String REQUEST_FINISH_ACTION = "com.dortefen.zz.planet_request_finish";
    public static String FROM_APP_ID_KEY = "fromAppId";
    /**
     * Set false when a fetch starts and true only on a non-null success; the error and fail
     * callbacks leave it false, so isAvailable stays true.
     */
    public static boolean requestFinished;
    private int defaultY;
    /**
     * Display height in pixels at construction; the constructor takes a third of it as defaultY
     * and then lowers it by 50 as the upper y limit, so 1920 gives defaultY 640 and maxHeight
     * 1870.
     */
    private int maxHeight = AppUtils.getDisplayProvider().getDisplayHeight();

    private PlanetManager() {
        defaultY = maxHeight / 3;
        maxHeight -= 50;
    }

    public static synchronized PlanetManager getInstance() {
        if (instance == null) {
            instance = new PlanetManager();
        }
        return instance;
    }

    /**
     * True while an instance exists and the config request has not finished yet.
     */
    public static boolean isAvailable() {
        return null != instance && !requestFinished;
    }

    public static DragView showDragView(Activity activity, ViewGroup rootView) {
        // With no config yet, or after a dismiss, there is nothing to show and the caller gets
        // null.
        if (config == null) {
            return null;
        }

        if (instance == null) {
            instance = getInstance();
        }
        return instance.addDragView(activity, rootView);
    }

    public static synchronized void hideDragView(ViewGroup parent, DragView dragView) {
        if (config != null) {
            if (dragView != null) {
                if (instance == null) {
                    instance = getInstance();
                }

                // Hidden first, then detached; nothing happens while config is null.
                dragView.setVisibility(View.GONE);
                instance.removeDragView(parent, dragView);
            }
        }
    }

    public static void setConfig(PlanetConfig planetConfig) {
        config = planetConfig;
    }

    public static PlanetConfig getConfig() {
        return config;
    }

    private synchronized DragView addDragView(Activity activity, ViewGroup rootView) {
        if (config == null || rootView == null) {
            return null;
        }

        DragView dragView = createDragView(activity, rootView);
        if (dragView != null) {
            dragView.setY(config.y);
            dragView.setVisibility(View.VISIBLE);
            // Added with wrap-content size, so its size follows the layout chosen in applyConfig.
            rootView.addView(dragView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dragView;
        }
        return null;
    }

    private DragView createDragView(Activity activity, ViewGroup rootView) {
        if (activity == null || rootView == null) {
            return null;
        }

        // A view is built only when at least one of backpic, piclogo or appName is set, and each
        // build logs a show event.
        if (TextUtils.isEmpty(config.backpic)
                && TextUtils.isEmpty(config.piclogo)
                && TextUtils.isEmpty(config.appName)) {
            return null;
        }

        DragView dragView = new DragView(activity);
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "pageAppBack", "appBackBtnShow");

        // A y below 50 or above maxHeight is replaced by defaultY on the shared config itself, so
        // later views reuse the corrected value.
        if (config.y < 50 || config.y > maxHeight) {
            config.y = defaultY;
        }
        dragView.applyConfig(activity, config);
        dragView.setY(config.y);

        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config == null) {
                    return;
                }
                ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "pageAppBack", "appBackBtnClick");
                // A protocol URI is tried first as a VIEW intent; if starting it throws, the app
                // named by packageName is launched instead, and every path then dismisses the
                // view.
                if (!TextUtils.isEmpty(config.protocol)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(config.protocol));
                    // Lets the target open in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        BaseActivity.getCurrentFragmentActivity().startActivity(intent);
                        dismiss((DragView) v);
                    } catch (Exception e) {
                        launchApp(BaseActivity.getCurrentFragmentActivity(), config.packageName);
                        dismiss((DragView) v);
                    }
                } else {
                    launchApp(BaseActivity.getCurrentFragmentActivity(), config.packageName);
                    dismiss((DragView) v);
                }
            }
        });

        // Gives the view the bounds it snaps within after a drag.
        dragView.setRootView(rootView);
        return dragView;
    }

    private void launchApp(Activity activity, String packageName) {
        try {
            if (activity == null || TextUtils.isEmpty(packageName)) {
                return;
            }
            // Null when the package is absent or has no launcher activity, in which case nothing
            // starts.
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (null != launchIntent) {
                activity.startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private synchronized void dismiss(DragView dragView) {
        try {
            if (dragView != null) {
                dragView.setVisibility(View.GONE);
                if (dragView.getParent() != null) {
                    // Clearing the shared config makes later showDragView calls return null until
                    // a new fetch succeeds; this happens only while the view is still attached.
                    setConfig(null);
                    removeDragView((ViewGroup) dragView.getParent(), dragView);
                }
                if (null != BaseActivity.getCurrentFragmentActivity()) {
                    // Finishes the current activity after the jump to the other app.
                    BaseActivity.getCurrentFragmentActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void removeDragView(ViewGroup parent, DragView dragView) {
        if (dragView == null || parent == null) {
            return;
        }
        parent.removeView(dragView);
    }

    public void fetchConfig(String appKey, final Binder2 binder) {
        // An empty key returns early and leaves requestFinished unchanged.
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        requestFinished = false;
        // Sends a POST to the callbackapp URL with the app key, and the response entity is read as
        // PlanetReq.
        RequestBuilder.create().setMethod(ReqMethod.POST).createHandler(CallbackAppRequest.class).setAppKey(appKey).send(binder, new IReqWithEntityCaller<PlanetReq>() {
            @Override
            public void onSuccess(PlanetReq entity, ReqInfo reqInfo) {
                handleSuccess(entity, reqInfo);
            }

            public void handleSuccess(PlanetReq entity, ReqInfo reqInfo) {
                if (entity != null) {
                    PlanetManager.setConfig(entity.configs);
                    requestFinished = true;
                    // Receivers of REQUEST_FINISH_ACTION can now read getConfig(); the broadcast
                    // uses the current activity as its context.
                    LocalBroadcastManager.getInstance(BaseActivity.getCurrentFragmentActivity()).sendBroadcast(new Intent(REQUEST_FINISH_ACTION));
                }
            }

            @Override
            public void onError(ReqError error, ReqInfo reqInfo) {

            }

            @Override
            public void onFail(ResponseInfo responseInfo, ReqInfo reqInfo) {

            }
        });
    }
}
