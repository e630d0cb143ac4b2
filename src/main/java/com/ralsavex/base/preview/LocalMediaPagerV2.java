/*
 * Shows a list of local or remote images and videos in a full-screen pager, with a header and menu
 * bar whose buttons depend on a mode string. Callers pass in the list and the selection, and the
 * pager turns each entry into a page: images load through Fresco with a progress wheel, and videos
 * get a player holder plus a cached view kept per position. Paging events update the current item,
 * the title, the check icons and the menu, and a swipe pauses any video that is sliding away.
 * Select, edit, delete, complete and first-page actions go back to the caller through
 * OnMediaActionListener, and the pager never changes its own list in response. setMode must be
 * called before a non-empty list is set, because binding a list at once runs the page-selected
 * logic, which reads the mode.
 */
package com.ralsavex.base.preview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jakewharton.rxbinding.view.RxView;
import com.dortefen.lego.log.Logger;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image2.OnMemoryLevelListener;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.image.zoomable.subscale.PhotoTapListener;
import com.ralsavex.uilib.image.zoomable.subscale.PhotoViewTapListener;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Acts as the pager's page-change listener, forwarding every event to an optional outside
 * listener, and as the click handler for the header, the menu buttons and image taps coming from
 * the adapter.
 */
public class LocalMediaPagerV2 extends FrameLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Called with the page position when an image is long-pressed, but only on pages where long
     * press is enabled when the page is bound.
     */
    private OnMemoryLevelListener imageLongClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private DismissListener dismissListener;
    private LayoutInflater mInflater;
    private HackyViewPager viewPager;
    private MediaPagerAdapterV2 pagerAdapter;

    private ZZRelativeLayout headLayout;
    private ZZImageView backButton;
    private ZZLinearLayout checkLayout;
    private ZZImageView checkedIcon;
    private ZZImageView uncheckedIcon;
    private ZZImageView deleteButton;
    private ZZTextView titleText;
    private ZZTextView chooseFirstPageText;
    private View menuBar;
    private ZZTextView editButton;
    private ZZTextView completeButton;
    private ZZRelativeLayout menuBarLayout;

    /**
     * The same element objects are shared with the adapter, and the adapter reads entries from
     * this list by position, so the two lists must stay the same length and in the same order.
     */
    private List<MediaVo> mediaList;
    /**
     * Required to be non-null before the complete button is tapped or the check state is
     * refreshed, because both read its size directly.
     */
    private List<MediaVo> selectedMediaList;
    /**
     * Read by page position. An entry is shown under an image only after that image's final bitmap
     * has loaded.
     */
    private List<String> mediaDescriptions;

    /**
     * Index of the first entry whose type is 0 when a list is set; it stays at its previous value,
     * initially 0, if no such entry exists, and the choose-first-page action moves it to the
     * current page.
     */
    private int firstSelectablePosition;
    private String mode;
    private int maxSelectCount = 0;
    private OnMediaActionListener mediaActionListener;
    private String fromWhere;
    /**
     * Updated on every page selection and by setImagePosition; the action callbacks report this
     * object rather than looking the entry up again.
     */
    private MediaVo currentMedia = null;

    private boolean transparentHeader;

    /**
     * Positions whose pages must be rebuilt on the next data change; each entry is consumed the
     * first time getItemPosition sees a page with that tag.
     */
    private List<Integer> refreshPages;

    private int supportLongPress = -1;  // -1 表示 default， 0 表示 false， 1表示 true

    /**
     * Keyed by page position, so a page bound again at the same position replaces the older view.
     * destroyItem leaves entries in place.
     */
    private WeakHashMap<Integer, VideoCacheView> videoCacheViews = new WeakHashMap<>();
    // Keeps the map's key objects reachable so entries stay while the pager lives.
    private final List<Integer> videoCacheKeys = new ArrayList<>();

    /**
     * Returns the live map, not a copy, so changes made by the caller affect what onPageScrolled
     * finds.
     */
    public WeakHashMap<Integer, VideoCacheView> getItemViewList(){
        return videoCacheViews;
    }

    /**
     * 选中回调
     */
    public interface OnMediaActionListener {

        /**
         * 选中或者取消选中回调
         *
         * @param currentItem
         * @param isSelected
         */
        void onSelect(MediaVo currentItem, boolean isSelected);

        /**
         * Edit
         *
         * @param currentItem
         * @param pos
         */
        void onEdit(MediaVo currentItem, int pos);

        /**
         * onDelete
         *
         * @param mediaList
         * @param pos
         */
        void onDelete(List<MediaVo> mediaList, int pos);

        /**
         * onComplete
         */
        void onComplete();
    }

    private Context mContext;

    public LocalMediaPagerV2(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this frame, wires the pager and adapter to this object, then looks
     * up every header and menu view; the view fields are null until this runs.
     */
    public LocalMediaPagerV2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(BaseResources.LayoutRes.local_image_pager_version_two, this);
        viewPager = (HackyViewPager) findViewById(BaseResources.IdRes.image_pager_viewpager);
        // Every page event reaches this class first, so the title and current item are updated
        // before an outside listener set with setOnPageChangeListener is told.
        viewPager.setOnPageChangeListener(this);

        pagerAdapter = new MediaPagerAdapterV2();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Image taps from the adapter come back to onClick here with the photo view's id.
        pagerAdapter.setOnItemClickListener(this);

        if (transparentHeader && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewPager.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
        }

        headLayout = (ZZRelativeLayout) findViewById(BaseResources.IdRes.image_pager_headlayout);
        headLayout.setOnClickListener(this);
        backButton = (ZZImageView) findViewById(BaseResources.IdRes.back_btn);
        checkLayout = (ZZLinearLayout) findViewById(BaseResources.IdRes.image_pager_check_layout);
        checkedIcon = (ZZImageView) findViewById(BaseResources.IdRes.image_pager_item_check);
        uncheckedIcon = (ZZImageView) findViewById(BaseResources.IdRes.image_pager_item_normal);
        deleteButton = (ZZImageView) findViewById(BaseResources.IdRes.image_pager_delete);
        titleText = (ZZTextView) findViewById(BaseResources.IdRes.image_pager_title);
        chooseFirstPageText = (ZZTextView) findViewById(BaseResources.IdRes.choose_text);
        menuBar = findViewById(BaseResources.IdRes.layout_menu_bar);
        editButton = (ZZTextView) findViewById(BaseResources.IdRes.image_pager_edit);
        completeButton = (ZZTextView) findViewById(BaseResources.IdRes.image_pager_complete);
        menuBarLayout = (ZZRelativeLayout) findViewById(BaseResources.IdRes.layout_menu_bar);

        checkLayout.setOnClickListener(this);
        // throttleFirst passes only the first click in each one-second window, so two fast taps
        // give one onEdit call.
        RxView.clicks(editButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The index check keeps onEdit from reporting a position that a shorter, newly set
                // list no longer holds.
                if (viewPager != null && mediaList != null
                        && viewPager.getCurrentItem() < mediaList.size()
                        && mediaActionListener != null) {
                    mediaActionListener.onEdit(currentMedia, viewPager.getCurrentItem());
                }
            }
        });
        completeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        chooseFirstPageText.setOnClickListener(this);
    }

    public LocalMediaPagerV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the video pages are bound, since the adapter reads this value while
     * binding.
     */
    public void setFirstPosition(int firstPosition) {
        pagerAdapter.setFirstPosition(firstPosition);
    }

    public void setInitVideoPosition(long initVideoPosition) {
        pagerAdapter.setInitVideoPosition(initVideoPosition);
    }

    /**
     * Receives select, edit, delete and complete actions; with no listener set those buttons still
     * respond to taps but nothing is reported.
     */
    public void setRefreshListener(OnMediaActionListener mediaActionListener) {
        this.mediaActionListener = mediaActionListener;
    }

    public void setImageLongClickListener(OnMemoryLevelListener imageLongClickListener) {
        this.imageLongClickListener = imageLongClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
    // Branches on the id of the tapped view, because one handler serves the check area, the
    // complete, delete and choose buttons, and image taps passed on by the adapter.
    int i = v.getId();
    if (i == BaseResources.IdRes.image_pager_check_layout) {
        // The tap asks for selection only when the unchecked icon is showing and the checked one
        // is not, and for deselection otherwise. The icons do not change here; they change when
        // setSelectedChange is called.
        boolean isSelected = false;
        if (checkedIcon.getVisibility() != View.VISIBLE
                && uncheckedIcon.getVisibility() == View.VISIBLE) {
            isSelected = true;
        }
        if (mediaActionListener != null) {
            mediaActionListener.onSelect(currentMedia, isSelected);
        }
    } else if (i == BaseResources.IdRes.image_pager_complete) {
        if (mediaActionListener != null) {
            // With nothing selected, finishing first reports the current item as selected, so
            // completing on an empty selection picks the page being viewed.
            if (selectedMediaList.size() == 0) {
                mediaActionListener.onSelect(currentMedia, true);
            }
            mediaActionListener.onComplete();
        }
    } else if (i == BaseResources.IdRes.image_pager_delete) {
        showDeleteDialog();
    } else if (i == BaseResources.IdRes.image_pager_item_photoview) {
        // Only REVIEW_MODE closes on an image tap, and mode must already be set, because equals is
        // called on it.
        if (mode.equals("REVIEW_MODE")) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    } else if (i == BaseResources.IdRes.choose_text) {
        // Tapping when the current page is already first does nothing, so no repeated onSelect is
        // sent.
        if (firstSelectablePosition == viewPager.getCurrentItem()) {
            return;
        }
        firstSelectablePosition = viewPager.getCurrentItem();
        updateChooseFirstPageText();
        if (mediaActionListener != null) {
            mediaActionListener.onSelect(currentMedia, true);
        }
    }
}

    /**
     * 删除对话框
     */
    private void showDeleteDialog() {
        // Builds a two-button confirmation dialog, cancel and delete, and shows it on the fragment
        // manager of the hosting activity, so the context given to the constructor must be a
        // BaseActivity.
        DialogManager.create()
                .setDialogType("titleContentLeftAndRightTwoBtnType")
                .setDataRequest(
                        new DialogBuilder().setTitle(
                                AppUtils.getApplicationProvider().getString(BaseResources.StringRes.image_pager_want_delete))
                                .setButtons(new String[]{AppUtils.getApplicationProvider().getString(BaseResources.StringRes.cancel),
                                        AppUtils.getApplicationProvider().getString(BaseResources.StringRes.delete_picture)}))
                .setLayoutParams(new DialogConfig().setPosition(0))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult result) {
                        // A result position of 1002 is the only case handled; every other result,
                        // including cancel, leaves the list as it is.
                        switch (result.getPosition()) {
                            case 1002:
                                if (viewPager != null && mediaList != null
                                        && viewPager.getCurrentItem() < mediaList.size()) {
                                    int pos = viewPager.getCurrentItem();
                                    if (pos >= 0 && pos < mediaList.size()) {
                                        // Builds the list without the current entry and reports it
                                        // with the removed index. For example, with four items and
                                        // page 1 showing, the listener receives items 0, 2 and 3
                                        // and index 1. The pager's own list changes only when a
                                        // new one is passed in.
                                        List<MediaVo> restMediaList = new ArrayList();
                                        for (int i = 0; i < mediaList.size(); i++) {
                                            if (i != pos) {
                                                restMediaList.add(mediaList.get(i));
                                            }
                                        }
                                        if (mediaActionListener != null) {
                                            mediaActionListener.onDelete(restMediaList, pos);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                })
                .show(((BaseActivity) mContext).getSupportFragmentManager());
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * A null listener is ignored, so any earlier back listener stays in place.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        if (listener != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Positions at or past the end of the list are ignored. Otherwise the current item, the pager
     * page, the title and the choose-first text are updated together; the title update reads mode,
     * so setMode must come first.
     */
    public void setImagePosition(int pos) {
        if (viewPager != null && mediaList != null && mediaList.size() > pos) {
            currentMedia = mediaList.get(pos);
            viewPager.setCurrentItem(pos);
            updateTitle(pos);
            updateChooseFirstPageText();
        }
    }

    /**
     * Finds the first type-0 entry, stores the selection and limit, then binds the list. The
     * complete button shows the selected count over the limit, for example " (2/9)" after the
     * complete label for two selected of nine, so selectedList must not be null.
     */
    public void setMediaList(List<MediaVo> list, List<MediaVo> selectedList, int maxCount) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getType() == 0) {
                    firstSelectablePosition = i;
                    break;
                }
            }
        }
        maxSelectCount = maxCount;
        selectedMediaList = selectedList;
        // mediaList is assigned before the adapter is rebound, because setItems runs
        // onPageSelected, which reads this field.
        mediaList = list;

        if (pagerAdapter != null) {
            pagerAdapter.setItems(getConvertMediaVos());
        }

        completeButton.setText(getResources().getString(BaseResources.StringRes.complete) + " (" +
                selectedMediaList.size() + "/" + maxSelectCount + ")");
    }

    /**
     * Same as setMediaList without touching the selection or the limit; the complete label is not
     * refreshed here.
     */
    public void setMedia(List<MediaVo> list) {
        Logger.debug("asdf", "LocalImagePager setImages arg[1]");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getType() == 0) {
                    firstSelectablePosition = i;
                    break;
                }
            }
        }
        // Assigned before setItems for the same reason as in setMediaList.
        mediaList = list;

        if (pagerAdapter != null) {
            pagerAdapter.setItems(getConvertMediaVos());
        }
    }

    public void setMediaDescription(List<String> mediaDescription) {
        this.mediaDescriptions = mediaDescription;
    }

    /**
     * Stores the mode and at once shows or hides the menu buttons to match it.
     */
    public void setMode(String mode) {
        this.mode = mode;
        updateModeViews();
    }

    /**
     * Any call replaces the default state, so afterwards REVIEW_MODE no longer enables long press
     * by itself; this applies only to pages bound after the call.
     */
    public void setSupportLongPress(boolean supportLongPress) {
        this.supportLongPress = supportLongPress ? 1 : 0;
    }

    /**
     * BELOW with anchor 0 lets the pager reach up under the header, while false puts it back below
     * the header layout. requestLayout applies the changed rule.
     */
    public void setTransparentHeader(boolean transparentHeader) {
        this.transparentHeader = transparentHeader;
        if (viewPager != null && viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewPager.getLayoutParams())
                    .addRule(RelativeLayout.BELOW, (transparentHeader ? 0 : BaseResources.IdRes.image_pager_headlayout));
            viewPager.requestLayout();
        }
    }

    public void setFromWhere(String source) {
        fromWhere = source;
    }

    /**
     * 更新
     */
    private void updateModeViews() {
        // Each known mode sets the visibility of every action view it covers; an unknown mode
        // changes nothing, and a null mode throws. Only REVIEW_MODE hides the menu bar, and no
        // branch here makes it visible again.
        if (mode.equals("SELECT_MODE")) {
            checkLayout.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            chooseFirstPageText.setVisibility(View.GONE);
        } else if (mode.equals("DELETE_MODE")) {
            checkLayout.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            chooseFirstPageText.setVisibility(View.GONE);
        } else if (mode.equals("EDIT_MODE")) {
            checkLayout.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            chooseFirstPageText.setVisibility(View.GONE);
        } else if (mode.equals("REVIEW_MODE")) {
            menuBar.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            chooseFirstPageText.setVisibility(View.GONE);
        } else if (mode.equals("COVER_EDIT_MODE")) {
            checkLayout.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            chooseFirstPageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中变化的回调
     *
     * @param selectedList
     */
    public void setSelectedChange(List<MediaVo> selectedList) {
        // Replaces the selection, then refreshes the check icons for the current item and the
        // count in the complete label, so it needs a non-null list and a set limit.
        selectedMediaList = selectedList;
        updateCheckState();
        completeButton.setText(getResources().getString(BaseResources.StringRes.complete) + " (" +
                selectedMediaList.size() + "/" + maxSelectCount + ")");
    }

    public List<MediaVo> getImages() {
        return mediaList;
    }

    /**
     * Replaces any pending refresh set with this one position; it takes effect on the next
     * setMedia or setMediaList.
     */
    public void setRefreshPage(int index) {
        if (refreshPages == null) {
            refreshPages = new ArrayList<Integer>();
        } else {
            refreshPages.clear();
        }
        refreshPages.add(index);
    }

    /**
     * Replaces the pending set with the given positions; a null list only clears it.
     */
    public void setRefreshPage(List<Integer> indexes) {
        if (refreshPages == null) {
            refreshPages = new ArrayList<Integer>();
        } else {
            refreshPages.clear();
        }
        if (indexes != null) {
            refreshPages.addAll(indexes);
        }
    }

    /**
     * 把网络图片的小图地址替换为大图地址
     *
     * @return List<MediaVo>
     */
    private List<MediaVo> getConvertMediaVos() {
        // Returns null when there is no list, and setItems turns that into an empty adapter.
        if (mediaList == null) {
            return null;
        }
        List<MediaVo> converted = new ArrayList<MediaVo>();
        for (MediaVo vo : mediaList) {
            // Only type-0 entries, whose content is a String, are rewritten; other types pass
            // through unchanged.
            if (vo.getType() == 0) {
                String uri = (String) vo.getContent();
                TextUtils.isEmpty(uri);
                // Network URLs have "/tiny/" swapped for "/big/", so a path such as
                // ".../tiny/a.jpg" becomes ".../big/a.jpg".
                if (AppUtils.getUrlProvider().isNetUrl(uri)) {
                    uri = uri.replace("/tiny/", "/big/");
                }
                // The new URL is written back into the same MediaVo, so the caller's list also
                // holds the rewritten address after this runs.
                vo.setContent(uri);
            }
            converted.add(vo);
        }
        return converted;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Picks at most one cached video page from how far the swipe has gone, and pauses it and
        // records where it stopped.
        VideoCacheView cacheView = null;
        // From 0.5 up to but not including 0.8, the next page is treated as the one leaving view.
        // For example, with position 2 and offset 0.6, the view cached for position 3 is paused.
        if(positionOffset >= 0.5 && positionOffset < 0.8){
            cacheView = videoCacheViews.get(position + 1);
        }
        // From just above 0.2 up to but not including 0.5, the current page is paused. With
        // position 2 and offset 0.3, the view for position 2 is used. Other offsets, including 0,
        // pause nothing.
        if(positionOffset > 0.2 && positionOffset < 0.5
                ){
            cacheView = videoCacheViews.get(position);
        }
        if(cacheView != null){
            PlayerView player = (PlayerView) cacheView.getView().findViewById(BaseResources.IdRes.video_player_view);
            if(player == null){
                return;
            }
            // Pausing happens only when the view holds a SimpleExoPlayer, and the saved playback
            // position is recorded whether or not it was playing.
            if(player.getPlayer() instanceof SimpleExoPlayer){
                SimpleExoPlayer exoPlayer = (SimpleExoPlayer) player.getPlayer();
                if(exoPlayer != null ){
                    if(exoPlayer.getPlayWhenReady()){
                        exoPlayer.setPlayWhenReady(false);
                    }
                    cacheView.setPosition(exoPlayer.getCurrentPosition());
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Exits before reading the list when it has nothing to show, which also covers the clamped
        // index 0 that setItems passes for an empty list.
        if (AppUtils.getStringProvider().isEmpty(mediaList)) {
            return;
        }
        // Updates the current item, the title and the choose-first text before the outside
        // listener is told, so that listener sees the new state.
        currentMedia = mediaList.get(position);
        updateTitle(position);
        ClientLogHelper.logEvent("pageImageBrowse", "topBigPhotoSlide");
        updateChooseFirstPageText();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        // Image pages (type 0) show the menu bar and apply the mode again, which restores buttons
        // hidden by a video page. Video pages (type 1) hide the menu bar and the edit button.
        switch (currentMedia.getType()) {
            case 0:
                menuBarLayout.setVisibility(View.VISIBLE);
                updateModeViews();
                break;
            case 1:
                menuBarLayout.setVisibility(View.GONE);
                editButton.setVisibility(GONE);
            default:
                break;
        }
    }

    /**
     * When the current page is already the first selectable one, the button reads as done and is
     * disabled; on any other page it offers the move and is enabled.
     */
    private void updateChooseFirstPageText() {
        if (viewPager == null || chooseFirstPageText == null) {
            return;
        }
        if (firstSelectablePosition == viewPager.getCurrentItem()) {
            chooseFirstPageText.setText(AppUtils.getApplicationProvider().getString(BaseResources.StringRes.has_been_first_page));
            chooseFirstPageText.setTextColor(AppUtils.getApplicationProvider().getColor(BaseResources.ColorRes.choose_first_page_color));
            chooseFirstPageText.setEnabled(false);
        } else {
            chooseFirstPageText.setText(AppUtils.getApplicationProvider().getString(BaseResources.StringRes.choose_to_first_page));
            chooseFirstPageText.setTextColor(AppUtils.getApplicationProvider().getColor(BaseResources.ColorRes.white));
            chooseFirstPageText.setEnabled(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }

    }

    /**
     * 更新标题
     *
     * @param pos
     */
    private void updateTitle(int pos) {
        // Shows a 1-based counter, for example "3 / 5" for position 2 of five entries.
        if (titleText != null) {
            titleText.setText((pos + 1) + " / " + mediaList.size());
        }
        // Check icons are refreshed only in SELECT_MODE, where the check area is visible.
        if (mode.equals("SELECT_MODE")) {
            updateCheckState();
        }
    }

    /**
     * 更新选择状态
     */
    private void updateCheckState() {
        // An empty selection shows the unchecked icon at once. Otherwise the loop shows the
        // checked icon on the first entry equal to the current item, and the unchecked one only
        // after reaching the last entry without a match.
        if (selectedMediaList.size() == 0) {
            checkedIcon.setVisibility(View.GONE);
            uncheckedIcon.setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < selectedMediaList.size(); i++) {
            if (selectedMediaList.get(i).equals(currentMedia)) {
                checkedIcon.setVisibility(View.VISIBLE);
                uncheckedIcon.setVisibility(View.GONE);
                break;
            }
            if (i == selectedMediaList.size() - 1) {
                checkedIcon.setVisibility(View.GONE);
                uncheckedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * True for a non-empty string that the URL provider does not count as a network URL.
     */
    private static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !AppUtils.getUrlProvider().isNetUrl(path);
    }

    /**
     * Builds image and video pages from entries in the outer list by position, while getCount uses
     * its own copy of the list, so both must hold the same entries.
     */
    public class MediaPagerAdapterV2 extends PagerAdapter implements View.OnClickListener {

        /**
         * Copy of the converted list made by setItems. It holds the same MediaVo objects as the
         * outer list.
         */
        private List<MediaVo> items;

        private View.OnClickListener itemClickListener;

        /**
         * Position of the video page that may get its first-bind flag; it is set from outside
         * before pages are bound.
         */
        private int firstPosition;
        long initVideoPosition ;

        MediaPagerAdapterV2() {
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
        private void setInitVideoPosition(long initVideoPosition){
            this.initVideoPosition = initVideoPosition;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Type 0 inflates an image page whose content is a String URI, and type 1 a video page
         * whose content is a VideoVo. The page is tagged with its position so getItemPosition can
         * match it to refresh requests.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MediaVo vo = mediaList.get(position);
            // The description is looked up by the same index, so it matches an entry only if the
            // two lists line up.
            final String description = AppUtils.getStringProvider().getItem(mediaDescriptions, position);

            View view = null;
            switch (vo.getType()) {
                case 0:
                    view = mInflater.inflate(BaseResources.LayoutRes.image_pager_item, container, false);
                    bindImageItem(view, vo, description, position);
                    break;
                case 1:
                    view = mInflater.inflate(BaseResources.LayoutRes.video_play_while_download_pager_item, container, false);
                    bindVideoItem(view, vo, position);
                    break;
                default:
                    break;
            }
            if (view != null) {
                view.setTag(position);
            }

            // The returned object is the page view itself, which isViewFromObject compares
            // against.
            container.addView(view, 0);
            return view;
        }

        /**
         * Cleared by the first video page bound, so only that one page can ever get the first-bind
         * flag.
         */
        private boolean firstBinding = true;
        /**
         * Registers the page in the shared video cache under its position, then hands the VideoVo,
         * the first-bind flag and the back button to a new VideoPlayerHolder.
         */
        private void bindVideoItem(View view, final MediaVo vo, final int position) {
            VideoCacheView videoCacheView = new VideoCacheView(view);
            videoCacheView.setMediaVo(vo);
            Integer cacheKey = position;
            // The key list gains a position only once, so binding the same page many times does
            // not make it grow.
            if (!videoCacheKeys.contains(cacheKey)) {
                videoCacheKeys.add(cacheKey);
            }
            videoCacheViews.put(cacheKey, videoCacheView);

            VideoVo videoVo = (VideoVo) vo.getContent();
            // True only if the first video page ever bound is at firstPosition. For example, with
            // firstPosition 2, if position 1 is bound first, neither page 1 nor a later page 2
            // gets true.
            boolean initFirstIifSame = firstBinding && position == firstPosition;
            firstBinding = false;
            new VideoPlayerHolder(view, videoVo, initFirstIifSame, backButton);
        }

        /**
         * Sets up one image page: the URI, tap and long-press handling, a progress wheel driven by
         * the drawee's progress level, and a Fresco request limited to 800 by 800.
         */
        private void bindImageItem(View view, final MediaVo vo, final String description, final int position) {
            String uri = (String) vo.getContent();
            if (isLocalPath(uri)) {
                uri = "file://" + uri;
            }

            // The description starts hidden and cleared; it is filled in only when the final image
            // arrives with size info.
            final ZZTextView descTextView = (ZZTextView) view.findViewById(BaseResources.IdRes.image_pager_item_description);
            descTextView.setText("");
            descTextView.setVisibility(View.GONE);

            final ExcellentDraweeView photoView = (ExcellentDraweeView) view.findViewById(BaseResources.IdRes.image_pager_item_photoview);
            // Both tap kinds pass the photo view itself on, so the outer onClick sees the
            // photoview id and can close the pager in REVIEW_MODE.
            photoView.setOnPhotoTapListener(new PhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(photoView);
                    }
                }
            });

            photoView.setOnViewTapListener(new PhotoViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(photoView);
                    }
                }
            });

            final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(BaseResources.IdRes.progress_wheel);
            // The wheel shows only for non-local sources and starts at zero progress.
            if (isLocalPath(uri)) {
                progressWheel.setVisibility(View.GONE);
            } else {
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.setProgress(0);
                progressWheel.setText("0%");
            }

            // Long press is on in REVIEW_MODE when the setting was never changed, or whenever it
            // is set to true. The listener returns true, so the long press counts as handled
            // whether or not a callback is set.
            if ((supportLongPress == -1 && "REVIEW_MODE".equals(mode)) || supportLongPress == 1) {
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        if (imageLongClickListener != null) {
                            imageLongClickListener.onImageLongClick(position);
                        }
                        return true;
                    }
                });
            }

            // Every outcome that ends loading hides the wheel. Success turns on the zoom matrix
            // and passes the image size to the view, and failure turns the matrix off.
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    progressWheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(true);
                    // The size update, and showing the description, depend on non-null image info.
                    if (imageInfo != null) {
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                        if (description != null) {
                            descTextView.setText(description);
                            descTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onIntermediateImageSet(String s, ImageInfo imageInfo) {
                    super.onIntermediateImageSet(s, imageInfo);
                    photoView.setEnableDraweeMatrix(true);
                    if (imageInfo != null) {
                        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }

                // A failed intermediate image stops the wheel and turns off zoom.
                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {
                    super.onIntermediateImageFailed(s, throwable);
                    progressWheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(false);
                }

                @Override
                public void onRelease(String s) {
                    super.onRelease(s);
                }

                @Override
                public void onSubmit(String s, Object o) {
                    super.onSubmit(s, o);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    progressWheel.setVisibility(View.GONE);
                    photoView.setEnableDraweeMatrix(false);
                }
            };

            Uri fileUri = Uri.parse(uri);
            // The resize options ask the pipeline to decode near 800 by 800 and not at full size.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(fileUri)
                    .setResizeOptions(new ResizeOptions(800, 800))
                    .build();
            AbstractDraweeController controller = null;
            // Both branches build the same controller. Passing the old controller lets the drawee
            // reuse it and not start from nothing.
            if (UriUtil.isLocalFileUri(fileUri)) {
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(controllerListener)
                        .setTapToRetryEnabled(false)
                        .setOldController(photoView.getController())
                        .build();
            } else {
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(controllerListener)
                        .setTapToRetryEnabled(false)
                        .setOldController(photoView.getController())
                        .build();
            }

            // The image fits centered, a failure shows a fixed drawable stretched to the view, and
            // the progress drawable is used only to drive the wheel.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setFailureImage(mContext.getResources().getDrawable(
                            BaseResources.DrawableRes.publish_fail), ScalingUtils.ScaleType.FIT_XY)
                    .setProgressBarImage(new ProgressBarDrawable() {
                        @Override
                        protected boolean onLevelChange(int level) {
                            // Progress levels run from 0 to 10000. Level 5000 gives (5000 / 10000)
                            // * 360 = 180 on the wheel and text "50%", since 5000 / 100 is 50 in
                            // integer division.
                            progressWheel.setProgress(
                                    (int) ((double) level / (double) 10000 * 360));
                            progressWheel.setText(level / 100 + "%");
                            return true;
                        }
                    }).build();

            // If setting the controller or hierarchy runs out of memory, the error is logged and
            // garbage collection is requested, so the page stays without an image and no crash
            // follows.
            try {
                photoView.setController(controller);
                photoView.setHierarchy(hierarchy);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                System.runFinalization();
                System.gc();
            }
        }

        /**
         * Pages are the objects returned by instantiateItem, so a page matches its key only when
         * they are the same view.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        /**
         * Nothing is saved or restored, so pages are rebuilt from the current list after a state
         * restore.
         */
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        public void setOnItemClickListener(View.OnClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }

        /**
         * A page whose position tag is in the refresh set returns POSITION_NONE, so the pager
         * destroys and recreates it. The position is removed from the set first, so each request
         * rebuilds one page once.
         */
        @Override
        public int getItemPosition(Object object) {
            // Every page built by instantiateItem with a view carries an Integer tag, which this
            // unboxing cast relies on.
            int tag = (Integer)((View)object).getTag();
            if (tag >= 0 && refreshPages != null && refreshPages.contains(tag)) {
                refreshPages.remove((Integer) tag);
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * Copies the converted list into the adapter, notifies the pager, drops refresh requests
         * that were not used, then runs the page-selected logic for the current page clamped to
         * the new size. For example, with page 5 showing and three items, page 2 is selected; an
         * empty list gives index 0.
         */
        private void setItems(List<MediaVo> infos) {
            if (items == null) {
                items = new ArrayList<MediaVo>();
            } else {
                items.clear();
            }
            if (infos != null) {
                items.addAll(infos);
            }

            // notifyDataSetChanged calls getItemPosition for every live page, and that uses up
            // matching refreshPages entries. Anything left afterwards is cleared, so refresh
            // requests must be set with setRefreshPage before setMedia or setMediaList,
            // or they have no effect.
            notifyDataSetChanged();

            // Requests that matched no live page are dropped here, so they do not affect a later
            // update.
            if (refreshPages != null) {
                refreshPages.clear();
            }
            // Runs the page-selected logic for the current page so currentMedia, the title and the
            // menu visibility match the new list without waiting for a swipe.
            onPageSelected(Math.max(0, Math.min(viewPager.getCurrentItem(), items.size() - 1)));
        }
    }
}
