/*
 * Shows live comments as right-to-left scrolling danmaku on an IDanmakuView and styles official
 * messages differently from ordinary ones. The constructor builds one DanmakuContext and then
 * binds the view. Binding prepares the view with an empty parser, so every danmaku arrives later
 * through addComments. addComment marks official comments with userId 1 and a label span.
 * DanmakuCacheStuffer later reads that userId to paint a rounded background, and the proxy empties
 * spanned text when the library releases a danmaku. The public pause, resume, show, hide, reset
 * and onDestroyView calls forward to the view and do nothing when it is null.
 */
package com.ralsavex.module.live.game.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.model.CommentVo;
import com.ralsavex.util.impl.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import com.dortefen.ralsavex.log.core.ZLog;

public class DanmakuManager {
    private View.OnClickListener mOnClickListener;
    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /**
     * Shadow colour for ordinary comments only; official ones use a transparent shadow.
     */
    private final int commentShadowColor = Color.parseColor("#464646");
    /**
     * Sizes are converted from dp to pixels once, when the manager is constructed, and are shared
     * by every danmaku and by the background drawing.
     */
    private int padding = AppUtils.getDisplayHelper().dp2px(8.0f);
    private int bgInset = AppUtils.getDisplayHelper().dp2px(2.0f);
    private int bgOffsetY = AppUtils.getDisplayHelper().dp2px(1.0f);
    private int bgRadius = AppUtils.getDisplayHelper().dp2px(5.0f);
    private int labelWidth = AppUtils.getDisplayHelper().dp2px(56.0f);
    private int labelHeight = AppUtils.getDisplayHelper().dp2px(16.0f);
    private int textSize = AppUtils.getDisplayHelper().dp2px(14.0f);
    /**
     * The cache stuffer compares danmaku.userId against this value to decide which danmaku get the
     * official background.
     */
    private final int officialUserId = 1;
    private final int normalUserId = 0;
    private final int officialPriority = 1;
    private final int normalPriority = 0;

    /**
     * The context must exist before binding, because bindDanmakuView passes danmakuContext to
     * prepare; swapping the two calls would prepare the view with a null context.
     */
    public DanmakuManager(IDanmakuView view) {
        this.danmakuView = view;
        initDanmakuConfig();
        bindDanmakuView();
    }

    /**
     * 弹幕配置
     */
    private void initDanmakuConfig() {
        // Scrolling danmaku are limited to 5 lines, and overlap prevention is enabled for
        // scrolling and fixed-top types.
        Map<Integer, Integer> maxLines = new HashMap<>();
        maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        danmakuContext = DanmakuContext.create();
        // cacheStufferProxy is declared further down, but Java runs field initializers before the
        // constructor body, so it is already set when this runs.
        danmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new DanmakuCacheStuffer(), cacheStufferProxy)
                .setMaximumLines(maxLines)
                .preventOverlapping(overlappingEnablePair).setDanmakuMargin(40);
    }

    /**
     * 绑定弹幕视图
     */
    private void bindDanmakuView() {
        if (danmakuView == null) {
            return;
        }
        // prepare is asynchronous from this class's view, so playback is started from the prepared
        // callback instead of straight after prepare.
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                ZLog.debug("DFM onDanmakuClick: danmakus size:" + danmakus.size());
                // A tap is consumed only when it hit at least one danmaku; it then logs the last
                // one in the hit set and returns true.
                BaseDanmaku latest = danmakus.last();
                if (null != latest) {
                    ZLog.debug("DFM onDanmakuClick: text of latest danmaku:" + latest.text);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            // Taps on empty areas of the view go to the listener set by setOnClickListener, with a
            // null View argument, and are always reported as handled.
            @Override
            public boolean onViewClick(IDanmakuView view) {
                ZLog.debug("DFM onViewClick");
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
                return true;
            }
        });
        // The parser yields an empty Danmakus, so nothing is preloaded and the screen only ever
        // shows comments added live.
        danmakuView.prepare(createParser(), danmakuContext);
        danmakuView.showFPS(false);
        danmakuView.enableDanmakuDrawingCache(true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    /**
     * 隐藏弹幕
     */
    public void hide() {
        if (danmakuView != null) {
            danmakuView.hide();
        }
    }

    /**
     * 显示弹幕
     */
    public void show() {
        if (danmakuView != null) {
            danmakuView.show();
        }
    }

    /**
     * The view is released, but the field keeps its reference, so later calls still reach the
     * released view.
     */
    public void onDestroyView() {
        if (null != danmakuView) {
            danmakuView.release();
        }
        mOnClickListener = null;
    }

    /**
     * 批量添加评论
     *
     * @param items 评论数据
     */
    public void addComments(List<CommentVo> items) {
        // A null or empty list is ignored; otherwise each item is added in list order, and null or
        // blank items are skipped one by one inside addComment.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (CommentVo item : items) {
            addComment(item);
        }
    }

    /**
     * 添加一条评论到弹幕
     *
     * @param item 评论数据
     */
    private void addComment(CommentVo item) {
        if (item == null) {
            return;
        }
        String text = item.getComment();
        if (text == null || text.isEmpty()) {
            return;
        }
        // The danmaku is created before the view null check, so a null view still costs one
        // factory call.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        // Official comments get the label span, userId 1 and priority 1; ordinary ones keep their
        // plain text with white fill and a shadow. The userId chosen here is what later selects
        // the background in drawBackground.
        if (item.isOfficialMsgType()) {
            danmaku.text = buildCommentText(text);
            danmaku.userId = officialUserId;
            danmaku.priority = officialPriority;
            danmaku.textColor = AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.game_live_official_text_color);
            danmaku.textShadowColor = Color.TRANSPARENT;
        } else {
            danmaku.text = text;
            danmaku.userId = normalUserId;
            danmaku.priority = normalPriority;
            danmaku.textColor = Color.WHITE;
            danmaku.textShadowColor = commentShadowColor;
        }
        danmaku.padding = padding;
        danmaku.isLive = true;
        // The start time is set 200 ms after the view's current time, so the new danmaku enters
        // just after the present instead of at a time already passed.
        danmaku.setTime(danmakuView.getCurrentTime() + 200);
        danmaku.textSize = textSize;
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * 构造官方消息
     *
     * @param text 原始的字符串
     * @return 官方消息spannable
     */
    private SpannableStringBuilder buildCommentText(String text) {
        Drawable drawable = AppUtils.getApplicationProvider().getDrawable(LiveResources.DrawableRes.live_zhuan_offical_lable);
        // These bounds are what OfficialLabelSpan reads for its width and height, so the label
        // always measures labelWidth by labelHeight.
        drawable.setBounds(0, 0, labelWidth, labelHeight);
        // The placeholder is 6 characters long, and the span covers positions 0 to 6, so the whole
        // placeholder is drawn as the label. For example, " hi " becomes "bitmap hi" and shows as
        // the label, a space and "hi".
        SpannableStringBuilder spannableString = new SpannableStringBuilder("bitmap");
        ImageSpan imageSpan = new OfficialLabelSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(text)) {
            spannableString.append(" ").append(text.trim());
        }
        return spannableString;
    }

    /**
     * 重置
     */
    public void reset() {
        // Only danmaku already on screen are cleared; the view stays prepared and accepts new
        // comments.
        if (danmakuView != null) {
            danmakuView.clearDanmakusOnScreen();
        }
    }

    public boolean isShown() {
        return danmakuView != null && danmakuView.isShown();
    }

    /**
     * 弹幕缓存绘制，为官方弹幕绘制圆角背景
     */
    private class DanmakuCacheStuffer extends SpannedCacheStuffer {
        /**
         * One Paint is reused for every background drawn by this stuffer.
         */
        final Paint paint = new Paint();

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            // Only userId 1 gets a background. The rounded rectangle is inset 2 dp on the right
            // and bottom, and its top is pushed down by 2 dp plus 1 dp; the left edge is not
            // inset.
            if (danmaku.userId == officialUserId) {
                paint.setAntiAlias(true);
                paint.setColor(AppUtils.getApplicationProvider().getColor(LiveResources.ColorRes2.game_live_danmu_official_bg));
                canvas.drawRoundRect(new RectF(left, top + bgInset + bgOffsetY, left + danmaku.paintWidth - bgInset,
                        top + danmaku.paintHeight - bgInset), bgRadius, bgRadius, paint);
            }
        }

        /**
         * Overridden with an empty body, so no stroke outline is drawn around the text.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        }
    }

    /**
     * 缓存绘制代理，释放时清空Spanned文本
     */
    private BaseCacheStuffer.Proxy cacheStufferProxy = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // Spanned text, such as an official comment holding the label drawable, is replaced
            // with an empty string when the danmaku is released. Plain String text is left as it
            // is.
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    private BaseDanmakuParser createParser() {
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return createDanmakus();
            }

            protected Danmakus createDanmakus() {
                return new Danmakus();
            }
        };
        return parser;
    }
}
