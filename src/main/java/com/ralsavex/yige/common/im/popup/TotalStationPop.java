/*
 * A notice banner view that slides down from above, shows a picture, title, content and optional
 * button text, then slides back up and detaches itself. A single item is bound with setWindowData
 * and shown with startShow, which hides it after the given duration. An array is stored with
 * setWindowDatas and played by startShowOneByOne, which binds the next item every 2000 ms and
 * hides the banner 4000 ms after the last one. An upward fling hides it early, and a click runs
 * the jump step and detaches it; each detach also clears TotalStationPopHolder.currentPop. Binding
 * edits the title and content views' visibility, padding, margins and rules, so their layout state
 * is snapshotted at construction and restored before each bind.
 */
package com.ralsavex.yige.common.im.popup;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;

/**
 * 全站提示浮层，支持单条展示和逐条轮播
 */
@Keep
public class TotalStationPop extends ZZRelativeLayout {
    /**
     * Type strings that jumpTargetByInfo compares with the bound item's type to pick a branch.
     */
    public final static String JUMP_TYPE_CMT = "cmt";
    public final static String JUMP_TYPE_ORD = "order";
    public final static String JUMP_TYPE_SELLED = "selled";
    public final static String JUMP_TYPE_BUYED = "buyed";
    /**
     * 上滑超过20的话，直接关闭
     */
    private int mFlingGap = AppUtils.getDisplayHelper().dp2px(20f);
    /**
     * 默认的高度是70
     */
    private int mHeight = AppUtils.getDisplayHelper().dp2px(70f);
    /**
     * Item currently bound. Each carousel step replaces it, and the click listener reads it at
     * click time, so a click acts on the item showing at that moment.
     */
    private TotalStationInfoVo mInfoVo;
    private BaseActivity mActivity;
    /**
     * Carousel items, each shown once in array order, since index only ever moves forward and
     * nothing resets it.
     */
    private TotalStationInfoVo[] mInfoVos;
    /**
     * 下一个需要展示的浮层index
     */
    private int index = 0;
    /**
     * Title and content state from the layout, put back before each item is bound.
     */
    private int[][] mTitleState;
    /**
     * Content view's snapshot in the same four rows: padding, margins (or null when the params
     * have none), a copy of the RelativeLayout rules (or null), and visibility.
     */
    private int[][] mContentState;
    public static TotalStationPop makeStationPop(Context context) {
        return new TotalStationPop(context);
    }

    public TotalStationPop(Context context) {
        this(context, null);
    }

    /**
     * Inflates the banner layout into this view and snapshots the title and content views before
     * any item changes them. The view starts INVISIBLE and becomes visible only when a slide-in
     * animation starts.
     */
    public TotalStationPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gy, this);
        mTitleState = saveState(findViewById(R.id.gu));
        mContentState = saveState(findViewById(R.id.gt));
        setVisibility(INVISIBLE);
    }

    /**
     * Binds the item at once but does not animate; call startShow or use the carousel to display
     * it.
     */
    public void setWindowData(BaseActivity activity, TotalStationInfoVo vo) {
        this.mActivity = activity;
        this.mInfoVo = vo;
        initViewData();
    }

    /**
     * 设置轮播横幅数据对象
     */
    public void setWindowDatas(BaseActivity activity, TotalStationInfoVo[] vos) {
        // Only stores the array; nothing is bound or shown until startShowOneByOne.
        this.mActivity = activity;
        this.mInfoVos = vos;
    }

    /**
     * 开始逐条轮播
     */
    public void startShowOneByOne() {
        // With no array stored this does nothing. A pending hide from an earlier startShow is
        // dropped so it cannot cut into the carousel.
        if (mInfoVos != null) {
            removeCallbacks(goneRunnable);
            showAndPostDelayed();
        }
    }

    private Runnable showOneTip = new Runnable() {
        @Override
        public void run() {
            showAndPostDelayed();
        }
    };

    /**
     * Shows the item at index and schedules the next step. Example with three items: index 0 and
     * index 1 each show for 2000 ms via showOneTip, and index 2 is the last, so it posts
     * goneRunnable after 4000 ms; the hide starts 8000 ms after the first call. An empty array, or
     * an index already past the end, matches neither branch, so nothing happens.
     */
    private void showAndPostDelayed() {
        if (mInfoVos == null) return;
        if (index < mInfoVos.length - 1) {
            setWindowData(mActivity, mInfoVos[index++]);
            setVisibleWithAnim();
            postDelayed(showOneTip, 2000);
        } else if (index == mInfoVos.length - 1) { // 最后一个，展示后延时隐藏
            setWindowData(mActivity, mInfoVos[index++]);
            setVisibleWithAnim();
            postDelayed(goneRunnable, 4000);
        }
    }



    /**
     * 开始展示这个动画
     */
    public void startShow(long duration) {
        // Removing the pending hide first makes a repeated call restart the countdown from the new
        // duration instead of hiding at the old time.
        removeCallbacks(goneRunnable);
        setVisibleWithAnim();
        postDelayed(goneRunnable, duration);
    }

    private void initViewData() {
        if (mInfoVo == null) return;

        ZZSimpleDraweeView pic = findViewById(R.id.ie);
        final ZZTextView title = findViewById(R.id.gu);
        ZZTextView content = findViewById(R.id.gt);
        ZZTextView valueVo = findViewById(R.id.a4h);
        // Undo the previous item's edits first; otherwise, after an item with an empty title, the
        // title would stay hidden and the content centered for the next item.
        restoreState(title, mTitleState);
        restoreState(content, mContentState);

        String nTitle = mInfoVo.getTitle();
        String nContent = mInfoVo.getContent();

        // With no title, the content drops its bottom alignment, is centered vertically and gets 8
        // dp of bottom padding.
        if (TextUtils.isEmpty(nTitle)) {
            title.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
            if (params != null) {
                // removeRule exists only from API 17; below that, adding the rule with anchor 0
                // clears it.
                if (Build.VERSION.SDK_INT >= 17) {
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                } else {
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                }
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                content.setPadding(0, 0, 0, AppUtils.getDisplayHelper().dp2px(8));
            }
        } else {
            // A max line count of 1 or less leaves the view's current setting as it is.
            if (mInfoVo.getTitleMaxLines() > 1) {
                title.setMaxLines(mInfoVo.getTitleMaxLines());
            }
            title.setText(nTitle);
        }

        // Mirror case: with no content, the content view is hidden and the title is centered the
        // same way.
        if (TextUtils.isEmpty(nContent)) {
            content.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            if (params != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    params.removeRule(RelativeLayout.ALIGN_TOP);
                } else {
                    params.addRule(RelativeLayout.ALIGN_TOP,0);
                }
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                title.setPadding(0,0,0,AppUtils.getDisplayHelper().dp2px(8));
            }
        } else {
            if (mInfoVo.getContentMaxLines() > 1) {
                content.setMaxLines(mInfoVo.getContentMaxLines());
            }
            content.setText(nContent);
        }

        // The button text starts hidden on each bind. It shows only beside visible content with
        // non-empty button text, and then the content margins become 10 dp left and 100 dp right,
        // which the next restoreState undoes.
        valueVo.setVisibility(GONE);
        // 内容显示且按钮文案不为空
        if (content.getVisibility() == VISIBLE
                && mInfoVo.getValueVo() != null
                && !AppUtils.getCommonHelper().isEmpty(mInfoVo.getValueVo().getBtnText(), false)) {
            valueVo.setVisibility(VISIBLE);
            valueVo.setText(mInfoVo.getValueVo().getBtnText());
            ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).setMargins(
                    AppUtils.getDisplayHelper().dp2px(10), 0, AppUtils.getDisplayHelper().dp2px(100),
                    0);
        }

        GenericDraweeHierarchy hierarchy = pic.getHierarchy();
        // A placeholder id of 0 leaves the current placeholder in place.
        if (mInfoVo.getPlaceId() != 0) {
            hierarchy.setPlaceholderImage(mInfoVo.getPlaceId());
        }
        String url = mInfoVo.getPic();
        // A null pic URL skips setting the main image, so the view keeps what it had.
        if (url != null) {
            ImageUtils.setPlainImageUri(pic, Uri.parse(url));
        }
        // A button picture, resized with 96, is requested after the main pic, so it is the last
        // image set when both are present.
        if (mInfoVo.getValueVo() != null
                && !TextUtils.isEmpty(mInfoVo.getValueVo().getPic())) {
            ImageUtils.setImageUrl(pic, ImageUtils.resizeUrl(mInfoVo.getValueVo().getPic(), 96));
        }
        // Touches go to the gesture detector for fling detection. Both listeners are set again on
        // every bind.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump step runs before detaching; only an attached banner is removed from its
                // parent and the holder cleared.
                if (mInfoVo != null) {
                    jumpTargetByInfo(mInfoVo);
                    if (TotalStationPop.this.getParent() != null) {
                        ((ViewGroup)TotalStationPop.this.getParent()).removeView(TotalStationPop.this);
                        TotalStationPopHolder.currentPop = null;
                    }
                }
            }
        });
    }

    /**
     * Takes the four-row snapshot that restoreState reads. The rules array is cloned so that later
     * rule edits on the live params do not alter the snapshot.
     */
    private static int[][] saveState(View v) {
        // The layout's parent decides the params' type, so margins and rules are kept only where
        // the params have them.
        ViewGroup.LayoutParams p = v.getLayoutParams();
        ViewGroup.MarginLayoutParams m = p instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) p : null;
        return new int[][]{
                {v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()},
                m == null ? null : new int[]{m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin},
                p instanceof RelativeLayout.LayoutParams ? ((RelativeLayout.LayoutParams) p).getRules().clone() : null,
                {v.getVisibility()}};
    }

    /**
     * Puts visibility and padding back first, then restores margins and rules only if the view has
     * params. Every rule verb is written back by index, so any rule added since the snapshot is
     * reset to its saved value; setLayoutParams then makes the changed params take effect.
     */
    private static void restoreState(View v, int[][] s) {
        v.setVisibility(s[3][0]);
        v.setPadding(s[0][0], s[0][1], s[0][2], s[0][3]);
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            return;
        }
        // Non-null only when the params were MarginLayoutParams at snapshot time, so the cast
        // holds as long as the params type stays the same.
        if (s[1] != null) {
            ((ViewGroup.MarginLayoutParams) p).setMargins(s[1][0], s[1][1], s[1][2], s[1][3]);
        }
        if (s[2] != null) {
            for (int i = 0; i < s[2].length; i++) {
                ((RelativeLayout.LayoutParams) p).addRule(i, s[2][i]);
            }
        }
        v.setLayoutParams(p);
    }

    /**
     * Picks a branch by comparing each JUMP_TYPE constant to the item's type; calling equals on
     * the constant means a null type matches none.
     */
    private void jumpTargetByInfo(TotalStationInfoVo vo) {
        if (vo == null) {
            return;
        }
        if (JUMP_TYPE_CMT.equals(vo.getType())) {
            if (mActivity == null) {
                return;
            }
            if (vo.getValueVo() != null) {
                if (!TextUtils.isEmpty(vo.getValueVo().getInfoId())) {
                }
            }
        } else if (JUMP_TYPE_ORD.equals(vo.getType())) {
            if (vo.getValueVo() != null) {
                if (!TextUtils.isEmpty(vo.getValueVo().getId())) {
                }
            }
        } else if (JUMP_TYPE_BUYED.equals(vo.getType())) {
        } else if (JUMP_TYPE_SELLED.equals(vo.getType())) {
        }

    }

    /**
     * 带动画隐藏，结束后从父布局移除
     */
    private void setGoneWithAnim() {
        // Slides up by the measured height over 500 ms. When the animation ends, the view leaves
        // its parent and the holder is cleared; if it is cancelled, only the holder is cleared and
        // the view stays attached.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                "translationY", 0, -getMeasuredHeight()).setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (TotalStationPop.this.getParent() != null) {
                    ((ViewGroup)TotalStationPop.this.getParent()).removeView(TotalStationPop.this);
                }
                TotalStationPopHolder.currentPop = null;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                TotalStationPopHolder.currentPop = null;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    /**
     * 使这个显示且带动画
     */
    private void setVisibleWithAnim() {
        // Slides down over 500 ms from mHeight (70 dp) above to its resting place. Visibility is
        // switched on in onAnimationStart, so a view still INVISIBLE from construction appears
        // together with the slide.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                "translationY", -mHeight, 0).setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                TotalStationPop.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    private Runnable goneRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a visible banner is animated out; one that never started a slide-in is left
            // alone.
            if (getVisibility() == VISIBLE) {
                setGoneWithAnim();
            }
        }
    };

    /**
     * Cancels only the pending automatic hide; a carousel step already posted through showOneTip
     * still runs.
     */
    public void removeGoneCallBack() {
        removeCallbacks(goneRunnable);
    }

    /**
     * Treats a fling as a close when the finger moved up by more than mFlingGap. Example at
     * density 2: mFlingGap is 40 px, so a fling from y 200 to y 150 covers 50 px and starts the
     * hide. Every fling returns true, whether or not it closes the banner.
     */
    private GestureDetector gestureDetector = new GestureDetector(mActivity,
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1,
                                       float v, float v1) {
                    ZLog.d("devTest -> onFling");
                    if (motionEvent.getY() - motionEvent1.getY() > mFlingGap) {
                        // 上滑超过gap则关闭
                        ZLog.d("devTest -> HaHaHa");
                        setGoneWithAnim();
                    }
                    return true;
                }
            });



}
