/*
 * Broadcasts connectivity changes to listeners through one process-wide receiver instance.
 * register creates that instance once and binds it to the connectivity action. Every static
 * listener method does nothing while the instance is null, so register must run first. Each
 * broadcast reads the active network once and gives that NetworkInfo to every listener, also
 * refreshing a weakly held cache. addListenerAndNotify also sends the current state to a new
 * listener, looking it up on an RxJava io thread and delivering it on the main thread.
 */
package com.ralsavex.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.UiThread;

import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class NetworkChangedReceiver extends BroadcastReceiver {

    private static NetworkChangedReceiver instance;

    /**
     * Copy-on-write, so onReceive can iterate while another thread adds or removes a listener
     * without a ConcurrentModificationException.
     */
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Last fetched network state, held weakly: it may be cleared by the time notifyListenerAsync
     * reads it, and a fresh fetch is done then.
     */
    private WeakReference<NetworkInfo> reference;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = fetchNetworkInfo(context);
            // A listener that throws is logged and skipped, so the remaining listeners still get
            // the update.
            for (NetworkChangeListener listener : listeners) {
                try {
                    listener.onReceive(context, networkInfo);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Nullable
    private NetworkInfo fetchNetworkInfo(Context context) {
        // Stays null if the service lookup or the query throws; listeners then receive null, as
        // they do when no network is active.
        NetworkInfo result = null;
        try {
            final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            result = manager.getActiveNetworkInfo();
            reference = new WeakReference<>(result);
        } catch (Exception ignore) {
        }
        return result;
    }

    public static void register(@NonNull Context context) {
        // Double-checked creation: only the first call registers, so later calls with other
        // contexts are ignored and the receiver stays bound to the first context.
        if (instance == null) {
            synchronized (NetworkChangedReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangedReceiver();
                    context.registerReceiver(instance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static synchronized void addListener(NetworkChangeListener listener) {
        // Duplicates are rejected by equals, so adding the same listener twice keeps a single
        // entry.
        if (instance != null && listener != null && !instance.listeners.contains(listener)) {
            instance.listeners.add(listener);
        }
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
    public static synchronized void addListenerAndNotify(final NetworkChangeListener listener) {
        if (instance != null && listener != null && !instance.listeners.contains(listener)) {
            instance.listeners.add(listener);
            // Only a newly added listener gets the immediate callback; one already present is left
            // alone.
            notifyListenerAsync(listener);
        }
    }
    private static void notifyListenerAsync(@NonNull final NetworkChangeListener listener) {
        Observable.create(new Observable.OnSubscribe<NetworkInfo>() {
            @Override
            public void call(Subscriber<? super NetworkInfo> subscriber) {
                // Prefers the cached state from the last fetch; a cleared or never-set reference
                // falls back to a query through the application context, which also refreshes the
                // cache.
                NetworkInfo networkInfo = instance.reference != null && instance.reference.get() != null ? instance.reference.get() : instance.fetchNetworkInfo(AppUtils.getApplicationProvider().getApplicationContext());
                subscriber.onNext(networkInfo);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NetworkInfo>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable throwable) {
                // A failure anywhere in the pipeline reaches the listener on the main thread as an
                // unknown network state (null).
                listener.onReceive(AppUtils.getApplicationProvider().getApplicationContext(), null);
            }
            @Override
            public void onNext(NetworkInfo networkInfo) {
                listener.onReceive(AppUtils.getApplicationProvider().getApplicationContext(),
                        networkInfo);
            }
        });
    }

    public static synchronized void removeListener(NetworkChangeListener listener) {
        if (instance != null && listener != null && instance.listeners.contains(listener)) {
            instance.listeners.remove(listener);
        }
    }

    public interface NetworkChangeListener {
        @UiThread
        void onReceive(Context context, @Nullable NetworkInfo info);
    }

}
