/*
 * Shows a live room's danmu messages in a RecyclerView and keeps it near the newest entry.
 * initView must run first: it creates the message list shared with the adapter, tracks user drags
 * to show a back-to-latest hint, and keeps the parent from intercepting touches on the list.
 * onDanmuList either inserts a batch at the front and scrolls to the end, or, for roll batches,
 * feeds items one at a time on a timer into addDanmu. addDanmu appends, caps the list and
 * refreshes the hint.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.LiveRoomSession;
import com.ralsavex.module.live.liveroom.view.LiveRoomMsgAdapter;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuInfo;
import com.ralsavex.module.live.liveroom.vo.msg.LiveDanmuListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * 弹幕面板
 *
 */
public class LiveMsgPanel extends BaseRoomController {
    /**
     * True from the start of a drag until the list goes idle, so the hint reacts only to user
     * scrolls, not to programmatic ones.
     */
    private boolean userScrolling = false;

    private View msgContainer;
    private TextView newMsgHint;
    private RecyclerView msgList;
    private LinearLayoutManager msgLayoutManager;
    /**
     * The same list instance the adapter holds, so every change here must be followed by the
     * matching notify call.
     */
    private List<LiveDanmuInfo> messages;
    private LiveRoomMsgAdapter msgAdapter;
    /** 滚动弹幕 */
    private Subscription rollSubscription;

    public LiveMsgPanel(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate roomCallback) {
        super(presenter, roomCallback);
    }

    /**
     * 初始化弹幕视图
     */
    public void initView(View rootView) {
        // 1.初始化弹幕面板区域
        messages = new ArrayList<>();
        msgContainer = rootView.findViewById(LiveResources.IdRes.live_info_room_msg_view);
        msgList = rootView.findViewById(LiveResources.IdRes.live_info_room_msg);
        msgList.setVisibility(View.GONE);
        msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle after a user drag, the hint is shown if the list is away from the bottom
                // and hidden if it reached it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (userScrolling) {
                        if (!isAtBottom()) {
                            if (newMsgHint.getVisibility() != View.VISIBLE) {
                                newMsgHint.setVisibility(View.VISIBLE);
                                newMsgHint.setText("回到最新消息");
                            }
                        } else {
                            setVisible(newMsgHint, false);
                        }
                    }
                    userScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                }
            }
        });
        newMsgHint = rootView.findViewById(LiveResources.IdRes.live_info_room_msg_count);
        newMsgHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToLatest();
            }
        });
        msgLayoutManager = new LinearLayoutManager(rootView.getContext());
        msgList.setLayoutManager(msgLayoutManager);
        msgAdapter = new LiveRoomMsgAdapter(this, messages);
        msgAdapter.setOnDanmuClickListener(new LiveRoomMsgAdapter.DanmuClickListener() {
            @Override
            public void onDanmuClick(View view, LiveDanmuInfo danmuInfo) {
                handleDanmuClick(danmuInfo);
                if (danmuInfo.getUrl() != null) {
                    trackEvent("roomClickableDanmuClick", danmuInfo.getBusiId());
                }
            }
        });
        msgList.setAdapter(msgAdapter);
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves scrolling to the RecyclerView; the parent may intercept
                // again only after the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 手指离开后恢复事件拦截
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //手指按下后禁止ScrollView截断事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * 判断当前是否已经滚动到底
     */
    private boolean isAtBottom() {
        // With 20 items, the first visible at position 12 and 8 children laid out, 8 + 12 >= 20,
        // so the list counts as at the bottom.
        return msgLayoutManager.getChildCount() + msgLayoutManager.findFirstVisibleItemPosition() >= msgLayoutManager.getItemCount();
    }

    /**
     * 处理弹幕点击事件
     */
    private void handleDanmuClick(LiveDanmuInfo danmuInfo) {
        roomCallback.addDanmu(danmuInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rollSubscription != null) {
            rollSubscription.unsubscribe();
        }
    }

    //===============消息
    public void onDanmuList(LiveDanmuListInfo data) {
        if (data == null || data.danmuList == null || data.danmuList.size() == 0)
            return;
        if (data.isRoll()) {
            // zip pairs each message with a timer tick, emitting one message per tick and stopping
            // when the list runs out. The interval is at least 17 ms: 500 gives one message every
            // 500 ms, and 0 gives one every 17 ms. Each message is delivered on the main thread to
            // addDanmu.
            rollSubscription = Observable.zip(
                    Observable.from(data.danmuList),
                    Observable.interval(Math.max(17L, data.interval), TimeUnit.MILLISECONDS),
                    new rx.functions.Func2<LiveDanmuInfo, Long, LiveDanmuInfo>() {
                        @Override
                        public LiveDanmuInfo call(LiveDanmuInfo liveDanmuInfo, Long aLong) {
                            return liveDanmuInfo;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<LiveDanmuInfo>() {
                        @Override
                        public void call(LiveDanmuInfo liveDanmuInfo) {
                            addDanmu(liveDanmuInfo);
                        }
                    });
        } else {
            // A batch goes before existing messages with a full refresh; the scroll is delayed so
            // it runs after the list has laid out the new items.
            messages.addAll(0, data.danmuList);
            msgList.setVisibility(View.VISIBLE);
            refreshHint(true);
            msgAdapter.notifyDataSetChanged();
            msgList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToLatest();
                }
            }, 200);
        }
    }

    /**
     * 添加弹幕消息
     */
    public void addDanmu(LiveDanmuInfo danmu) {
        if (danmu == null)
            return;
        // Drops the oldest message before appending once the size exceeds 1000, so the list holds
        // at most 1001 items.
        if (messages.size() > 1000) {
            messages.remove(0);
            msgAdapter.notifyItemRemoved(0);
        }

        messages.add(danmu);
        msgList.setVisibility(View.VISIBLE);
        msgAdapter.notifyItemInserted(messages.size() - 1);
        // Posted so the hint check reads layout positions after the insertion has been laid out.
        msgList.post(new Runnable() {
            @Override
            public void run() {
                refreshHint(true);
            }
        });
    }

    public boolean canScrollDown() {
        // With 50 messages and the last visible at position 45, 49 > 45, so there are unseen
        // messages below.
        return messages.size() - 1 > msgLayoutManager.findLastVisibleItemPosition();
    }

    /**
     * 刷新hint显示
     * @param onlyOnscreen 不用展示新消息
     */
    public void refreshHint(boolean onlyOnscreen) {
        if (newMsgHint == null || messages == null || msgLayoutManager == null) {
            return;
        }
        // Acts only when messages lie below and the hint is hidden. With onlyOnscreen true it
        // follows the newest message; otherwise it keeps the hint hidden. While the hint is
        // visible, the user's position is left alone.
        if (canScrollDown()) {
            if (newMsgHint.getVisibility() != View.VISIBLE) {
                if (onlyOnscreen) {
                    scrollToLatest();
                } else {
                    setVisible(newMsgHint, false);
                }
            }
        }
    }

    public void clearMessages() {
        messages.clear();
        setVisible(msgList, false);
        msgAdapter.notifyDataSetChanged();
        setVisible(newMsgHint, false);
    }

    /**
     * Hides the hint and smooth-scrolls to the last index.
     */
    public void scrollToLatest() {
        // 只有第一条消息时，不重复滚动
        if (messages.size() <= 1)
            return;
        setVisible(newMsgHint, false);
        msgList.smoothScrollToPosition(messages.size() - 1);
    }

    /**
     * Visibility is changed only when it differs; hiding uses GONE, so the view takes no layout
     * space.
     */
    private void setVisible(View view, boolean show) {
        if (show && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        } else if (!show && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置消息盒子高度
     * @param height 消息盒子高度
     */
    public void setPanelHeight(int height) {
        // Both heights are set to the same value, and the layout is requested on the container
        // whether or not either one changed.
        if (msgContainer == null)
            return;
        if (msgContainer.getLayoutParams().height != height) {
            msgContainer.getLayoutParams().height = height;
        }
        if (msgList.getLayoutParams().height != height) {
            msgList.getLayoutParams().height = height;
        }
        msgContainer.requestLayout();
    }

    public void trackEvent(String event, String busiId) {
        // Sends busiId and the session's current room id with the event; nothing is sent when
        // roomCallback is null.
        if (roomCallback != null) {
            presenter.trackEvent(event, "busiId", busiId
                    , "roomId", LiveRoomSession.getInstance().getRoomId());
        }
    }
}
