/*
 * Implements the ZZTextChecker operations: emptiness and equality checks on strings, clipboard
 * copying, JSON parsing and serialization with Gson, MD5 hashing and hex encoding. The
 * asynchronous JSON methods wrap their Gson work in a FutureTask and pass it to
 * AsyncExecutor.runAndNotify, which chooses the thread. Some methods call back through AppUtils to
 * the registered service proxies instead of calling their own members. Those methods need AppUtils
 * initialized and an application context available.
 */
package com.ralsavex.util.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.interf.CommonUtilApi;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.util.interf.ZZTextChecker;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class CommonHelper implements ZZTextChecker {
    /**
     * One Gson instance serves every parse and serialize call made on this object.
     */
    private Gson gson = new Gson();

    @Override
    public boolean equalsWithCase(@Nullable final String str, boolean canTrim) {
        if (str == null) {
            return true;
        }

        String dest = str;
        if (canTrim) {
            dest = str.replace(" ", "");
        }
        return dest.length() == 0;
    }

    @Override
    public boolean equalsNullSafe(@Nullable final String s1, @Nullable final String s2) {
        // Two nulls count as equal; a null and a non-null never do.
        return (s1 == null && s2 == null) || (s1 != null && s1.equals(s2));
    }

    @Override
    public boolean isNotEmpty(@Nullable final String str) {
        // Copies str to the system clipboard under the label "zz" and always returns true. A null
        // or empty str is copied as an empty string, decided by the registered helper's
        // equalsWithCase without trimming.
        ZZTextChecker api = AppUtils.getCommonHelper();
        String content = str;
        if (api.equalsWithCase(str, false)) {
            content = "";
        }
        Context context = AppUtils.getApplicationProvider().getApplicationContext();
        // API 11 and above use android.content.ClipboardManager with a ClipData. Older versions
        // use android.text.ClipboardManager.setText.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("zz", content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
        return true;
    }

    @Override
    public <T> void parseJsonAsync(String json, Type type, DataCallback<T> returnCallBack) {
        // If any argument is null, the method returns without ever calling the callback.
        if (json == null || type == null || returnCallBack == null) {
            return;
        }
        FutureTask<T> task = new FutureTask<>(new Callable<T>() {
            @Override
            public T call() {
                T objectInstance;
                // Catching Throwable means even errors thrown by Gson are logged and turned into a
                // null result instead of failing the task.
                try {
                    objectInstance = gson.fromJson(json, type);
                } catch (Throwable throwable) {
                    ZLog.warnThrowable("NetLib parseJsonError", throwable);
                    return null;
                }
                return objectInstance;
            }
        });

        AsyncExecutor.runAndNotify(task, returnCallBack);
    }

    @Override
    public <T> T parseJson(String json, Type type) {
        // Null input gives null. Malformed JSON is not caught here, so Gson's exception reaches
        // the caller.
        if (json == null || type == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    @Override
    public <T> T fromJsonReader(JsonReader json, Type type) {
        if (json == null || type == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    @Override
    public void toStringAsync(final Object message, DataCallback<String> returnCallBack) {
        // A null message is reported at once, on the calling thread, as an empty string.
        if (message == null) {
            if (returnCallBack != null) {
                returnCallBack.onComplete("");
            }
            return;
        }
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return gson.toJson(message);
            }
        });

        AsyncExecutor.runAndNotify(task, returnCallBack);
    }

    @Override
    public String trimOrEmpty(final String self) {
        // Returns the hex form of the MD5 digest of self's UTF-8 bytes, produced by the
        // CommonUtilApi service. If anything throws, the catch leaves str as the input. This
        // includes the NullPointerException from a null self, so null returns null.
        String str = self;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] md5 = md.digest(self.getBytes("utf-8"));
            final CommonUtilApi provider = AppUtils.getStringProvider();
            str = provider.byteArrayToHexString(md5);
        } catch (final Exception ex) {
        }
        return str;
    }

    @Override
    public boolean isEmpty(final CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    @Override
    public boolean isAnyEmpty(final CharSequence... csq) {
        // A null array counts as empty, and so does any null or zero-length element. An empty
        // array has no element to fail on, so it returns false.
        if (csq == null) {
            return true;
        }
        for (final CharSequence element : csq) {
            if (element == null || element.length() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsText(final CharSequence charSequence, boolean fitEdgeCase) {
        // True for null, for empty text, or, with fitEdgeCase, for text equal to "null". The match
        // uses the argument's equals, so a String holding null matches but a StringBuilder holding
        // it does not.
        return (charSequence == null || charSequence.length() == 0 || (fitEdgeCase && charSequence.equals("null")));
    }

    @Override
    public String bytesToHexString(final byte[] bytes) {
        if (bytes != null) {
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes ff. A
                // one-digit result such as a (for 10) gets a leading 0, giving exactly two
                // characters per byte.
                final String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2) {
                    ret.append(0);
                }
                ret.append(hex);
            }
            return ret.toString();
        } else {
            // Null input gives null, not an empty string.
            return null;
        }
    }
}
