/*
 * Cancellation tree: each token keeps a set of child tokens, and cancelling one runs its onCancel
 * hook and then cancels each child, depth first. Children join through addChild and leave through
 * removeChild, both under the token's lock, so no child can join a token that is already
 * cancelled. Cancel takes effect once; later calls return at once. CancelTokenFactory builds plain
 * tokens whose only cancel action is an optional debug log line.
 */
package com.ralsavex.netcontroller.interfaces;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

/**
 * 可取消的令牌，取消时会级联取消所有子令牌
 * 所有 bindCancelToken 操作后都要检查取消状态！
 */
public abstract class Binder2 {
    private Set<Binder2> children = new HashSet<>();
    private volatile boolean cancelled = false;

    public Binder2() {
    }

    /**
     * 取消操作
     */
    public final void cancel() {
        synchronized (this) {
            if (isCancelled()) {
                return;
            }
            // Set before the children are visited, so a child such as ReqInfo that detaches itself
            // during its own cancel hits the early return in removeChild instead of changing the
            // set mid-iteration.
            cancelled = true;
            onCancel();
            for (Binder2 child : children) {
                child.cancel();
            }
            children.clear();
        }
    }

    /**
     * 在 {@link #cancel()} 返回前，都认为是没有取消的
     */
    public synchronized final boolean isCancelled() {
        return cancelled;
    }

    /**
     * 通过线程锁保证只会加入到一个没有取消的父级token里
     */
    public synchronized final boolean addChild(Binder2 child) {
        if(child != null && !isCancelled()){
            return children.add(child);
        }
        return false;
    }

    /**
     * 通过线程锁保证只会从没有取消的父级token里移除
     * @return 已取消时子级已被清空，依然认为是移除成功的
     */
    public synchronized final boolean removeChild(Binder2 child) {
        if(isCancelled()){
            return true;
        }
        return child != null && children.remove(child);
    }

    protected abstract void onCancel();

    public static class CancelTokenFactory {

        public CancelTokenFactory() {
        }

        public Binder2 createToken(boolean logEnabled, @NonNull String tag) {
            return new Binder2() {
                @Override
                protected void onCancel() {
                    if (logEnabled) {
                        Log.d("netLib", "cancel current page request: " + tag);
                    }
                }
            };
        }
    }

}
