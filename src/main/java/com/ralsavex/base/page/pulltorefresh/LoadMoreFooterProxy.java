/*
 * Lazily builds a list footer that holds a "loading more" panel and a "no more data" panel and
 * attaches it to a FooterContainer. The footer group is inflated on the first showLoading or
 * showNoData call, and both ViewStubs get their layout resources before either is inflated. Each
 * panel is inflated from its stub on first use and starts GONE. The optional listener then hears
 * about it, and the caller toggles its visibility. A layout resource of 0 means that panel never
 * exists, so showing or hiding it does nothing.
 */
package com.ralsavex.base.page.pulltorefresh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.container.FooterContainer;
import com.ralsavex.util.impl.AppUtils;

/**
 * 当页面有 FooterView 时的代理类，
 *
 */
public class LoadMoreFooterProxy {

    protected FooterViewListener listener;
    protected final String TAG = "RecyclerViewLoadMoreProxy";
    protected FooterContainer footerContainer;

    /**
     * 加载更多
     */
    public static final int LOADING_MORE_LAYOUT = BaseResources.LayoutRes.listview_loading_more_layout;

    /**
     * 没有数据
     */
    public static final int NO_MORE_DATA_SINGLE_IMAGE = BaseResources.LayoutRes.listview_no_more_data_single_image;

    /**
     * Converted from 88 dp to pixels once, when the class is loaded, using the display helper's
     * density.
     */
    public static final int NO_MORE_DATA_IMAGE_HEIGHT = AppUtils.getDisplayHelper().dp2px(88.0F);

    /**
     * 没有数据
     */
    public static final int NO_MORE_DATA_TEXT_BUTTON = BaseResources.LayoutRes.listview_no_more_data_text_button;

    /**
     * 没有数据
     */
    public static final int NO_MORE_DATA_SINGLE_TEXT = BaseResources.LayoutRes.listview_no_more_data_single_text;

    /**
     * 加载更多页脚
     */
    protected View footerView;

    /**
     * 加载等待页面
     */
    protected View loadingView;
    protected ViewStub loadingStub;

    /**
     * 没有数据页面
     */
    protected View noDataView;
    protected ViewStub noDataStub;

    /**
     * The layout that loadingStub inflates. It is read only when the footer group is first built.
     */
    private int loadingLayoutRes;

    /**
     * The layout for noDataStub. A value of 0 disables the no-data panel, because
     * inflateNoDataView requires a positive resource.
     */
    private int noDataLayoutRes;


    public interface FooterViewListener {
        /**
         * Load more layout is inflated.
         *
         * @param landingView load more landingView panel
         */
        void onLoadingViewInflated(View landingView);

        /**
         * No More data layout is inflated.
         *
         * @param noDataView the no more data panel
         */
        void onNoDataViewInflated(View noDataView);
    }

    /**
     * Fails fast with a RuntimeException when the container is null, before any resource fields
     * are stored.
     */
    public LoadMoreFooterProxy(FooterContainer footerContainer, int loadingLayoutRes, int noDataLayoutRes) {
        this.footerContainer = footerContainer;
        checkContainer();
        this.loadingLayoutRes = loadingLayoutRes;
        this.noDataLayoutRes = noDataLayoutRes;
    }

    /**
     * Always uses the standard loading layout. Passing false sets the no-data resource to 0, so
     * showNoData never inflates anything.
     */
    public LoadMoreFooterProxy(FooterContainer footerContainer, boolean hasNoDataView) {
        this(footerContainer, LOADING_MORE_LAYOUT, hasNoDataView ? NO_MORE_DATA_SINGLE_IMAGE : 0);
    }

    private void checkContainer() {
        if (footerContainer == null) {
            throw new RuntimeException("Do you forget to set IFooterCreator first?");
        }
    }

    /**
     * Works in three steps: build the footer group if needed, inflate the loading panel once, then
     * set VISIBLE or GONE. The panel stays null, and the call is a no-op, when the loading
     * resource is not positive.
     */
    public void showLoading(boolean show) {
        // null 时进行初始化
        ensureFooterViews(this.loadingLayoutRes, this.noDataLayoutRes);
        inflateLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showNoData(boolean show) {
        ensureFooterViews(this.loadingLayoutRes, this.noDataLayoutRes);
        inflateNoDataView();
        if (noDataView != null) {
            noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The null check on footerView makes this idempotent, so the group is added to the container
     * at most once. It is inflated with the container as parent for layout params but not
     * attached, because addFooterView does the attaching. The stubs must be given their layouts
     * here, since a ViewStub inflates whatever resource it holds at the moment inflate() is
     * called.
     */
    protected void ensureFooterViews(int loadingRes, int noDataRes) {
        if (footerView == null) {
            footerView = LayoutInflater.from(footerContainer.getContext()).inflate(BaseResources.LayoutRes.listview_loading_more_group, footerContainer.getView(), false);
            loadingStub = footerView.findViewById(BaseResources.IdRes.viewstub_loading);
            loadingStub.setLayoutResource(loadingRes);
            noDataStub = footerView.findViewById(BaseResources.IdRes.viewstub_no_data);
            noDataStub.setLayoutResource(noDataRes);
            footerContainer.addFooterView(footerView);
        }
    }

    /**
     * @return the landingView for loading
     */
    public View inflateLoadingView() {
        // Each condition matters. A null stub means ensureFooterViews has not run. A non-null view
        // means the stub has already replaced itself and cannot inflate again. A non-positive
        // resource means the panel is disabled.
        if (loadingStub != null && loadingView == null && loadingStub.getLayoutResource() > 0) {
            loadingView = loadingStub.inflate();
            loadingView.setVisibility(View.GONE);
            if (this.listener != null) {
                this.listener.onLoadingViewInflated(loadingView);
            }
        }
        return loadingView;
    }

    /**
     * @return the noDataView panel
     */
    public View inflateNoDataView() {
        // Follows the same rules as inflateLoadingView, applied to the no-data stub.
        if (noDataStub != null && noDataView == null && noDataStub.getLayoutResource() > 0) {
            noDataView = noDataStub.inflate();
            noDataView.setVisibility(View.GONE);
            if (this.listener != null) {
                this.listener.onNoDataViewInflated(noDataView);
            }
        }
        return noDataView;
    }
}
