/*
 * Keeps registered pages in a doubly linked list with the newest page at head, so a node's next is
 * the page registered before it. Attach and detach are synchronized. Lookups walk from head and
 * return the first node whose token equals the argument.
 */
package com.ralsavex.base.page.lib.impl;

import android.view.View;

import androidx.annotation.Nullable;

import com.ralsavex.base.page.lib.contract.PageManager;

import java.lang.ref.WeakReference;

/**
 * PageManagerImpl
 *
 */
public class PageManagerImpl implements PageManager {


    /**
     * 定义一个PageNode类型的头结点head
     */
    private PageNode head;

    public PageManagerImpl() {
    }

    @Nullable
    @Override
    public PageNode findPage(String current) {
        // Returns null for an unknown or null token.
        PageNode cur = head;
        while (cur != null && !cur.isCurrent(current)) {
            cur = cur.getNext();
        }
        return cur;
    }

    @Override
    public synchronized void attachPage(String current, View view) {
        // Duplicates are not checked; a second attach with the same token hides the older node
        // from findPage. Example: attaching A then B gives head B, with B.next pointing to A and
        // A.prev pointing to B.
        PageNode curNode = new PageNode();
        curNode.setToken(current);
        curNode.setView(new WeakReference<View>(view));
        if (head != null) {
            head.setPrev(curNode);
            curNode.setNext(head);
        }
        head = curNode;
    }

    @Override
    public void detachPage(String current) {
        synchronized (this) {
            PageNode cur = head;
            while (cur != null && !cur.isCurrent(current)) {
                cur = cur.getNext();
            }
            if (cur == null) {
                return;
            }
            PageNode next = cur.getNext();
            PageNode prev = cur.getPrev();
            // Unlinks the node by joining its neighbours; detaching B from B<->A makes A the head
            // with a null prev.
            if (head == cur) {
                head = next;
            }
            if (next != null) {
                next.setPrev(prev);
            }
            if (prev != null) {
                prev.setNext(next);
            }
        }

    }
}
