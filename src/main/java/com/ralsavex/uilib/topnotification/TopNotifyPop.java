/*
 * Slide-down notification banner: it inflates its layout hidden, fills title, content, button and
 * image from a TopNotifyInfoVo, slides in from above, and after a delay slides back up and removes
 * itself from its parent. Callers must call bindData before startShow, since bindData stores the
 * activity used for routing and sets up the views and listeners. It shares
 * TopNotifyHelper.currentPop with the helper and clears it when clicked or once its hide animation
 * ends. An upward fling hides it early, and a click opens the jump URI, logs the click and removes
 * the pop.
 */
package com.ralsavex.uilib.topnotification;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.dortefen.lego.clientlog.ActionLogger;
import com.dortefen.lego.util.StringUtils;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.uilib.UiResources;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.zzrouter.core.RouteBusFactory;

/**
 * 页面顶部通知弹窗
 */
public class TopNotifyPop extends ZZRelativeLayout {
    private Activity mActivity;
    private TopNotifyInfoVo currentInfo;
    /**
     * An upward fling must travel more than this distance, 20 dp in pixels, to hide the pop.
     */
    private int mFlingGap = AppUtils.getDisplayHelper().dp2px(20.0f);
    /**
     * The slide-in starts this far above the resting position, whatever height the pop measures.
     */
    private int mHeight = AppUtils.getDisplayHelper().dp2px(70.0f);
    /**
     * Position of the next infoList entry for showAndPostDelayed; a null infoList makes that
     * method do nothing.
     */
    private int index = 0;
    private TopNotifyInfoVo[] infoList;

    public TopNotifyPop(Context context) {
        this(context, null);
    }

    public TopNotifyPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(UiResources.layout.top_notification_total_station_pop, this);
        // Kept unseen until the slide-in animation starts and sets it visible.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Re-enters the sequence step, so each entry before the last brings the next one 2000 ms
     * later.
     */
    private Runnable showOneTip = new Runnable() {
        @Override
        public void run() {
            showAndPostDelayed();
        }
    };

    public static TopNotifyPop createPop(Context context) {
        return new TopNotifyPop(context);
    }

    public void bindData(Activity activity,TopNotifyInfoVo vo) {
        this.mActivity = activity;
        this.currentInfo = vo;
        initViewData();
    }

    /**
     * Each entry but the last is shown for 2000 ms, and the last for 4000 ms before the hide runs.
     * With three entries, index 0 and 1 each repost this runnable, index 2 posts the hide, and
     * index then becomes 3, so later calls do nothing.
     */
    private void showAndPostDelayed(){
        if(infoList==null){
            return;
        }
        if(index<infoList.length-1){
            //设置新的数据源和新的view参数
            bindData(mActivity,infoList[index]);
            index ++ ;
            setVisibleWithAnim();
            postDelayed(showOneTip,2000);
        }else if(index==infoList.length-1){
            bindData(mActivity,infoList[index]);
            setVisibleWithAnim();
            index ++;
            postDelayed(goneRunnable,4000);
        }
    }
    /**
     * The pending hide is cleared first, so calling this again restarts the timer instead of
     * hiding early.
     */
    public void startShow(long time) {
        removeCallbacks(goneRunnable);
        setVisibleWithAnim();
        postDelayed(goneRunnable, time);
    }

    /**
     * Nothing here restores visibility, layout rules or margins changed by an earlier call, so the
     * layout expects a freshly inflated pop.
     */
    private void initViewData() {
        if (currentInfo == null) {
            return;
        }
        ZZSimpleDraweeView simpleDraweeView = findViewById(UiResources.id.dialog_url);
        ZZTextView tvTitle = findViewById(UiResources.id.content_title);
        ZZTextView tvContent = findViewById(UiResources.id.content_text);
        ZZTextView tvBtn = findViewById(UiResources.id.station_btn);
        String title = currentInfo.getTitle();
        String content = currentInfo.getContent();
        // With no title, the content drops its bottom alignment to the title and is centred
        // vertically, with 8 dp of bottom padding.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
            if (layoutParams != null) {
                // removeRule exists only from API 17; on older versions, setting the rule to 0
                // clears it.
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                tvContent.setPadding(0, 0, 0, AppUtils.getDisplayHelper().dp2px(8.0f));
            }
        } else {
            if (currentInfo.getTitleMaxLines() > 1) {
                tvTitle.setMaxLines(currentInfo.getTitleMaxLines());
            }
            tvTitle.setText(title);
        }
        // This mirrors the title case: with no content, the title is centred and padded. If both
        // are empty, both are hidden.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            if (layoutParams != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                tvTitle.setPadding(0, 0, 0, AppUtils.getDisplayHelper().dp2px(8.0f));
            }
        } else {
            if (currentInfo.getContentMaxLines() > 1) {
                tvContent.setMaxLines(currentInfo.getContentMaxLines());
            }
            tvContent.setText(content);

        }
        // The button shows only beside visible content with non-empty button text. The content
        // then gets an 8 dp left margin and an 80 dp right margin.
        tvBtn.setVisibility(View.GONE);
        if (tvContent.getVisibility() == View.VISIBLE) {
            if (currentInfo.getValueVo() != null && !AppUtils.getCommonHelper().isEmpty(currentInfo.getValueVo().getBtnText(), false)) {
                tvBtn.setVisibility(View.VISIBLE);
                tvBtn.setText(currentInfo.getValueVo().getBtnText());
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) tvContent.getLayoutParams();
                layoutParams.setMargins(AppUtils.getDisplayHelper().dp2px(8.0f), 0, AppUtils.getDisplayHelper().dp2px(80.0f), 0);
            }
        }
        // The placeholder is set first. The plain pic is loaded next, and the valueVo picture, set
        // last, replaces it when present.
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        if (currentInfo.getPlaceId() != 0) {
            hierarchy.setPlaceholderImage(currentInfo.getPlaceId());
        }
        String pic = currentInfo.getPic();
        if (pic != null) {
            ImageUtils.setPlainImageUri(simpleDraweeView, Uri.parse(pic));
        }
        if (currentInfo.getValueVo() != null && !StringUtils.isEmpty(currentInfo.getValueVo().getPic())) {
            ImageUtils.setImageUrl(simpleDraweeView, ImageUtils.resizeUrl(currentInfo.getValueVo().getPic(), 96));
        }
        // Every touch goes to the gesture detector so that an upward fling can be caught.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector1.onTouchEvent(event);
            }
        });
        // After routing, the pop is detached and the shared reference cleared straight away, with
        // no hide animation.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentInfo != null) {
                    handleClick(currentInfo);

                    //删除pop
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(TopNotifyPop.this);
                        TopNotifyHelper.currentPop = null;
                    }
                }
            }
        });

    }

    /**
     * Any fling returns true, but only one moving upward by more than mFlingGap starts the hide.
     */
    private GestureDetector gestureDetector1 = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            ZLog.debug("zccTest -> onFling");
            // A down event at y=100 and a final event at y=40 differ by 60 px; with a 20 px gap
            // that hides the pop, while a downward fling gives a negative value and does nothing.
            if (e1.getY() - e2.getY() > mFlingGap) {
                ZLog.debug("zccTest -> HaHaHa");
                setGoneWithAnim();
                return true;
            }
            return true;
        }
    });

    /**
     * This returns early without routing or logging if the pop was never bound to an activity.
     */
    private void handleClick(TopNotifyInfoVo mVo) {
        if (mVo == null) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        RouteBusFactory.parseString(mVo.getJumpUri()).navigate(mActivity);

        //点击后上报
        TopNotifyMsgVo valueVo = mVo.getValueVo();
        // A non-null but empty button text still takes this branch, even though no button was
        // shown for it. The other branch logs only the page and the target.
        if (valueVo != null && valueVo.getBtnText() != null) {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(),
                    "universalWindow",
                    "universalWindowButtonClick",
                    "type",
                    "notify",
                    "pageId",
                    mVo.getPageId(),
                    "btnText",
                    valueVo.getBtnText(),
                    "btnClick",
                    mVo.getJumpUri(),
                    "buttonType",
                    valueVo.getButtonType());
        } else {
            ActionLogger.logPairs(AppUtils.getApplicationProvider().getApplicationContext(),
                    "universalWindow",
                    "universalWindowButtonClick",
                    "type",
                    "notify",
                    "pageId",
                    mVo.getPageId(),
                    "btnClick",
                    mVo.getJumpUri());
        }
    }

    private void setGoneWithAnim() {
        // The pop slides up by its own measured height over 500 ms, ending just above its resting
        // position.
        Animator animat = ObjectAnimator.ofFloat(this, "translationY", 0, -getMeasuredHeight()).setDuration(500);
        animat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(TopNotifyPop.this);
                }
                // The identity check keeps this from clearing a newer pop that TopNotifyHelper has
                // already stored.
                if (TopNotifyHelper.currentPop == TopNotifyPop.this) {
                    TopNotifyHelper.currentPop = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                TopNotifyHelper.currentPop = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animat.start();
    }

    private void setVisibleWithAnim() {
        // The pop moves from mHeight above its resting spot down to 0 over 500 ms.
        Animator animat = ObjectAnimator.ofFloat(this, "translationY", -mHeight, 0).setDuration(500);
        animat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is switched on here so that goneRunnable, which checks VISIBLE, can
                // later hide the pop.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animat.start();
    }
    /**
     * TopNotifyHelper calls this before detaching a replaced pop, so its queued hide does not run
     * later.
     */
    public void removeGoneCallBack(){
        removeCallbacks(goneRunnable);
    }
    private Runnable goneRunnable = new Runnable() {
        @Override
        public void run() {
            // A pop whose slide-in has not yet started stays INVISIBLE, so the hide is skipped and
            // the pop is left attached.
            if (getVisibility() == View.VISIBLE) {
               setGoneWithAnim();
            }
        }
    };

}
