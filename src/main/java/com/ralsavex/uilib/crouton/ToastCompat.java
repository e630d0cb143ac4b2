/*
 * On API 25 only, swaps the Handler inside a new Toast's internal TN object for a SafeHandler that
 * forwards messages and swallows exceptions thrown while handling them. The reflective fields are
 * looked up once in the static initializer; createToast then applies the swap per toast. On every
 * other API level createToast returns a plain Toast.
 */
package com.ralsavex.uilib.crouton;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 在 API 25 上替换Toast内部的Handler，吞掉其处理消息时抛出的异常。
 */
public class ToastCompat {

    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        // Lookup happens only on API 25; if it fails, both fields stay null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * If the static lookup failed, the null field throws here and the exception is swallowed,
     * leaving the toast with its original handler.
     */
    private static void replaceHandler(final Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            // SafeHandler uses Handler's no-argument constructor, so it binds to the calling
            // thread's looper.
            toastHandlerField.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
        }
    }


    /**
     * Callers get a working Toast whether or not the handler swap succeeded.
     */
    public static Toast createToast(Context context) {
        Toast toast = new Toast(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            replaceHandler(toast);
        }
        return toast;
    }


    /**
     * Each message is passed straight to the wrapped handler's handleMessage; an Exception from it
     * is printed and dropped.
     */
    private static class SafeHandler extends Handler {

        private Handler delegate;
        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
