/*
 * Shows a live room's comments in a list a third of the screen high, plus an icon that opens a
 * dialog for writing a comment. initView registers the fragment as a message listener on the chat
 * room presenter, and onDestroyView removes it. A sent comment is added to the list at once, then
 * forwarded to the presenter and logged. Touching the list turns auto-scroll off, and lifting the
 * finger schedules a task that turns it back on after 3 seconds and scrolls to the end.
 * Auto-scroll also comes back when scrolling settles on the last item. The adapter drops the
 * oldest half of the list once it grows past 500.
 */
package com.ralsavex.module.live;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.lego.clientlog.ActionLogger;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.module.live.dialog.LiveCommentInputDialog;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：直播页评论区域。</p>
 */
@SuppressLint("ClickableViewAccessibility")

public class LiveCommentFragment extends BaseFragment implements LiveChatRoom.MessageListener {

    /**
     * The presenter is set before the view is created so that initView can register the listener.
     * With a null presenter, no listener is added and sends skip the presenter.
     */
    public static LiveCommentFragment newInstance(LiveChatRoom liveRoomPresenter) {
        LiveCommentFragment f = new LiveCommentFragment();
        f.setPresenter(liveRoomPresenter);
        return f;
    }

    /**
     * Searches the inflated root view, so it only works after onCreateView has assigned mView.
     */
    private <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    private LiveChatRoom presenter;

    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;

    private View inputIcon;
    private LiveCommentInputDialog inputDialog;
    private String nickName;
    private View mView;

    /**
     * Once the adapter holds more than this many comments, it trims the oldest half.
     */
    private final int maxComments = 500;

    /**
     * autoScroll decides whether new comments move the list to the bottom. userTouching is true
     * between finger down and finger up and blocks the idle-scroll check from re-enabling
     * autoScroll.
     */
    private boolean autoScroll = true;
    private boolean userTouching = false;

    /**
     * Updated by the scroll listener. addComments scrolls automatically only when this is idle, so
     * a fling in progress is not interrupted.
     */
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    public void setPresenter(LiveChatRoom liveRoomPresenter) {
        presenter = liveRoomPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so initView sets the layout params by hand.
        mView = inflater.inflate(R.layout.fragment_live_comment, null);

        initView();
        return mView;
    }

    private void initView() {

        // The height is a third of the screen height; a 1920-pixel screen gives 640 pixels.
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getDisplayProvider().getScreenHeight() * 1.0f / 3)));

        inputIcon = findViewById(R.id.fragment_live_comment_input_ico);
        inputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCommentFragment.this.showInputDialog();
            }
        });
        inputDialog = new LiveCommentInputDialog(getActivity(), R.style.InputDialog);

        inputDialog.setListener(new LiveCommentInputDialog.CommentSendListener() {

            @Override
            public void onSend(String content, boolean fullscreen) {
                // Empty text is dropped, so nothing is shown or sent.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                CommentVo comment = new CommentVo();
                comment.setComment(content);
                // The nickname is fetched once on the first send and cached for every later
                // comment.
                if (TextUtils.isEmpty(nickName)) {
                    nickName = UserInfoProvider.getInstance().getNickName();
                }
                comment.setName(nickName);
                List<CommentVo> comments = new ArrayList<>();
                comments.add(comment);
                // The comment appears in the list before it is sent. A null callback means the
                // send result is not seen here.
                commentAdapter.addComments(comments);
                sendComment(comment, null);
            }
        });
        commentList = findViewById(R.id.fragment_live_comment_list);
        commentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets an 80dp top gap. Every item gets 5dp below, 25dp on the
                // left and 65dp on the right.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = AppUtils.getDisplayHelper().dp2px(80.0F);
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = AppUtils.getDisplayHelper().dp2px(5.0F);
                outRect.left = AppUtils.getDisplayHelper().dp2px(25.0F);
                outRect.right = AppUtils.getDisplayHelper().dp2px(65.0F);
            }
        });
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // 滚动停止且已停在最后一条时，恢复自动滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !userTouching && !autoScroll && layoutManager != null && commentAdapter != null) {
                    // With 10 items, auto-scroll resumes only if position 9 is visible.
                    if (layoutManager.findLastVisibleItemPosition() == commentAdapter.getItemCount() - 1) {
                        autoScroll = true;
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        commentList.setLayoutManager(layoutManager);

        commentAdapter = new CommentAdapter();
        commentList.setAdapter(commentAdapter);
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN cancels any pending resume, so a new touch within the 3-second
                // window restarts the wait from the next finger up.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = true;
                        autoScroll = false;
                        mView.removeCallbacks(resumeScrollTask);
                        break;
                    case MotionEvent.ACTION_UP:
                        userTouching = false;
                        mView.postDelayed(resumeScrollTask, 3000);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event to the RecyclerView, so dragging still scrolls
                // the list.
                return false;
            }
        });
        if (null != presenter) {
            presenter.addMessageListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting runs the scroll after the pending layout pass, so the item count and positions
        // are current.
        mView.post(scrollToBottomTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != presenter) {
            presenter.removeMessageListener(this);
        }
    }

    /**
     * Styles each item's TextView in code: white 14dp text, centred vertically, with a background,
     * 10dp side padding and 5dp vertical padding, wrapping its content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundResource(R.drawable.live_room_comment_bg);
            int paddingHorizont = AppUtils.getDisplayHelper().dp2px(10.0F);
            int paddingVertical = AppUtils.getDisplayHelper().dp2px(5.0F);
            textView.setPadding(paddingHorizont, paddingVertical, paddingHorizont, paddingVertical);
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        private TextView textView;
    }

    public class CommentAdapter extends RecyclerView.Adapter {

        private List<CommentVo> comments = new ArrayList<>();

        /**
         * With 501 stored comments, 501 minus 500 is above 0, so 250 are removed, leaving 251
         * before the new ones are appended, and the list is forced to the bottom. At exactly 500,
         * nothing is trimmed.
         */
        public void addComments(List<CommentVo> body) {
            if (null == body || body.isEmpty()) {
                return;
            }

            boolean forceScroll = false;
            if (comments.size() - maxComments > 0) {
                forceScroll = true;
                for (int i = 0; i < maxComments / 2; i++) {
                    comments.remove(0);
                }
            }
            comments.addAll(body);
            notifyDataSetChanged();
            // && binds tighter than ||, so this means forceScroll, or autoScroll while the list is
            // idle.
            if (forceScroll || autoScroll && mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // This jumps straight to the last item without animating, unlike the smooth scroll
                // used by scrollToBottomTask.
                layoutManager.scrollToPosition(getItemCount() - 1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Each item is a ZZTextView built in code; no item layout is inflated.
         */
        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(new ZZTextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.textView.setText(buildText(comments.get(position)));
        }

        @Override
        public int getItemCount() {
            return comments == null ? 0 : comments.size();
        }

        /**
         * The name colour is looked up once per adapter, not on each bind.
         */
        private int nameColor = AppUtils.getApplicationProvider().getColor(R.color.live_room_comment_name);

        /**
         * The name "ab" and comment "hi" give "ab : hi" with characters 0 to 2 coloured. If either
         * part is empty, an empty string is shown.
         */
        private SpannableString buildText(CommentVo commentVo) {
            SpannableString ss;
            if (commentVo == null || TextUtils.isEmpty(commentVo.getName()) || TextUtils.isEmpty(commentVo.getComment())) {
                ss = new SpannableString("");
            } else {
                ss = new SpannableString(commentVo.getName() + " : " + commentVo.getComment());
                ss.setSpan(new ForegroundColorSpan(nameColor), 0, commentVo.getName().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }
    }

    /**
     * Smoothly scrolls to the last item, and does nothing while the list is empty.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            if (commentList != null && commentAdapter != null) {
                if (commentAdapter.getItemCount() > 0) {
                    commentList.smoothScrollToPosition(commentAdapter.getItemCount() - 1);
                }
            }
        }
    };

    /**
     * Posted 3 seconds after a finger up; it turns auto-scroll back on and then scrolls to the
     * bottom.
     */
    private Runnable resumeScrollTask = new Runnable() {
        @Override
        public void run() {
            autoScroll = true;
            mView.post(scrollToBottomTask);
        }
    };

    private void sendComment(CommentVo comment, LiveChatRoom.SendCallback callback) {
        if (null != presenter) {
            presenter.sendComment(comment, callback);
        }
        // This log event is recorded even when there is no presenter to send to.
        ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(), "ANSWERMATCHING", "COMMENTBUUTON");

    }


    private void showInputDialog() {
        // The dialog window is widened to the full screen width. Adjust-resize lets the window
        // shrink when the soft keyboard opens.
        WindowManager.LayoutParams params = inputDialog.getWindow().getAttributes();
        params.width = AppUtils.getDisplayProvider().getScreenWidth();
        inputDialog.getWindow().setAttributes(params);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputDialog.show();
    }
}
