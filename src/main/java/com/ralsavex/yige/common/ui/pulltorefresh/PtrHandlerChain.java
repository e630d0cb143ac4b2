/*
 * Fans each PtrHandler callback out to several handlers kept in a singly linked list of nodes. The
 * head comes from create() and starts empty; addHandler fills the head first and then appends new
 * nodes at the tail, so dispatch follows insertion order. Every callback walks from the node it is
 * called on to the end of the list and calls each node's handler with the same arguments. An
 * exception from one handler stops the later ones.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

import com.ralsavex.yige.common.ui.pulltorefresh.offset.PullOffsetTracker;

/**
 * PtrHandler的具体实现类
 * 同时会保存多个PtrHandler
 */
class PtrHandlerChain implements PtrHandler {

    /**
     * Handler held by this node; it is null only in a head that has had nothing added yet.
     */
    private PtrHandler handler;
    /**
     * Next node, or null at the tail.
     */
    private PtrHandlerChain next;

    /**
     * Private, so nodes come only from create() and addHandler.
     */
    private PtrHandlerChain() {
    }

    private boolean containsHandler(PtrHandler handler) {
        // Compares by reference, so an equal but distinct handler counts as new; an empty node
        // never matches.
        return this.handler != null && this.handler == handler;
    }

    public boolean hasHandler() {
        return handler != null;
    }

    private PtrHandler getHandler() {
        return handler;
    }

    /**
     * A null handler or a null chain is ignored. A handler already in the list, found by
     * reference, is not added again: with A then B in the list, adding B stops at the second node,
     * while adding C appends a third node after B.
     */
    public static void addHandler(PtrHandlerChain ptrHandlerChain, PtrHandler handler) {
        if (handler == null) {
            return;
        }

        if (ptrHandlerChain == null) {
            return;
        }

        // 如果ptrHandlerChain的handler为空，则将传入的handler作为ptrHandlerChain的handler
        if (ptrHandlerChain.handler == null) {
            ptrHandlerChain.handler = handler;
            return;
        }

        PtrHandlerChain root = ptrHandlerChain;
        // 不断进行比较(当前root的handler和传入的handler），若不同，则进入下一层继续进行
        while (!root.containsHandler(handler)) {
            // 若到达最底层，则新创建一层，且next指向该层
            if (root.next == null) {
                PtrHandlerChain newRoot = new PtrHandlerChain();
                newRoot.handler = handler;
                root.next = newRoot;
                return;
            }

            // 若尚未到达最底层，则继续进行下一层比较
            root = root.next;
        }
    }

    /**
     * Returns an empty head; hasHandler stays false until the first addHandler call.
     */
    public static PtrHandlerChain create() {
        return new PtrHandlerChain();
    }

    // 如下的每个函数都是循环到最底层的next==null，并执行所有handler
    @Override
    public void onUiReset(PtrFrameLayout frame) {
        PtrHandlerChain ptrHandlerChain = this;
        // The do-while visits the head even when it is empty, and null handlers are skipped.
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiReset(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    @Override
    public void onUiRefreshPrepare(PtrFrameLayout frame) {
        // With an empty head the list holds no handlers, so nothing is dispatched.
        if (!hasHandler()) {
            return;
        }
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiRefreshPrepare(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    @Override
    public void onUiRefreshBegin(PtrFrameLayout frame) {
        if (!hasHandler()) {
            return;
        }
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiRefreshBegin(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    @Override
    public void onUiRefreshFinish(PtrFrameLayout frame) {
        if (!hasHandler()) {
            return;
        }
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiRefreshFinish(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    @Override
    public void onUiRefreshComplete(PtrFrameLayout frame) {
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiRefreshComplete(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    //手指抬起时
    @Override
    public void onUiRelease(PtrFrameLayout frame) {
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onUiRelease(frame);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }

    @Override
    public void onPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PullOffsetTracker ptrIndicator) {
        PtrHandlerChain ptrHandlerChain = this;
        do {
            if (ptrHandlerChain.getHandler() != null) {
                ptrHandlerChain.getHandler().onPositionChange(ptrFrameLayout, isUnderTouch, status, ptrIndicator);
            }
        } while ((ptrHandlerChain = ptrHandlerChain.next) != null);
    }
}
