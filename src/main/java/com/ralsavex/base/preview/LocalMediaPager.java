/*
 * Full-screen pager that previews a list of MediaVo items: type 0 and type 3 entries show as
 * zoomable images loaded through Fresco, and type 1 entries show as videos downloaded through
 * UrlRequestQueue before they play. The host passes items in with setMedia or
 * setMediaWithSelection, which rewrite network image URLs and hand a same-order list to the inner
 * MediaPagerAdapter; the adapter builds one page per position and records video pages in
 * videoCacheViews. Page changes arrive in onPageSelected and onPageScrolled, which update the
 * title, check icons and menu bar for the current item and release players that scroll away. A
 * mode string from setMode decides which buttons show, and it has to be set before pages are
 * selected because it is dereferenced there. Clicks, check changes and delete confirmations go out
 * through RefreshListener; the pager never edits the lists itself.
 */
package com.ralsavex.base.preview;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.dortefen.download.DownloadCallback;
import com.dortefen.download.DownloadConfig;
import com.dortefen.download.DownloadResult;
import com.dortefen.lego.log.Logger;
import com.ralsavex.base.R;
import com.ralsavex.base.helper.MediaCreateTimeBinder;
import com.ralsavex.base.helper.MediaPathUtils;
import com.ralsavex.base.helper.UrlRequestQueue;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.init.HttpClientProvider;
import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.common.ProgressWheel;
import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZRelativeLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.image2.OnMemoryLevelListener;
import com.ralsavex.uilib.image2.ZZImageView;
import com.ralsavex.uilib.image.zoomable.subscale.ExcellentDraweeView;
import com.ralsavex.uilib.image.zoomable.subscale.PhotoTapListener;
import com.ralsavex.uilib.image.zoomable.subscale.PhotoViewTapListener;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.uilib.video.ZZVideoPlayer;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Serves as the click listener for its own buttons and, through
 * MediaPagerAdapter.setItemClickListener, for taps on image pages, so one onClick dispatches on
 * the view id.
 */
public class LocalMediaPager extends FrameLayout
		implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Index of the first non-null type 0 item in the last list given to setMedia or
	 * setMediaWithSelection, or the page chosen with the choose_text button; if a list has no such
	 * item, the previous value stays, starting at 0.
	 */
	private int firstSelectablePosition;

	/**
	 * Returns the live map of video pages keyed by position, not a copy; bindVideoItem overwrites
	 * an entry each time that page is built again.
	 */
	public WeakHashMap<Integer, VideoCacheView> getItemViewList() {
		return videoCacheViews;
	}

	/**
	 * The pager changes neither mediaList nor selectedMediaList itself, so the effects of these
	 * callbacks show only once the host pushes new lists back through setMedia,
	 * setMediaWithSelection or setSelectedChange.
	 */
	public interface RefreshListener {
		void onCheckChanged(MediaVo mediaVo, boolean isCheck);

		void onComplete();

		void onDeleteConfirmed(List<MediaVo> mediaVos, int position);

		void onEditClick(MediaVo mediaVo, int position);
	}

	public interface DismissListener {
		void onDismiss();
	}

	/** {@link RefreshListener} under the method names LocalImagePager uses. */
	public abstract static class MediaListener implements RefreshListener {
		/**
		 * onComplete is not implemented here, so subclasses implement it under its own name
		 * alongside these three.
		 */
		public abstract void onItemRefreshed(MediaVo mediaVo, boolean isSelected);

		public abstract void onMediaListChanged(List<MediaVo> images, int currentCount);

		public abstract void onItemSelected(MediaVo media, int position);

		@Override
		public void onCheckChanged(MediaVo mediaVo, boolean isCheck) {
			onItemRefreshed(mediaVo, isCheck);
		}

		@Override
		public void onDeleteConfirmed(List<MediaVo> mediaVos, int position) {
			onMediaListChanged(mediaVos, position);
		}

		@Override
		public void onEditClick(MediaVo mediaVo, int position) {
			onItemSelected(mediaVo, position);
		}
	}

	// -1: decided by mode, 0: disabled, 1: enabled
	private int supportLongPress = -1;

	/**
	 * Shown as the right-hand number of the complete button's counter; nothing in this class stops
	 * a selection from exceeding it.
	 */
	private int maxSelectCount = 0;
	private LayoutInflater mInflater;
	private LocalMediaPager.RefreshListener refreshListener;
	private OnMemoryLevelListener imageLongClickListener;
	private LocalMediaPager.DismissListener dismissListener;
	private MediaPagerAdapter pagerAdapter;
	private HackyViewPager viewPager;
	/**
	 * Optional host listener; each of the three ViewPager callbacks below forwards to it.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	/**
	 * When true the pager is laid out under the header rather than below it; setTransparentHeader
	 * applies the matching layout rule.
	 */
	private boolean transparentHeader;

	/**
	 * Delegates to the two-argument constructor, which is the one that inflates the layout and
	 * wires the views.
	 */
	public LocalMediaPager(Context context) {
		this(context, null);
	}

	/**
	 * Only affects pages bound after the call: bindVideoItem compares each video page's position
	 * with this value to decide on the single automatic start.
	 */
	public void setFirstPosition(int position) {
		pagerAdapter.setFirstPosition(position);
	}

	/**
	 * setupVideoPlayer passes this offset to the controller every time a video starts with
	 * autoplay, including starts from the play icon; values of 0 or less are skipped.
	 */
	public void setInitVideoPosition(long initVideoPosition) {
		pagerAdapter.setInitVideoPosition(initVideoPosition);
	}

	/**
	 * Only calls super: it neither inflates the layout nor creates the adapter, so the view fields
	 * and pagerAdapter stay null when this constructor is used.
	 */
	public LocalMediaPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private Context mContext;

	/**
	 * Inflates the layout into this view, attaches the adapter, and registers this view as the
	 * adapter's item click listener, so image taps arrive in onClick with the photo view's id.
	 */
	public LocalMediaPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.local_image_pager_version_two, this);
		viewPager = (HackyViewPager) findViewById(R.id.image_pager_viewpager);
		viewPager.setOnPageChangeListener(this);
		pagerAdapter = new MediaPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		pagerAdapter.setItemClickListener(this);
		if (transparentHeader
				&& viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) viewPager.getLayoutParams())
					.addRule(RelativeLayout.BELOW, 0);
		}

		headLayout = findViewById(R.id.image_pager_headlayout);
		headLayout.setOnClickListener(this);
		backButton = findViewById(R.id.back_btn);
		checkLayout = findViewById(R.id.image_pager_check_layout);
		checkedIcon = (ZZImageView) findViewById(R.id.image_pager_item_check);
		uncheckedIcon = (ZZImageView) findViewById(R.id.image_pager_item_normal);
		deleteButton = findViewById(R.id.image_pager_delete);
		titleText = findViewById(R.id.image_pager_title);
		chooseFirstPageText = findViewById(R.id.choose_text);

		menuBar = findViewById(R.id.layout_menu_bar);
		editButton = findViewById(R.id.image_pager_edit);
		completeButton = findViewById(R.id.image_pager_complete);
		menuBarLayout = findViewById(R.id.layout_menu_bar);

		checkLayout.setOnClickListener(this);

		// Edit clicks are throttled to the first one per second, so a double tap opens the editor
		// only once.
		RxView.clicks(editButton)
				.throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Ignores the click when no list is set or the current page index lies
						// beyond the list, for example while a shorter list is being applied.
						if (viewPager == null
								|| mediaList == null
								|| viewPager.getCurrentItem() >= mediaList
								.size()) {
							return;
						}

						if (refreshListener != null) {
							// currentMedia is kept in step with the shown page by setImagePosition
							// and onPageSelected.
							refreshListener.onEditClick(currentMedia,
									viewPager.getCurrentItem());
						}
					}
				});

		completeButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		chooseFirstPageText.setOnClickListener(this);
	}

	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}

	private String fromWhere;

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.mOnPageChangeListener = listener;
	}

	/**
	 * A null listener leaves any existing back listener in place; setupVideoPlayer also clicks
	 * this button when the video controller leaves full screen.
	 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		if (listener != null) {
			backButton.setOnClickListener(listener);
		}
	}

	/**
	 * Replaces the selection reference, refreshes the check icons and rewrites the counter; for
	 * example, 2 selected with a maximum of 9 gives the complete label followed by (2/9). The list
	 * must not be null because its size is read.
	 */
	public void setSelectedChange(List<MediaVo> selectedMediaList) {
		this.selectedMediaList = selectedMediaList;
		updateCheckState();
		completeButton.setText(getResources()
				.getString(R.string.complete) + " (" + this.selectedMediaList
				.size() + "/" + maxSelectCount + ")");
	}

	public void setRefreshListener(
			LocalMediaPager.RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setImageLongClickListener(
			OnMemoryLevelListener imageLongClickListener) {
		this.imageLongClickListener = imageLongClickListener;
	}

	public void setOnDismissListener(
			LocalMediaPager.DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setImagePosition(int position) {
		// An index at or past the end of the list is ignored, as is any call made before a list is
		// set.
		if (viewPager == null || mediaList == null || mediaList.size() <= position) {
			return;
		}

		// currentMedia is set before setCurrentItem, so a page-selected callback fired by that
		// call already sees the right item.
		currentMedia = mediaList.get(position);
		viewPager.setCurrentItem(position);

		updateTitle(position);
		updateChooseFirstPageText();
	}

	/**
	 * Same first-selectable scan as setMedia, but it also stores the selection and the maximum and
	 * refreshes the counter text; selectedImages must not be null.
	 */
	public void setMediaWithSelection(List<MediaVo> images,
									  List<MediaVo> selectedImages, int maxSelectCount) {
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				if (null == images.get(i)) {
					continue;
				}
				if (images.get(i).getType() == 0) {
					firstSelectablePosition = i;
					break;
				}
			}
		}
		this.maxSelectCount = maxSelectCount;
		this.selectedMediaList = selectedImages;
		this.mediaList = images;
		if (pagerAdapter != null) {
			// The adapter receives a new list holding the same objects in the same order, which
			// keeps its count in line with the outer mediaList that instantiateItem indexes.
			pagerAdapter.setMediaList(getConvertMediaVos());
		}
		completeButton.setText(getResources()
				.getString(R.string.complete) + " (" + this
				.selectedMediaList.size() + "/" + this.maxSelectCount
				+ ")");
	}

	/**
	 * Replaces the list without touching the selection, then rebuilds the adapter's copy and
	 * re-runs onPageSelected for the current page.
	 */
	public void setMedia(List<MediaVo> images) {
		Logger.d("asdf", "LocalImagePager " + "setImages" + " arg[1]");
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				if (null == images.get(i)) {
					continue;
				}
				if (images.get(i).getType() == 0) {
					firstSelectablePosition = i;
					break;
				}
			}
		}
		this.mediaList = images;
		if (pagerAdapter != null) {
			pagerAdapter.setMediaList(getConvertMediaVos());
		}
	}

	/**
	 * Returns a new list in the same order, but changes type 0 items in place: network URLs are
	 * switched from the tiny to the big variant, so ".../tiny/a.jpg" becomes ".../big/a.jpg".
	 * Contents of other types pass through unchanged.
	 */
	private List<MediaVo> getConvertMediaVos() {
		if (mediaList == null) {
			return null;
		} else {
			List<MediaVo> converetedList = new ArrayList<>();
			for (MediaVo source : mediaList) {
				if (source.getType() == 0) {
					String url = (String) source.getContent();
					TextUtils.isEmpty(url);
					if (AppUtils.getUrlProvider().isNetworkUrl(url)) {
						url = url.replace("/tiny/", "/big/");
					}
					source.setContent(url);
					converetedList.add(source);
				} else {
					converetedList.add(source);
				}
			}
			return converetedList;
		}
	}

	public void setMediaDescription(List<String> descs) {
		this.mediaDescriptions = descs;
	}

	/**
	 * Stores the mode and applies its button visibility at once; updateTitle and onClick later
	 * compare against it, so it must not be null by then.
	 */
	public void setMode(String mode) {
		this.mode = mode;
		updateModeViews();
	}

	/**
	 * Overrides the default that depends on the mode; it is read by bindImageItem, so it only
	 * affects pages bound after the call.
	 */
	public void setSupportLongPress(boolean supportLongPress) {
		this.supportLongPress = supportLongPress ? 1 : 0;
	}

	/**
	 * An anchor of 0 clears the below-header rule so the pager reaches under the header; otherwise
	 * the pager is placed below image_pager_headlayout. requestLayout applies the change.
	 */
	public void setTransparentHeader(boolean transparentHeader) {
		this.transparentHeader = transparentHeader;
		if (viewPager != null
				&& viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager
					.getLayoutParams();
			if (transparentHeader) {
				params.addRule(RelativeLayout.BELOW, 0);
			} else {
				params.addRule(RelativeLayout.BELOW,
						R.id.image_pager_headlayout);
			}
			viewPager.requestLayout();
		}
	}

	public List<MediaVo> getImages() {
		return mediaList;
	}

	/**
	 * Replaces any pending entries with this single page; getItemPosition consumes it on the next
	 * notifyDataSetChanged.
	 */
	public void setRefreshPage(int refreshPage) {
		if (refreshPages == null) {
			refreshPages = new ArrayList<>();
		} else {
			refreshPages.clear();
		}
		refreshPages.add(refreshPage);
	}

	/**
	 * Copies the given pages into the pager's own list; a null argument just clears the pending
	 * pages.
	 */
	public void setRefreshPage(List<Integer> refreshPages) {
		if (this.refreshPages == null) {
			this.refreshPages = new ArrayList<>();
		} else {
			this.refreshPages.clear();
		}
		if (refreshPages != null) {
			this.refreshPages.addAll(refreshPages);
		}
	}

	/**
	 * Shows a two-button confirm dialog; the context must be a BaseActivity because its fragment
	 * manager is used to show it.
	 */
	private void showDeleteDialog() {
		DialogManager.create().setDialogType("titleContentLeftAndRightTwoBtnType")
				.setDataRequest(
						new DialogBuilder()
								.setTitle(AppUtils.getApplicationProvider().getString(R.string.image_pager_want_delete))
								.setButtons(new String[]{
										AppUtils.getApplicationProvider().getString(R.string.cancel),
										AppUtils.getApplicationProvider().getString(R.string.delete_picture)
								})
				)
				.setLayoutParams(
						new DialogConfig()
								.setPosition(0)
				)
				.setCallbackHandler(
						new DialogCallback() {
							@Override
							public void callback(DialogResult dialogResult) {

								// Only result position 1002 triggers the delete; any other result
								// closes the dialog without action.
								switch (dialogResult.getPosition()) {
									case 1002:
										if (viewPager == null
												|| mediaList == null
												|| viewPager.getCurrentItem() >= mediaList
												.size()) {
											return;
										}

										int position = viewPager.getCurrentItem();
										if (position < 0
												|| position >= mediaList.size()) {
											return;
										} else {
											// Builds the list without the current page; for
											// example, four items at current index 1 give items 0,
											// 2 and 3, reported with position 1. mediaList itself
											// is left unchanged.
											List<MediaVo> tempList = new ArrayList<>();
											for (int i = 0; i < mediaList.size(); i++) {
												if (i != position) {
													tempList.add(mediaList.get(i));
												}
											}

											if (refreshListener != null) {
												refreshListener
														.onDeleteConfirmed(
																tempList,
																position);
											}
										}
										break;
								}
							}
						}
				)
				.show(((BaseActivity) mContext).getSupportFragmentManager());
	}

	private String mode;

	/**
	 * Each known mode sets the visibility of the check layout and of the complete, edit, delete
	 * and choose-first buttons; an unknown mode changes nothing, and a null mode throws.
	 */
	private void updateModeViews() {
		Logger.d("asdf", "mMode:" + mode);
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
			// Review mode alone also hides the whole menu bar, which onPageSelected shows again
			// for type 0 pages.
			menuBar.setVisibility(GONE);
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_pager_check_layout) {
			// isCheck states the wanted new state: true only when the unchecked icon is showing,
			// so a tap toggles what the icons display.
			boolean isCheck = false; // 现在要选中
			if (checkedIcon.getVisibility() == View.VISIBLE) {
				// do nothing
			} else if (uncheckedIcon.getVisibility() == View.VISIBLE) {
				isCheck = true;
			}

			if (refreshListener != null) {
				refreshListener.onCheckChanged(currentMedia, isCheck);
			}

			return;
		} else if (v.getId() == R.id.image_pager_complete) {
			if (refreshListener != null) {
				// With nothing selected, completing first reports the current item as checked, so
				// at least the shown item is picked.
				if (selectedMediaList.size() == 0) {
					refreshListener.onCheckChanged(currentMedia, true);
				}
				refreshListener.onComplete();
			}
		} else if (v.getId() == R.id.image_pager_delete) {
			showDeleteDialog();
		} else if (v.getId() == R.id.image_pager_item_photoview) {
			// Image taps reach this branch through the adapter's item click listener; they only
			// dismiss the pager in review mode.
			if (mode.equals("REVIEW_MODE") && null != dismissListener) {
				dismissListener.onDismiss();
			}
		} else if (v.getId() == R.id.choose_text) {
			// Choosing the page that is already first does nothing; otherwise the marker moves to
			// the current page, the label updates, and the current item is reported as checked.
			if (firstSelectablePosition == viewPager.getCurrentItem()) {
				return;
			}
			firstSelectablePosition = viewPager.getCurrentItem();
			updateChooseFirstPageText();

			if (refreshListener != null) {
				refreshListener.onCheckChanged(currentMedia, true);
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mOnPageChangeListener != null) {

			mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

		}
		// Picks a neighbouring video page from the scroll offset: between 0.2 and 0.5 it takes the
		// page at position, and from 0.5 up to 0.8 it takes position + 1. For example, offset 0.3
		// on page 2 takes page 2, and 0.6 takes page 3; other offsets take none.
		VideoCacheView itemView = null;

		if (positionOffset >= 0.5 && positionOffset < 0.8) {
			itemView = videoCacheViews.get(position + 1);
		}

		if (positionOffset > 0.2 && positionOffset < 0.5) {
			itemView = videoCacheViews.get(position + 1);
			itemView = videoCacheViews.get(position);
		}


		if (itemView != null) {
			ZZVideoPlayer player = itemView.getView()
					.findViewById(R.id.video_player_view);
			// A playing or paused player is paused, its playback position is saved in the cache
			// view, and the player is released, so scrolling off a page stops its video.
			if (player != null && (player.isPlaying() || player.isPaused())) {
				player.pause();
				itemView.setPosition(player.getCurrentPosition());
				player.release();
			}
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Returns early when there is no list, which covers the call that setMediaList makes right
		// after an empty list is applied.
		if (AppUtils.getStringProvider().isEmpty(mediaList)) {
			return;
		}

		currentMedia = mediaList.get(position);
		updateTitle(position);
		// 埋点
		ClientLogHelper.logEvent("pageImageBrowse", "topBigPhotoSlide");
		updateChooseFirstPageText();

		if (mOnPageChangeListener != null) {
			mOnPageChangeListener.onPageSelected(position);
		}

		// Type 0 shows the menu bar and re-applies the mode's buttons, because a video page may
		// have hidden them; type 1 hides the menu bar and the edit button; other types keep the
		// current state.
		switch (currentMedia.getType()) {
			case 0:
				menuBarLayout.setVisibility(View.VISIBLE);
				updateModeViews();
				break;
			case 1:
				menuBarLayout.setVisibility(View.GONE);
				editButton.setVisibility(GONE);
				break;
			default:
				break;
		}

	}

	/**
	 * The choose-first label is disabled and shown in the highlight color when the current page
	 * already is the first selectable one, and enabled in white otherwise.
	 */
	private void updateChooseFirstPageText() {
		if (viewPager == null || chooseFirstPageText == null) {
			return;
		}

		if (firstSelectablePosition == viewPager.getCurrentItem()) {
			chooseFirstPageText.setText(AppUtils.getApplicationProvider().getString(R.string.has_been_first_page));
			chooseFirstPageText
					.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.choose_first_page_color));
			chooseFirstPageText.setEnabled(false);
		} else {
			chooseFirstPageText.setText(AppUtils.getApplicationProvider().getString(R.string.choose_to_first_page));
			chooseFirstPageText
					.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.white));
			chooseFirstPageText.setEnabled(true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		if (mOnPageChangeListener != null) {

			mOnPageChangeListener.onPageScrollStateChanged(state);

		}

	}

	private ZZRelativeLayout headLayout;

	private ZZImageView backButton;

	private ZZLinearLayout checkLayout;

	private ZZImageView	checkedIcon;

	private ZZImageView	uncheckedIcon;


	private ZZImageView	deleteButton;

	private ZZTextView titleText;

	private ZZTextView chooseFirstPageText;


	private View	menuBar;

	private ZZTextView	editButton;

	private ZZTextView	completeButton;

	private ZZRelativeLayout menuBarLayout;


	/**
	 * Shows the page number counted from 1, so position 2 in a list of 10 reads "3 / 10"; in
	 * select mode the check icons are refreshed for the new item.
	 */
	private void updateTitle(int position) {
		if (titleText != null) {
			titleText.setText((position + 1) + " / " + mediaList.size());
		}
		if (mode.equals("SELECT_MODE")) {
			updateCheckState();
		}
	}

	/**
	 * Shows the checked icon when currentMedia equals any selected item, compared with equals, and
	 * the unchecked icon otherwise, including when nothing is selected.
	 */
	private void updateCheckState() {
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
			// Reached only when the last element has been compared without a match, so the
			// unchecked icon is set once, after the whole list has been searched.
			if (i == selectedMediaList.size() - 1) {
				checkedIcon.setVisibility(View.GONE);
				uncheckedIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Cancels queued video downloads when the pager leaves the window, so download callbacks stop
	 * updating pages that are gone.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		UrlRequestQueue.cancel();
	}

	/**
	 * Builds one page per position from the outer mediaList, while getCount uses its own copy;
	 * setMediaList keeps the two the same size and order.
	 */
	public class MediaPagerAdapter extends PagerAdapter implements View.OnClickListener {

		private List<MediaVo>	mediaList;

		private View.OnClickListener itemClickListener;

		/**
		 * Position whose video starts on its own, at most once, as tracked by firstPlay.
		 */
		private int firstPosition;

		/**
		 * Cleared after the first automatic video start, so returning to that page later waits for
		 * a tap.
		 */
		boolean firstPlay = true;

		MediaPagerAdapter() {
		}

		public void setFirstPosition(int position) {
			this.firstPosition = position;
		}

		long initVideoPosition;

		private void setInitVideoPosition(long initVideoPosition) {
			this.initVideoPosition = initVideoPosition;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mediaList != null ? mediaList.size() : 0;
		}

		/**
		 * Inflates an image page for types 0 and 3 and a video page for type 1; other types
		 * produce no page view. Each page is tagged with its position for getItemPosition.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = null;
			MediaVo item = LocalMediaPager.this.mediaList.get(position);
			String desc = AppUtils.getStringProvider().getItem(mediaDescriptions, position);

			switch (item.getType()) {
				case 0: {
					itemView = mInflater.inflate(R.layout.image_pager_item, container, false);
					bindImageItem(itemView, item, desc, position);
					break;
				}
				case 1: {
					itemView = mInflater
							.inflate(R.layout.video_pager_item, container, false);
					bindVideoItem(itemView, item, position);
					break;
				}
				case 3: {
					itemView = mInflater
							.inflate(R.layout.image_pager_item, container, false);
					// Type 3 content is a PicInfoVo: its picture is bound as a plain type 0 image,
					// and its creation time is added on top.
					PicInfoVo picInfo = (PicInfoVo) item.getContent();
					bindImageItem(itemView, new MediaVo(0, picInfo.pic), desc, position);
					bindPicInfoItem(itemView, picInfo, position);
					break;
				}
				default:
					break;
			}

			if (null != itemView) {
				itemView.setTag(position);
			}

			((ViewPager) container).addView(itemView, 0);
			return itemView;
		}

		/**
		 * Registers the page in videoCacheViews under its position, which is what later lets
		 * playVideoAt and onPageScrolled find it. Sizes the cover from the video's aspect ratio,
		 * then either plays an existing local file at once or shows the cover and a play icon that
		 * starts a download.
		 */
		private void bindVideoItem(final View itemView, MediaVo item, final int position) {
			final VideoCacheView videoCacheView = new VideoCacheView(itemView);
			videoCacheView.setMediaVo(item);
			Integer cacheKey = position;
			// Keeping the boxed key in videoCacheKeys stops the WeakHashMap entry from being
			// dropped while the pager is alive.
			if (!videoCacheKeys.contains(cacheKey)) {
				videoCacheKeys.add(cacheKey);
			}
			videoCacheViews.put(cacheKey, videoCacheView);

			final VideoVo videoVo = (VideoVo) item.getContent();
			final ZZVideoPlayer player = itemView
					.findViewById(R.id.video_player_view);
			final ProgressWheel progressWheel = itemView
					.findViewById(R.id.progress_wheel);
			final TextView errorTip = itemView.findViewById(R.id.error_tip);
			final SimpleDraweeView bgFirstPic = itemView.findViewById(R.id.bg_first_pic);
			final ImageView playIcon = itemView.findViewById(R.id.play_icon);

			// 1:1       imageHeight = deviceWidth;
			// 16:9      imageHeight = deviceWidth / 16 * 9;
			// 3:4       imageHeight = deviceWidth / 3 * 4;

			int imageHeight;

			int deviceWidth = 0;
			// The height follows the video's aspect ratio at full screen width; for example, a
			// 1920x1080 video on a 1080 wide screen gives 1080*1080/1920 = 607. A zero width or
			// height falls back to a square.
			if (videoVo.getWidth() != 0 && videoVo.getHeight() != 0) {
				deviceWidth = AppUtils.getDisplayProvider().getScreenWidth();
				imageHeight = (int) ((deviceWidth * 1.0f * videoVo.getHeight()) / videoVo.getWidth());
			} else {
				deviceWidth = AppUtils.getDisplayProvider().getScreenWidth();
				imageHeight = deviceWidth;
			}


			ViewGroup.LayoutParams imageLayoutParams = bgFirstPic.getLayoutParams();
			imageLayoutParams.width = deviceWidth;
			imageLayoutParams.height = imageHeight;
			bgFirstPic.setLayoutParams(imageLayoutParams);

			player.setContainerHeight(imageHeight);

			// A non-empty path that is not a network URL and points to an existing file skips the
			// download; only the first-position page on its first bind starts playing on its own.
			if (!TextUtils.isEmpty(videoVo.getVideoLocalPath())
					&& isLocalPath(videoVo.getVideoLocalPath())) {
				File file = new File(videoVo.getVideoLocalPath());

				if (file.exists()) {
					progressWheel.setVisibility(View.GONE);
					player.setVisibility(View.VISIBLE);
					errorTip.setVisibility(View.GONE);
					bgFirstPic.setVisibility(View.GONE);
					playIcon.setVisibility(View.GONE);

					if (position == firstPosition && firstPlay) {
						setupVideoPlayer(progressWheel, player,
								videoVo.getVideoLocalPath(), position, videoVo, true);
						firstPlay = false;
					} else {
						setupVideoPlayer(progressWheel, player,
								videoVo.getVideoLocalPath(), position, videoVo, false);
					}
					return;
				}
			}

			// Without a usable local file, the cover image is loaded at a width of 800 from the
			// local path or the URL, and the video waits for the play icon.
			String pictureUrl =
					ImageUtils.resizeUrlDefault(videoVo.getPicUrl(), 800);
			ImageUtils.setImageWithFallback(bgFirstPic, videoVo.getPicLocalPath(), pictureUrl);
			bgFirstPic.setVisibility(View.VISIBLE);
			progressWheel.setVisibility(View.GONE);
			player.setVisibility(View.GONE);
			errorTip.setVisibility(View.GONE);
			playIcon.setVisibility(View.VISIBLE);

			playIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playIcon.setVisibility(View.GONE);
					progressWheel.setVisibility(View.VISIBLE);
					progressWheel.setProgress(0);
					progressWheel.setText("0%");
					playVideoAt(position, true);
					ClientLogHelper.logEvent("pageVideoPre", "centerStartClick");
				}
			});

			// The first-position page starts its download without a tap, only once, because
			// firstPlay is cleared here.
			if (position == firstPosition && firstPlay) {
				playIcon.setVisibility(View.GONE);
				progressWheel.setVisibility(View.VISIBLE);
				progressWheel.setProgress(0);
				progressWheel.setText("0%");
				playVideoAt(position, true);
				firstPlay = false;
			}
		}

		/**
		 * Looks up the page that bindVideoItem registered for this position and returns if it is
		 * missing. Otherwise it queues a download of the video URL whose callbacks drive the
		 * cover, progress wheel, error tip and player, and on success hands the file to
		 * setupVideoPlayer.
		 */
		private void playVideoAt(final int position, final boolean isAutoPlay) {
			VideoCacheView videoCacheView = videoCacheViews.get(position);
			if (videoCacheView == null) {
				return;
			}
			View itemView = videoCacheView.getView();
			MediaVo item = videoCacheView.getMediaVo();
			if (itemView == null || item == null) {
				return;
			}


			final VideoVo videoVo = (VideoVo) item.getContent();
			final ZZVideoPlayer player = itemView
					.findViewById(R.id.video_player_view);
			final ProgressWheel progressWheel = itemView
					.findViewById(R.id.progress_wheel);
			final TextView errorTip = itemView.findViewById(R.id.error_tip);
			final SimpleDraweeView bgFirstPic = itemView.findViewById(R.id.bg_first_pic);
			final ImageView playIcon = itemView.findViewById(R.id.play_icon);

			// Downloads use the shared HTTP client and the video download directory; the callbacks
			// capture this page's views, so they update only this page.
			DownloadConfig config = new DownloadConfig
					.Builder(getContext())
					.setClient(HttpClientProvider.getClient())
					.setCacheDir(MediaPathUtils.getVideoDownloadDir())
					.addCallback(
							new DownloadCallback() {
								@Override
								public void start() {
									String pictureUrl =
											ImageUtils.resizeUrlDefault(videoVo.getPicUrl(), 800);
									ImageUtils.setImageWithFallback(bgFirstPic, videoVo.getPicLocalPath(), pictureUrl);
									bgFirstPic.setVisibility(View.VISIBLE);
									progressWheel.setVisibility(View.VISIBLE);
									player.setVisibility(View.GONE);
									errorTip.setVisibility(View.GONE);
									playIcon.setVisibility(View.GONE);
									progressWheel.setProgress(0);
									progressWheel.setText("0%");
								}

								@Override
								public void progress(String url, long totalSize, long currentSize, float progress) {
									// Progress is treated as a fraction: 0.25 gives 90 degrees on
									// the wheel and the text "25%".
									progressWheel.setProgress((int) (progress * 360));
									progressWheel.setText((int) (progress * 100) + "%");
								}

								@Override
								public void onFinish(@NonNull DownloadResult result) {
									bgFirstPic.setVisibility(View.GONE);
									// Code 0 plays the downloaded file; Integer.MIN_VALUE restores
									// the cover with its play icon; any other code shows the
									// delete tip and logs the result.
									if (result.getCode() == 0) {
										progressWheel.setVisibility(View.GONE);
										player.setVisibility(View.VISIBLE);
										errorTip.setVisibility(View.GONE);
										String path = result.getAbsolutePath();
										setupVideoPlayer(progressWheel, player,
												result.getAbsolutePath(), position, videoVo, isAutoPlay);
									} else if (result.getCode() == Integer.MIN_VALUE) {
										bgFirstPic.setVisibility(View.VISIBLE);
										progressWheel.setVisibility(View.GONE);
										player.setVisibility(View.GONE);
										errorTip.setVisibility(View.GONE);
										playIcon.setVisibility(View.VISIBLE);
									} else {
										errorTip.setVisibility(View.VISIBLE);
										errorTip.setText(AppUtils.getApplicationProvider()
												.getString(R.string.video_delete_tip));
										progressWheel.setVisibility(View.GONE);
										player.setVisibility(View.GONE);
										AppUtils.getAppHolderProvider().log(LocalMediaPager.class.getSimpleName(), result.toString());
									}
								}
							}).build();
			// When offline, nothing is queued and the page shows the no-network tip; the toast
			// appears only for the first-position page, and only when the context is an Activity.
			if (AppUtils.getDisplayProvider().isNetworkAvailable()) {
				UrlRequestQueue.enqueue(videoVo.getVideoUrl(), config);
			} else {
				errorTip.setVisibility(View.VISIBLE);
				errorTip
						.setText(AppUtils.getApplicationProvider().getString(R.string
								.net_useless_tip));
				progressWheel.setVisibility(View.GONE);
				player.setVisibility(View.GONE);
				bgFirstPic.setVisibility(View.GONE);

				if (mContext instanceof Activity) {
					if (position == firstPosition) {
						ToastUtil.show5(((Activity) mContext),
								AppUtils.getApplicationProvider().getString(R.string.net_useless_tip),
								ToastStyle.NET_FAILURE);
					}
				}

			}
		}

		/**
		 * Attaches a new controller with the recorded time and preview image, sets the video path
		 * on the player, and starts it only when isAutoPlay is true, applying initVideoPosition
		 * after the start.
		 */
		private void setupVideoPlayer(ProgressWheel progressWheel,
									  ZZVideoPlayer player, String videoPath, int position, VideoVo videoVo, boolean isAutoPlay) {
			progressWheel.setVisibility(View.GONE);
			player.setVisibility(View.VISIBLE);

			// 创建皮肤
			BigImageController controller = new BigImageController(getContext());

			// When the controller leaves full screen, the pager's back button is clicked
			// programmatically, so it behaves like a tap on back.
			controller.setSmallScreenRunnable(new Runnable() {
				@Override
				public void run() {
					if (backButton != null) {
						backButton.performClick();
					}
				}
			});


			controller.setInitUi(videoVo.getRecordTime());

			controller.loadPreviewImage(videoVo.getPicLocalPath(), videoVo.getPicUrl());

			player.setController(controller);
			player.setUp(videoPath, null);


			int imageHeight;

			int deviceWidth = 0;
			// Same aspect-ratio height as in bindVideoItem, passed to the controller for its
			// preview image.
			if (videoVo.getWidth() != 0 && videoVo.getHeight() != 0) {
				deviceWidth = AppUtils.getDisplayProvider().getScreenWidth();
				imageHeight = (int) ((deviceWidth * 1.0f * videoVo.getHeight()) / videoVo.getWidth());
				controller.setPreImageHeight(imageHeight);

			} else {
				imageHeight = AppUtils.getDisplayProvider().getScreenWidth();
				controller.setPreImageHeight(imageHeight);

			}

			if (isAutoPlay) {
				player.start();
				if (initVideoPosition > 0) {
					controller.setLastPosition((int) initVideoPosition);
				}
			}

		}

		/**
		 * Loads one image page through Fresco at no more than 800x800, forwards taps to the item
		 * click listener, and optionally adds a long-press handler. The progress wheel tracks
		 * loading and the description appears once the final image is set.
		 */
		private void bindImageItem(final View itemView, MediaVo item, String desc, final int position) {
			String mediaUrl = (String) item.getContent();
			// Local paths get the file scheme so that Uri.parse and the Fresco request treat them
			// as files.
			mediaUrl = isLocalPath(mediaUrl) ? ("file://" + mediaUrl) : mediaUrl;

			final ZZTextView descriptionView = itemView
					.findViewById(R.id.image_pager_item_description);
			descriptionView.setText("");
			descriptionView.setVisibility(View.GONE);

			final ExcellentDraweeView photoView = itemView
					.findViewById(R.id.image_pager_item_photoview);
			// Taps both on the photo and on the area around it are sent to the item click listener
			// with the photo view as source, so onClick sees image_pager_item_photoview.
			photoView.setOnPhotoTapListener(new PhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					if (itemClickListener != null) {
						itemClickListener
								.onClick(photoView);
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
			final ProgressWheel progressWheel = itemView
					.findViewById(R.id.progress_wheel);
			boolean isLocalPicture = isLocalPath(mediaUrl);
			if (isLocalPicture) {
				progressWheel.setVisibility(View.GONE);
			} else {
				progressWheel.setVisibility(View.VISIBLE);
				progressWheel.setProgress(0);
				progressWheel.setText("0%");
			}

			// Long press is on when supportLongPress is 1, or when it is still -1 and the mode is
			// review; it is decided when the page is bound.
			if ((supportLongPress == -1 && "REVIEW_MODE".equals(mode)) || supportLongPress == 1) {
				photoView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						if (imageLongClickListener != null) {
							imageLongClickListener.onImageLongClick(position);
						}
						return true;
					}
				});
			}

			// Success shows the image at its decoded size with the zoom matrix enabled;
			// intermediate and final failures hide the wheel and disable the matrix.
			BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
					super.onFinalImageSet(id, imageInfo, anim);
					progressWheel.setVisibility(View.GONE);
					photoView.setEnableDraweeMatrix(true);
					if (imageInfo != null) {
						photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
						// The description is shown only after a final image with known size, and
						// only for a non-null entry of mediaDescriptions at this position.
						if (desc != null) {
							descriptionView.setText(desc);
							descriptionView.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
					super.onIntermediateImageSet(id, imageInfo);
					photoView.setEnableDraweeMatrix(true);
					if (imageInfo != null) {

						photoView.update(imageInfo.getWidth(), imageInfo.getHeight());

					}
				}

				@Override
				public void onIntermediateImageFailed(String id, Throwable throwable) {
					super.onIntermediateImageFailed(id, throwable);


					progressWheel.setVisibility(View.GONE);
					photoView.setEnableDraweeMatrix(false);
				}

				@Override
				public void onRelease(String id) {
					super.onRelease(id);
				}

				@Override
				public void onSubmit(String id, Object callerContext) {
					super.onSubmit(id, callerContext);

				}

				@Override
				public void onFailure(String id, Throwable throwable) {
					super.onFailure(id, throwable);
					progressWheel.setVisibility(View.GONE);
					photoView.setEnableDraweeMatrix(false);
				}
			};


			Uri uri = Uri.parse(mediaUrl);

			final Uri finalUri = uri;

			// Resize options cap the decode size at 800x800, whatever the source size.
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(800, 800))
					.build();

			AbstractDraweeController controller;
			if (UriUtil.isLocalFileUri(finalUri)) {
				controller = Fresco
						.newDraweeControllerBuilder()
						.setImageRequest(imageRequest)
						.setControllerListener(controllerListener)
						.setTapToRetryEnabled(false)
						.setOldController(photoView.getController())
						.build();
			} else {
				controller =
						Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
								.setControllerListener(controllerListener)
								.setTapToRetryEnabled(false)
								.setOldController(photoView.getController())
								.build();
			}


			// The failure image fills the view, while the actual image is fit-centered.
			GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
					getResources())
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
					.setFailureImage(
							mContext.getResources().getDrawable(
									R.drawable.publish_fail),
							ScalingUtils.ScaleType.FIT_XY
					)
					.setProgressBarImage(new ProgressBarDrawable() {
						@Override
						protected boolean onLevelChange(int level) {
							// The drawable level runs from 0 to 10000; level 5000 gives 180
							// degrees on the wheel and the text "50%".
							progressWheel.setProgress((int) ((level / 10000d) * 360d));
							progressWheel.setText(level / 100 + "%");
							return true;
						}
					}).build();
			// If memory runs out while attaching the controller or hierarchy, the error is printed
			// and a collection is requested, and the page is left without the new image.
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
		 * Shows the creation time from a type 3 item's PicInfoVo on the page.
		 */
		private void bindPicInfoItem(View itemView, PicInfoVo vo, int position) {
			MediaCreateTimeBinder createTimeBinder = new MediaCreateTimeBinder();
			createTimeBinder.init(itemView);
			createTimeBinder.setCreateTime(vo.fromLocal, vo.createTimeStr);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, as returned by instantiateItem.
			return view.equals(object);
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		public void setItemClickListener(
				View.OnClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public void onClick(View view) {
			if (itemClickListener != null) {
				itemClickListener.onClick(view);
			}
		}

		/**
		 * A page whose tag is in refreshPages is reported as gone, so the pager destroys and
		 * rebuilds it during notifyDataSetChanged; each request is used only once.
		 */
		@Override
		public int getItemPosition(Object object) {
			View itemView = (View) object;
			int pageIdx = (int) itemView.getTag();
			if (pageIdx >= 0 && refreshPages != null && refreshPages.contains(pageIdx)) {
				// The cast to Integer removes the element by value rather than by index.
				refreshPages.remove((Integer) pageIdx);
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		/**
		 * Copies the list, so later changes to the caller's list do not affect getCount.
		 * notifyDataSetChanged asks getItemPosition about the current pages right away, which
		 * consumes matching refresh pages; any left over are then dropped. Finally the outer
		 * onPageSelected runs for the page now shown, kept within the new list.
		 */
		private void setMediaList(List<MediaVo> mediaList) {
			if (this.mediaList == null) {
				this.mediaList = new ArrayList<>();
			} else {
				this.mediaList.clear();
			}

			if (mediaList != null) {
				this.mediaList.addAll(mediaList);
			}
			notifyDataSetChanged();
			if (refreshPages != null) {
				refreshPages.clear();
			}
			// Keeps the index inside the new list; for example, being on page 5 when a three-item
			// list arrives selects page 2.
			onPageSelected(Math.min(viewPager.getCurrentItem(), getCount() - 1));
		}
	}

	/**
	 * True only for a non-empty string that is not a network URL, so null and empty paths count as
	 * not local.
	 */
	private static boolean isLocalPath(String str) {
		return !TextUtils.isEmpty(str) && !AppUtils.getUrlProvider().isNetworkUrl(str);
	}


	/**
	 * The caller's list itself, not a copy; instantiateItem reads items from it by position.
	 */
	private List<MediaVo> mediaList;
	private MediaVo	currentMedia	= null;
	/**
	 * Items the host reports as selected; compared with equals against currentMedia in
	 * updateCheckState.
	 */
	private List<MediaVo>	selectedMediaList;
	/**
	 * Read per page position in instantiateItem through getItem.
	 */
	private List<String>	mediaDescriptions;
	/**
	 * Positions waiting to be rebuilt on the next data change; getItemPosition removes each one it
	 * uses, and setMediaList clears the rest.
	 */
	private List<Integer>	refreshPages;
	/**
	 * Video pages keyed by position, filled by bindVideoItem and read by playVideoAt and
	 * onPageScrolled.
	 */
	private WeakHashMap<Integer, VideoCacheView> videoCacheViews = new WeakHashMap<>();
	// Keeps the map's key objects reachable so entries stay while the pager lives.
	private final List<Integer> videoCacheKeys = new ArrayList<>();


}
