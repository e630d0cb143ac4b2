/*
 * Shows a one-time guide bubble that slides in from the left during a live broadcast, and
 * remembers for each day which rooms the user closed it in. showWelcome stores the room id as a
 * keyed tag and loads the dismissal record from memory or from a JSON file in the app files dir.
 * It then starts the slide animation unless today's record already lists this room. Tapping the
 * bubble follows the jump URL kept in its plain tag, while tapping close hides it, adds the room
 * to the record and saves it. initView must run before showWelcome, and resetContent lets a later
 * showWelcome run again.
 */
package com.ralsavex.module.live.liveroom.view.goodscard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.LiveRoomContract;
import com.ralsavex.module.live.liveroom.helper.LiveCommonHelper;
import com.ralsavex.module.live.liveroom.vo.msg.LiveBannerInfo2;
import com.ralsavex.module.live.util.FileUtil;
import com.ralsavex.module.live.util.TimeFormatUtil;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.util.interf.DataCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 引导气泡
 * <p>
 * 直播中一次性显示引导文案
 * 同一场直播只显示一次, 一天内同一位用户关闭后文案没有下次刷新不重新显示
 * 不同直播不计入上述次数, 用户关闭后还是显示新的
 */
public class GuideMsgOverlay extends BaseRoomController implements View.OnClickListener {

    private View guideView;
    private TextView guideText;
    private ZZSimpleDraweeView guideIcon;

    private ValueAnimator slideAnimator;

    /**
     * 滑入时额外平移的距离
     */
    private int guideMarginPx;

    /**
     * Banner bound by the pending or last show; startSlideAnimation does nothing while it is null.
     */
    private LiveBannerInfo2 guideInfo;
    /**
     * True from the first accepted showWelcome until resetContent.
     */
    private boolean guideRequested;
    /**
     * Record cached in memory after the first load or close, so later loads skip the file read.
     */
    private GuideDismissRecord dismissRecord;

    public GuideMsgOverlay(LiveRoomContract.Presenter presenter, LiveRoomContract.ViewDelegate viewDelegate) {
        super(presenter, viewDelegate);
    }

    public void initView(View root) {
        // 引导文案的距离
        guideMarginPx = AppUtils.getDisplayHelper().dp2px(16.0F);
        guideView = root.findViewById(LiveResources.IdRes.live_guide_msg);
        guideView.setVisibility(View.INVISIBLE);
        guideView.setOnClickListener(GuideMsgOverlay.this);

        guideIcon = root.findViewById(LiveResources.IdRes.guide_icon);
        guideText = root.findViewById(LiveResources.IdRes.guide_text);

        View closeView = root.findViewById(LiveResources.IdRes.close_guide);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LiveResources.IdRes.live_guide_msg) {
            presenter.trackEvent("liveGuidanceClick");

            // The plain tag holds the banner's jumpUrl set in startSlideAnimation, kept apart from
            // the room id stored under the keyed tag.
            Object tag = v.getTag();
            if (tag instanceof String) {
                RouteBusFactory.parseString((String) tag).setParam("init_from", LiveCommonHelper.getSharedTitle()).navigate(v.getContext());
            }
        } else if (v.getId() == LiveResources.IdRes.close_guide) {
            guideView.setVisibility(View.INVISIBLE);

            // The room id is read at close time; with an empty id the bubble is hidden but nothing
            // is recorded.
            String closeRoomId = presenter.getRoomId();
            if (!TextUtils.isEmpty(closeRoomId)) {
                // On the first close with no record in memory, a new one dated today is made. A
                // loaded record keeps its date, which showWelcome has already moved to today.
                if (dismissRecord == null) {
                    dismissRecord = new GuideDismissRecord();
                    dismissRecord.date = TimeFormatUtil.getTodayDate();
                }
                if (dismissRecord.closeRoomIds == null) {
                    dismissRecord.closeRoomIds = new HashSet<>();
                }
                dismissRecord.closeRoomIds.add(closeRoomId);

                saveDismissRecord(dismissRecord);
            }
        }
    }

    /**
     * 缓存关闭引导的记录
     */
    private void saveDismissRecord(GuideDismissRecord record) {
        // Same file name that loadDismissRecord reads; the whole record is rewritten as JSON on
        // each close, and the write result is not checked.
        File file = new File(AppUtils.getApplicationProvider().getFilesDir(), "key_show_live_guide_msg");
        FileUtil.saveJsonAsync(file, record, new FileUtil.WriteCallback() {
            @Override
            public void onWritten(boolean updated, File currFile) {
                // nothing
            }
        });
    }

    /**
     * 读取上次关闭的缓存
     */
    private void loadDismissRecord(final DataCallback<GuideDismissRecord> callback) {
        // A cached record is delivered synchronously; otherwise the callback runs later, after the
        // asynchronous read.
        if (dismissRecord != null) {
            if (callback != null) {
                callback.onComplete(dismissRecord);
            }
            return;
        }

        File file = new File(AppUtils.getApplicationProvider().getFilesDir(), "key_show_live_guide_msg");
        try {
            FileUtil.readStringAsync(file, new FileUtil.ReadCallback() {
                @Override
                public void onRead(String content, File currFile) {
                    if (callback != null) {
                        // The callback in showWelcome turns a null result into an empty record.
                        GuideDismissRecord record = AppUtils.getFileProvider().fromJson(content, GuideDismissRecord.class);
                        callback.onComplete(record);
                    }
                }
            });
        } catch (IOException e) {
            // If starting the read throws, the callback still receives null, so showWelcome goes
            // on with an empty record.
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(null);
            }
        }
    }

    public void showWelcome(LiveBannerInfo2 banner) {
        String roomId = presenter.getRoomId();
        // The callback reads this keyed tag only when it completes, so it checks the room id from
        // the latest showWelcome call, including calls that return early below.
        guideView.setTag(LiveResources.IdRes.live_guide_msg, roomId);

        if (banner == null) {
            return;
        }
        if (TextUtils.isEmpty(banner.getSpannable()) || TextUtils.isEmpty(roomId)) {
            return;
        }
        // Only one show per request: later calls do nothing until resetContent clears the flag.
        if (guideRequested) {
            return;
        }
        guideRequested = true;
        guideInfo = banner;

        loadDismissRecord(new DataCallback<GuideDismissRecord>() {
            @Override
            public void onComplete(GuideDismissRecord record) {
                // A missing or unreadable record becomes an empty one with a null date, which
                // never equals today and so takes the show-and-reset branch.
                if (record == null) {
                    record = new GuideDismissRecord();
                }
                dismissRecord = record;
                if (guideView == null) {
                    return;
                }
                guideView.setVisibility(View.INVISIBLE);
                Object tag = guideView.getTag(LiveResources.IdRes.live_guide_msg);
                if (tag instanceof String) {
                    String todayDate = TimeFormatUtil.getTodayDate();
                    // For example, a record dated today with closeRoomIds [roomA] keeps roomA
                    // hidden while roomB slides in. A record from an earlier day is moved to today
                    // with its room set cleared, in memory only until the next close saves it.
                    if (todayDate.equals(record.date)) {
                        // 如果同日期, 查询是否此房间关闭过
                        if (record.closeRoomIds == null || !record.closeRoomIds.contains(tag)) {
                            startSlideAnimation();
                        }
                    } else {
                        // 如果不同日期, 需要覆盖关闭记录
                        record.date = todayDate;
                        record.closeRoomIds = null;
                        startSlideAnimation();
                    }
                }
            }
        });
    }

    private void startSlideAnimation() {
        if (guideInfo == null || guideView == null || presenter == null) {
            return;
        }
        // The animator is reused between shows; end() first jumps a running one to its final state
        // before the view is rebound.
        if (slideAnimator != null) {
            slideAnimator.end();
        }
        if (guideView.getVisibility() != View.INVISIBLE) {
            guideView.setVisibility(View.INVISIBLE);
        }
        presenter.trackEvent("liveGuidanceShow");

        // Content is bound before the animation starts, so the first visible frame already shows
        // the new text, icon and color.
        guideView.setTag(guideInfo.jumpUrl);
        guideIcon.setImageURI(guideInfo.getImg());
        guideText.setText(guideInfo.getSpannable());
        // Only a GradientDrawable background is recolored in place; any other background keeps its
        // color.
        if (guideView.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) guideView.getBackground()).setColor(guideInfo.getBackgroundColor());
        }

        if (slideAnimator == null) {
            // Runs from 0 to 6 over 3000 ms after a 100 ms delay. Only values below 1, about the
            // first 500 ms, move the view; the rest of the run holds it at rest.
            slideAnimator = ValueAnimator.ofFloat(0.0f, 6.0f);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (slideAnimator == null || guideView == null) {
                        return;
                    }
                    Float value = (Float) animation.getAnimatedValue();
                    if (value < 1) {
                        // Until the view is laid out wider than its horizontal padding, frames
                        // leave the translation unchanged.
                        int measuredWidth = guideView.getMeasuredWidth();
                        if (measuredWidth == 0 || measuredWidth <= guideView.getPaddingLeft() + guideView.getPaddingRight()) {
                            return;
                        }
                        int move = measuredWidth + guideMarginPx;
                        // Slides from -(width + margin) to 0. For example, width 300 px and margin
                        // 48 px give move 348, so value 0.5 places the view at -174 px.
                        float translation = (value - 1) * move;

                        guideView.setTranslationX(translation);
                    } else {
                        guideView.setTranslationX(0);
                    }
                }
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Visibility is turned on only once the delayed animation actually starts, so
                    // the bubble stays hidden during the 100 ms delay.
                    if (guideView != null) {
                        guideView.setVisibility(View.VISIBLE);
                    }
                }
            });
            slideAnimator.setStartDelay(100L);
            slideAnimator.setDuration(3000L);
        }

        slideAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResource();
    }

    /**
     * Drops the animator entirely; the next startSlideAnimation builds a new one with fresh
     * listeners.
     */
    private void releaseResource() {
        if (slideAnimator != null) {
            slideAnimator.removeAllUpdateListeners();
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    public void resetContent() {
        if (guideView != null) {
            guideView.setVisibility(View.INVISIBLE);
            // guideRequested is reset only when guideView exists, which lets showWelcome run again.
            guideRequested = false;
        }
        // Clearing guideInfo also cancels a show whose record load is still pending, because
        // startSlideAnimation returns early when it is null.
        releaseResource();
        guideInfo = null;
    }

    /**
     * 引导气泡关闭记录
     */
    private static class GuideDismissRecord {
        /**
         * 本地那天
         */
        private String date;
        /**
         * 关闭过引导的房间号
         */
        private Set<String> closeRoomIds;

        @Override
        public String toString() {
            return super.toString() +
                    "{date='" + date + '\'' +
                    ", closeRoomids=" + closeRoomIds +
                    '}';
        }
    }
}
