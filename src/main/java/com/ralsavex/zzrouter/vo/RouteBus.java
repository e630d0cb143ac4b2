/*
 * Carries one routing request from building to outcome: route fields and string query parameters
 * (as RouteUriParser.parseRoute fills them), intent flags, request code, animations, callback and
 * interceptors, all set through chained setters. A jump or navigate call resolves a context. It
 * then hands the bus to JumpRouter or InvokeRouter, or reports a failure code through
 * RouteErrorReporter. onSuccess and onFailed log an outcome and forward it to the optional
 * callback. Only part of this state survives parceling or copy.
 */
package com.ralsavex.zzrouter.vo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.RouteCallback;
import com.ralsavex.zzrouter.core.InvokeRouter;
import com.ralsavex.zzrouter.core.JumpRouter;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.core.RouteErrorReporter;
import com.ralsavex.zzrouter.uri.RouteUriParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Desc: 路由总线<br/>
 */
public class RouteBus extends BaseRoute<RouteBus> implements Parcelable {

    /**
     * Rebuilds a bus through the Parcel constructor, so only the fields that writeToParcel writes
     * come back.
     */
    public static final Creator<RouteBus> CREATOR = new Creator<RouteBus>() {
        @Override
        public RouteBus createFromParcel(Parcel in) {
            return new RouteBus(in);
        }

        @Override
        public RouteBus[] newArray(int size) {
            return new RouteBus[size];
        }
    };

    private int intentFlags = 0;
    private int requestCode = 0;
    /**
     * Starts at 1 and is carried through parcels and copies; nothing in this class interprets the
     * value.
     */
    private int jumpSource = 1;
    private RouteCallback callback;
    /**
     * Animation resource ids; -1 means not set, and getEnterAnimation and getExitAnimation may
     * report 0 in place of them.
     */
    private int enterAnimationId = -1;
    private int exitAnimationId = -1;

    private Uri uri;
    /**
     * Transient, and writeToParcel leaves it out. Both constructors start it as an empty Bundle
     * through setParams, which is what lets getParams promise a non-null result.
     */
    private transient Bundle params;

    /**
     * Null until the first addInterceptor call; neither parceled nor copied.
     */
    private transient List<InvokeRoute> interceptors;

    public RouteBus() {
        setParams((Bundle) null);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one order without the
     * other misreads every later int. Authority, trade line, page type, action and callback are
     * not written, so they come back null, and params come back empty.
     */
    protected RouteBus(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        intentFlags = in.readInt();
        requestCode = in.readInt();
        jumpSource = in.readInt();
        enterAnimationId = in.readInt();
        exitAnimationId = in.readInt();
        setParams((Bundle) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeInt(intentFlags);
        dest.writeInt(requestCode);
        dest.writeInt(jumpSource);
        dest.writeInt(enterAnimationId);
        dest.writeInt(exitAnimationId);
    }

    public int getJumpSource() {
        return jumpSource;
    }

    /**
     * 获取进入动画资源id，参数 navigationPushAnimated 为 "0" 时返回 0
     */
    public int getEnterAnimation() {
        // With navigationPushAnimated set to "0" the result is 0 even when an id was set. Any
        // other value, or no value, returns the stored id, which is -1 when unset.
        // getExitAnimation follows the same rule on the same parameter, so one flag turns off both
        // animations.
        if ("0".equals(getParams().getString("navigationPushAnimated"))) {
            ZLog.verbose("[ZZRouter] RouteBus disable enterAnimation");
            return 0;
        }
        return getEnterAnimationId();
    }

    /**
     * 获取进入动画，未设置时为 -1
     */
    public int getEnterAnimationId() {
        return enterAnimationId;
    }

    /**
     * 获取关闭动画资源id，参数 navigationPushAnimated 为 "0" 时返回 0
     */
    public int getExitAnimation() {
        if ("0".equals(getParams().getString("navigationPushAnimated"))) {
            ZLog.verbose("[ZZRouter] RouteBus disable exitAnimation");
            return 0;
        }
        return getExitAnimationId();
    }

    /**
     * 获取结束动画，未设置时为 -1
     */
    public int getExitAnimationId() {
        return exitAnimationId;
    }

    public RouteBus setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
        return this;
    }

    /**
     * Adds intent flags to those already set.
     */
    public RouteBus addFlags(int flags) {
        // Bitwise OR: adding 0x1 and then 0x4 leaves 0x5, whereas setIntentFlags replaces the
        // whole value.
        this.intentFlags |= flags;
        return this;
    }

    public RouteBus setJumpFlags(int intentFlags) {
        return setIntentFlags(intentFlags);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RouteBus setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RouteBus setCallback(RouteCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public RouteBus setIntentFlags(int intentFlags) {
        this.intentFlags = intentFlags;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public RouteBus setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @NonNull
    public Bundle getParams() {
        return params;
    }

    /**
     * Discards the current parameters and copies entries from the given Bundle by type. Integer,
     * Long and Boolean become strings (5 becomes "5", true becomes "true"); Parcelable and
     * Serializable values are stored unchanged, so a String, being Serializable, is kept as is.
     * Null entries and values of any other type are skipped. A null argument leaves an empty
     * Bundle.
     */
    public RouteBus setParams(Bundle bundle) {
        this.params = new Bundle();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Object object;
            for (String key : keys) {
                object = bundle.get(key);
                if (object == null) {
                    continue;
                }

                if (object instanceof Integer) {
                    putInteger(key, (Integer) object);
                } else if (object instanceof Long) {
                    putLong(key, (Long) object);
                } else if (object instanceof Boolean) {
                    putBoxedBoolean(key, (Boolean) object);
                } else if (Parcelable.class.isAssignableFrom(object.getClass())) {
                    putParcelable(key, (Parcelable) object);
                } else if (Serializable.class.isAssignableFrom(object.getClass())) {
                    putSerializable(key, (Serializable) object);
                }
                // other value types are ignored
            }
        }
        return this;
    }

    public RouteBus putString(String key, String value) {
        return putParam(key, value, false);
    }

    /**
     * Every scalar parameter is stored as a String, so readers use getString even for ints and
     * booleans. The value is URL-encoded only when doEncode is true.
     */
    private RouteBus putParam(String key, String value, boolean doEncode) {
        if (params == null) {
            params = new Bundle();
        }
        params.putString(key, doEncode ? RouteUriParser.encode(value) : value);
        return this;
    }

    public RouteBus putInt(String key, int value) {
        return putParam(key, String.valueOf(value), false);
    }

    public RouteBus putInteger(String key, Integer value) {
        // A null Integer is stored as "0" rather than omitted; putLong and putBoxedBoolean
        // likewise store "0" and "false" for null.
        return putParam(key, value == null ? "0" : String.valueOf(value), false);
    }

    public RouteBus putLong(String key, Long value) {
        return putParam(key, value == null ? "0" : String.valueOf(value), false);
    }

    public RouteBus putBoolean(String key, boolean value) {
        return putParam(key, String.valueOf(value), false);
    }

    public RouteBus putBoxedBoolean(String key, Boolean value) {
        return putParam(key, value == null ? "false" : String.valueOf(value), false);
    }

    /**
     * Caller names of {@link #putString} and {@link #putInt}.
     */
    public RouteBus putParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBus setParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBus addParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBus putStringParam(String key, String value) {
        return putString(key, value);
    }

    public RouteBus putExtra(String key, String value) {
        return putString(key, value);
    }

    public RouteBus putExtra(String key, int value) {
        return putInt(key, value);
    }

    public RouteBus putIntParam(String key, int value) {
        return putInt(key, value);
    }

    /**
     * Unlike putSerializable and putParcelable, a null list is still put under the key.
     */
    public RouteBus putStringArrayList(String key, ArrayList<String> value) {
        if (params == null) {
            params = new Bundle();
        }
        params.putStringArrayList(key, value);
        return this;
    }

    public RouteBus putSerializable(String key, Serializable value) {
        if (params == null) {
            params = new Bundle();
        }
        // A null value is ignored, so an earlier value under the same key stays in place.
        if (value != null) {
            params.putSerializable(key, value);
        }
        return this;
    }

    public RouteBus putParcelable(String key, Parcelable value) {
        if (params == null) {
            params = new Bundle();
        }
        if (value != null) {
            params.putParcelable(key, value);
        }
        return this;
    }


    /**
     * Null routes are ignored. The list is created on first use and keeps insertion order and
     * duplicates.
     */
    public RouteBus addInterceptor(InvokeRoute invokeRoute) {
        if (invokeRoute == null) {
            return this;
        }

        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }

        interceptors.add(invokeRoute);

        return this;
    }

    /**
     * Passes no context, so dispatch resolves RouteBusFactory.context for InvokeRouter and error
     * reporting, while JumpRouter receives null.
     */
    @Deprecated
    public void jump() {
        dispatch(null);
    }

    public void jump(Context context) {
        dispatch(context);
    }

    public void jump(Fragment fragment) {
        dispatch(fragment);
    }

    /**
     * Caller names of {@link #jump}.
     */
    public void navigate() {
        dispatch(null);
    }

    public void navigate(Context context) {
        dispatch(context);
    }

    public void navigate(Fragment fragment) {
        dispatch(fragment);
    }

    public void navigation(Context context) {
        dispatch(context);
    }

    public void navigation(Fragment fragment) {
        dispatch(fragment);
    }

    public void navigateFrom(Fragment fragment) {
        dispatch(fragment);
    }

    public void open(Context context) {
        dispatch(context);
    }

    /**
     * Only authority "jump" is routed. The action then picks JumpRouter or InvokeRouter, and any
     * other case goes to RouteErrorReporter with a code that describeFailure can name.
     */
    private void dispatch(Object context) {
        // a Fragment is routed through its Activity; without one the application context is used
        Context ctx = null;
        // getActivity() returns null for a detached Fragment, which then drops to the fallback
        // below.
        if (context instanceof Fragment) {
            ctx = ((Fragment) context).getActivity();
        } else if (context instanceof Activity) {
            ctx = (Context) context;
        }
        if (ctx == null) {
            ctx = RouteBusFactory.context;
        }

        if ("jump".equals(getAuthority())) {
            // A null action is mapped to "" because a switch on a null String throws; "" then
            // lands in the -7 branch.
            switch (getAction() == null ? "" : getAction()) {
                case "jump":
                    // JumpRouter receives the raw argument, which may be a Fragment, a
                    // non-Activity Context or null, not the resolved ctx.
                    JumpRouter.getInstance().navigate(context, this);
                    break;
                case "invoke":
                    InvokeRouter.getInstance().invoke(ctx, this);
                    break;

                default:
                    RouteErrorReporter.dispatchFailure(ctx, this, -7);
                    break;
            }
        } else {
            // 非法协议
            RouteErrorReporter.dispatchFailure(ctx, this, -3);
        }
    }

    /**
     * Null when no interceptor was added. Otherwise this returns the bus's own list, so changes to
     * it affect this bus.
     */
    public List<InvokeRoute> getInterceptors() {
        return interceptors;
    }

    @Override
    public String toString() {
        return super.toString() + " " + toUriString() + " requestCode=" + requestCode + " intentFlags=" + intentFlags + " callback=" + callback
                + " jumpSource=" + jumpSource;
    }

    /**
     * The scheme is always "ralsavex", not taken from uri. Params are appended as
     * Bundle.toString output, not as key=value pairs.
     */
    public String toUriString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ralsavex")
                .append("://")
                .append(authority)
                .append('/')
                .append(tradeLine)
                .append('/')
                .append(pageType)
                .append('/')
                .append(action);
        if (params != null && params.size() > 0) {
            builder.append('?')
                    .append(params.toString());
        }
        return builder.toString();
    }

    /**
     * 复制 uri、intentFlags、requestCode、jumpSource 及路由信息，不复制参数、回调和动画
     */
    public RouteBus copy() {
        // The new bus gets an empty params Bundle from its constructor and has no interceptors, so
        // callers re-add them if they are needed.
        RouteBus newRouteBus = new RouteBus();
        newRouteBus.uri = this.uri;
        newRouteBus.intentFlags = this.intentFlags;
        newRouteBus.requestCode = this.requestCode;
        newRouteBus.jumpSource = this.jumpSource;
        newRouteBus.authority = this.authority;
        newRouteBus.tradeLine = this.tradeLine;
        newRouteBus.pageType = this.pageType;
        newRouteBus.action = this.action;
        return newRouteBus;
    }

    public void onSuccess() {
        if (ZLog.isEnabled(10)) {
            ZLog.verbose("[ZZRouter] Router Navigation Success : " + toString());
        }
        // The callback is optional; with none set, the outcome is only logged.
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    public void onFailed(int code) {
        if (ZLog.isEnabled(30)) {
            ZLog.warn("[ZZRouter] Router Navigation Failed : " + code + " - " + describeFailure(code) + " " + toString());
        }
        if (callback != null) {
            callback.onFailed(this, code);
        }
    }

    /**
     * Turns failure codes into readable text for the warning log. dispatch itself reports -3 and
     * -7, and any code without a case, such as -5, reads "unknown".
     */
    private String describeFailure(int code) {
        String desc;
        switch (code) {
            default:
                desc = "unknown";
                break;

            case -1:
                desc = "权限禁止，请查看权限配置文件";
                break;

            case -2:
                desc = "找不到指定路径，请检查 Route 注解是否配置成功";
                break;

            case -3:
                desc = "非法协议";
                break;

            case -7:
                desc = "统跳协议中的action取值非法";
                break;

            case -4:
                desc = "IRouteJumper 接口实现有问题，请检查";
                break;

            case -6:
                desc = "没有找到至指定的InvokeLine，请看看调用处的配置";
                break;
        }
        return desc;
    }
}
