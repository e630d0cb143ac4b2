/*
 * Turns an activity into a page that can be dragged off by its left edge to go back. Each instance
 * adds its decor view to the shared page list on resume and removes it on destroy. The
 * dispatchTouchEvent override decides for each gesture whether its events go to a touch
 * interceptor, which scrolls the content view and calls back onSlide. On the first slide, onSlide
 * inserts a background view showing the previous page's view beneath the content, and
 * onSlideFinished closes the activity. The page registered just before this one supplies that
 * background, so sliding is allowed only while it exists and its view is still alive.
 */
package com.ralsavex.base.page.lib;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralsavex.base.R;
import com.ralsavex.base.page.lib.contract.BgViewProvider;
import com.ralsavex.base.page.lib.contract.PageManager;
import com.ralsavex.base.page.lib.contract.SlideBackCallback;
import com.ralsavex.base.page.lib.contract.SlideListener;
import com.ralsavex.base.page.lib.contract.TouchInterceptor;
import com.ralsavex.base.page.lib.impl.PageNode;
import com.ralsavex.util.impl.AppUtils;

/**
 * SwipeBack Activity
 *
 */
public class ZZSlideBackActivity extends FragmentActivity implements SlideListener, SlideBackCallback {

    /**
     * 可以滑动的标示，true为可以滑动。
     * 当上一个页面没有可用的View时置为false，禁止滑动
     */
    private boolean canSlide = true;

    /**
     * 能否开启滑动功能，默认为true，根据系统版本和手机品牌决定
     */
    private static boolean slideEnabled = true;

    static {
        // Decided once when the class loads, so every instance shares the result.
        checkSlideSupport();
    }

    /**
     * Guards registerPage, because onResume runs on every return to the screen but the page must
     * be attached only once.
     */
    private boolean pageRegistered;

    /**
     * touch事件拦截器
     */
    private TouchInterceptor touchInterceptor;

    /**
     * Created on the first onSlide, and stays null if no previous page view existed at that
     * moment.
     */
    private BgViewProvider bgView;

    /**
     * Last horizontal scroll reported by onSlide; it is negative while the content is dragged
     * right, and a nonzero value lets a new touch anywhere continue a slide that is in progress.
     */
    private float slideOffset;


    private boolean bgViewAttached;

    /**
     * edgeTouched 判断touch是否是从边界开始
     */
    private boolean edgeTouched = false;

    /**
     * Start zone in pixels: x from 0 to 15dp, and y from 60dp below the top to 60dp above the
     * screen bottom.
     */
    private Rect edgeRect;

    public ZZSlideBackActivity() {
        // Built per instance, so the zone uses the screen height at the time of construction.
        edgeRect = new Rect(0,
                AppUtils.getDisplayHelper().dp2px(60.0F),
                AppUtils.getDisplayHelper().dp2px(15.0F),
                AppUtils.getDisplayProvider().getScreenSize()[1] - AppUtils.getDisplayHelper().dp2px(60.0F));
    }

    private static void checkSlideSupport() {
        String brand = AppUtils.getDisplayProvider().getBrand();
        // Slide stays on at SDK level 24 and above; below that it stays on only when the brand
        // matches neither of the two listed names, compared ignoring case.
        slideEnabled = AppUtils.getDisplayProvider().getSdkInt() >= 24
                || !("oppo".equalsIgnoreCase(brand) || "vivo".equalsIgnoreCase(brand));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set by a qualifying ACTION_DOWN and kept for the whole gesture until UP or CANCEL clears
        // it below, since isEdgeTouch only returns true for DOWN events.
        edgeTouched = edgeTouched || isEdgeTouch(ev);
        // Each new gesture may slide again; a page without a previous view turns it off below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            canSlide = true;
        }

        // If any condition fails, the event goes to normal dispatch; an exception thrown by a view
        // is swallowed and the event is reported as unhandled.
        if (!slideEnabled || !isSwipeBackEnabled() || !edgeTouched || !canSlide) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (Throwable e) {
                return false;
            }
        }

        // Created lazily around the android.R.id.content view and reused for every later gesture.
        if (touchInterceptor == null) {
            touchInterceptor = TouchInterceptor.Factory
                    .create(findViewById(android.R.id.content),
                            this, this);
        }
        // Cleared before the interceptor runs, so the interceptor still receives this UP or CANCEL
        // and can settle the slide, while the next gesture must qualify again.
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            edgeTouched = false;
        }
        try {
            // The previous page is the node after this one, because attachPage puts each new page
            // at the head of the list.
            PageNode curNode = PageManager.Holder.getInstance().findPage(getPageToken());
            PageNode preNode = null;
            if (curNode != null) {
                preNode = curNode.getNext();
            }
            View preContentView = null;
            if (preNode != null) {
                preContentView = preNode.getView();
            }
            if (preContentView == null) {
                // Sliding stays off for the rest of this gesture once no previous view is found.
                canSlide = false;
                return super.dispatchTouchEvent(ev);
            } else {
                // When the interceptor consumes the event (it does for an edge ACTION_DOWN and
                // every later event of that gesture), views below never see it; otherwise normal
                // dispatch runs.
                return touchInterceptor.onInterceptTouch(ev) || super.dispatchTouchEvent(ev);
            }
        } catch (Throwable e) {
            return false;
        }
    }

    protected boolean isSwipeBackEnabled() {
        // Slide back is off whenever the support fragment back stack holds an entry, so a drag
        // cannot close the activity while fragments are stacked.
        return !(this.getSupportFragmentManager() != null
                && this.getSupportFragmentManager().getBackStackEntryCount() >= 1);
    }

    protected boolean isEdgeTouch(MotionEvent event) {
        boolean result = false;
        // A DOWN counts if it starts inside edgeRect or arrives while slideOffset is nonzero, so
        // catching a page mid-animation resumes the slide; for example, with 15dp = 45px and 60dp
        // = 180px, a DOWN at (10, 500) qualifies.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN && (edgeRect.contains((int) event.getX(), (int) event.getY())
                || slideOffset != 0)) {
            result = true;
        }
        if (result) {
            // Even a qualifying touch is rejected when this page is not registered or is the
            // oldest page in the list.
            PageNode curNode = PageManager.Holder.getInstance().findPage(getPageToken());
            if (curNode == null || curNode.getNext() == null) {
                return false;
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        registerPage();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaching on destroy keeps later lookups from finding this page as someone's previous
        // page.
        unregisterPage();
        super.onDestroy();
    }

    private void registerPage() {
        if (pageRegistered) {
            return;
        }
        pageRegistered = true;
        // A subclass that returns false registers a node with no view, which stops the page opened
        // after it from sliding, because that page's lookup then finds a null view.
        if (useDecorView()) {
            PageManager.Holder.getInstance()
                    .attachPage(getPageToken(), getWindow().getDecorView());
        } else {
            PageManager.Holder.getInstance()
                    .attachPage(getPageToken(), null);
        }

    }

    private void unregisterPage() {
        PageManager.Holder.getInstance().detachPage(getPageToken());
    }

    /**
     * Identity token for the page list; it relies on toString telling instances apart, so
     * overriding toString in a subclass changes how pages are matched.
     */
    protected final String getPageToken() {
        return this.toString();
    }

    @Override
    public void onSlideFinished() {
        // Called by the interceptor when the slide-out animation ends, with the content already
        // scrolled a full width to the right.
        finish();
        overridePendingTransition(R.anim.base_page_alpha_enter, R.anim.base_page_alpha_exit);
    }

    @Override
    public void onSlide(View content, int x, int y) {
        if (bgView == null) {
            // The first slide movement creates the background; later calls reuse it.
            attachBgView();
        }
        // The factory's provider also implements SlideListener, so each reported offset reaches
        // the background view.
        if (bgView instanceof SlideListener) {
            ((SlideListener) bgView).onSlide(content, x, y);
        }
        slideOffset = x;
    }

    /**
     * attach bg View into the DecorView
     */
    private void attachBgView() {
        if (bgViewAttached) {
            return;
        }
        // Set before the lookup, so this runs once per activity even when no previous view was
        // found and bgView stays null.
        bgViewAttached = true;
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        PageNode curNode = PageManager.Holder.getInstance().findPage(getPageToken());
        PageNode preNode = null;
        if (curNode != null) {
            preNode = curNode.getNext();
        }
        View preContentView = null;
        if (preNode != null) {
            preContentView = preNode.getView();
        }

        if (preContentView != null) {
            // The background wraps the previous page's own view rather than a copy of it.
            bgView = BgViewProvider.Factory.create().attach(this, preContentView);
            if (bgView.getView() != null) {
                // Hidden until the first negative offset, and added at index 0 so the decor view
                // draws it beneath the content.
                bgView.getView().setVisibility(View.GONE);
                viewGroup.addView(bgView.getView(), 0);
            }
        }
    }

    /**
     * true if you want to register DecorView to PageManager, false to register no view.
     */
    protected boolean useDecorView() {
        return true;
    }
}
