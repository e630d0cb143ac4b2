/*
 * Shows a horizontal strip of selected pictures, plus an optional recorded video, with a tip label
 * and a confirm button. newInstance packs the options into the arguments bundle, and onCreateView
 * reads them while it builds the views. bindModel creates a PictureSelectedShowPresenterImpl once,
 * passing it this fragment and those options, and attaches it to the shared SelectPictureModel.
 * The SelectPictureView methods then redraw and scroll the strip, set the confirm text and open
 * the photo editor. A confirm click goes to the presenter's commit, and an edited photo comes back
 * through onActivityResult to the presenter's onImageEdited.
 */
package com.ralsavex.yige.common.media.selectpicture.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.preview.PreviewNavigator;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.uilib.vo.MediaVo;
import com.ralsavex.uilib.vo.VideoVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.dnka.AutoSaveField;
import com.ralsavex.yige.common.dnka.DNKABaseFragment;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.media.selectpicture.adapter.PictureSelectedShowAdapter;
import com.ralsavex.yige.common.media.selectpicture.contract.ModelBindable;
import com.ralsavex.yige.common.media.selectpicture.contract.PictureSelectedShowPresenter;
import com.ralsavex.yige.common.media.selectpicture.contract.SelectPictureView;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.media.selectpicture.presenter.PictureSelectedShowPresenterImpl;
import com.ralsavex.yige.common.util.AppContext;
import com.ralsavex.zzrouter.annotation.RouteParam;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * As a ModelBindable, it lets whoever holds the shared SelectPictureModel push that model in
 * through bindModel.
 */
@RouteParam
public class PictureSelectedShowFragment extends DNKABaseFragment implements View.OnClickListener, SelectPictureView, ModelBindable {

    private RecyclerView recyclerView;
    private PictureSelectedShowAdapter selectedAdapter;
    private TextView tipView;
    private TextView confirmButton;
    /**
     * Stays null until bindModel runs initPresenter; after that the same instance is reused on
     * every later bind.
     */
    private PictureSelectedShowPresenterImpl presenter;
    /**
     * Shared selection state, set by setModel or bindModel; it is read for the video item, the
     * video preview and the tip layout.
     */
    private SelectPictureModel model;
    /**
     * Cached by createSmoothScroller; later calls only change its target position.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Given to the adapter when the adapter is first created, and sent with the confirm-click
     * trace.
     */
    @AutoSaveField private String fromSource;

    private String lackTip;

    /**
     * True only when the lack-tip argument is non-empty; together with shouldShowFirstPage it
     * decides whether the tip may show while the list is empty.
     */
    private boolean hasLackTip = false;
    /**
     * Defaults to true and is overwritten from the arguments in onCreateView; it picks colour jb
     * (allowed) or lq (not allowed) for the confirm text when there are no pictures.
     */
    private boolean canClickBtnWhenNoPic = true;
    /**
     * Read by updateTipVisibility; the method of the same name reads the argument instead of this
     * field.
     */
    private boolean shouldShowFirstPage = true;

    /**
     * Passed to the presenter when it is created; newInstance writes the argument under the same
     * key that this RouteParam names.
     */
    @RouteParam(name = "key_for_image_edit")
    @Keep
    private boolean enableImageEdit = false;

    /**
     * Forwarded to the editPicture route in openPhotoEditor.
     */
    @RouteParam(name = "key_for_edit_business_type")
    @Keep
    private String editBusinessType = "";


    /**
     * Only stores the model, unlike bindModel, which also creates and attaches the presenter.
     * onCreateView re-binds the stored model when the fragment is restored from saved state.
     */
    public void setModel(SelectPictureModel model) {
        this.model = model;
    }


    /**
     * Every option goes into the arguments bundle, so it survives fragment recreation. The keys
     * must match the ones read by onCreateView, initTipViews, initPresenter, shouldShowFirstPage
     * and isMaxCountIncludeVideo. A null or empty tip leaves the tip label's text unset.
     */
    public static PictureSelectedShowFragment newInstance(int size, boolean canClickBtnWhenNoPic,
                                                          String tip, boolean shouldShowFirstPage,
                                                          boolean requestMaxIncludeVideo,
                                                          boolean enableImageEdit,
                                                          String editBusinessType) {
        PictureSelectedShowFragment fragment = new PictureSelectedShowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SIZE", size);
        bundle.putBoolean("key_can_click_btn_when_no_pic", canClickBtnWhenNoPic);
        bundle.putBoolean("KEY_FOR_SHOULD_SHOW_FIRST_PAGE", shouldShowFirstPage);
        bundle.putBoolean("key_max_count_include_video", requestMaxIncludeVideo);
        bundle.putString("key_for_lack_tip", tip);
        bundle.putBoolean("key_for_image_edit", enableImageEdit);
        bundle.putString("key_for_edit_business_type", editBusinessType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates layout ec and wires up the views. It reads canClickBtnWhenNoPic before any binding,
     * so later colour choices use the argument value. When savedInstanceState is non-null, it
     * re-binds a model given earlier through setModel, which attaches the presenter again. On a
     * first creation, binding is left to whoever calls bindModel.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ec, container, false);
        initTipViews(view);
        canClickBtnWhenNoPic = getArguments().getBoolean("key_can_click_btn_when_no_pic", true);
        if (savedInstanceState != null) {
            if (model != null) {
                bindModel(model);
            }
        }

        return view;
    }

    /**
     * Also builds the recycler and the confirm button. With a null or empty lack tip, hasLackTip
     * stays false and the label keeps whatever text the layout gave it.
     */
    private void initTipViews(View v) {
        tipView = (TextView) v.findViewById(R.id.pm);
        lackTip = getArguments().getString("key_for_lack_tip");
        if (StringUtils.isNotEmpty(lackTip)) {
            hasLackTip = true;
            tipView.setText(lackTip);
        }
        initRecyclerView(v);
        confirmButton = (TextView) v.findViewById(R.id.yo);
        confirmButton.setOnClickListener(this);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lx);
        // Items lie in one horizontal row; the decoration from createItemDecoration adds the gap
        // between them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(createItemDecoration());
    }

    /**
     * Clamps the target to the last item. With 5 items, y = 9 scrolls to 4 and y = 2 stays 2. A
     * negative y, a missing recycler or a missing layout manager does nothing.
     */
    @Override
    public void scrollToPosition(int y) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null || y < 0) {
            return;
        }
        int position;
        if ((recyclerView.getAdapter().getItemCount()) <= y) {
            position = recyclerView.getAdapter().getItemCount() - 1;
        } else {
            position = y;
        }
        recyclerView.getLayoutManager().startSmoothScroll(createSmoothScroller(position));
    }

    /**
     * Returns false, leaving the list untouched, when the recycler isn't built yet or data is
     * null. It returns true once the adapter holds the new data and has been refreshed.
     */
    @Override
    public boolean showSelectedPictures(@Nullable List<ImageViewVo> data, PictureSelectedShowPresenter presenter) {
        // The button starts enabled with colour jb; the checks below only recolour the text and
        // never disable the button.
        if (confirmButton != null) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.jb));
        }
        // With no list to show, the text colour follows canClickBtnWhenNoPic: jb when allowed, lq
        // otherwise.
        if (recyclerView == null || data == null) {
            if (canClickBtnWhenNoPic) {
                confirmButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.jb));
            } else {
                confirmButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.lq));
            }
            return false;
        }
        // The same colour rule applies when this fragment's own presenter counts zero pictures.
        // Before bindModel, this.presenter is null and the colour stays jb.
        if (this.presenter != null && this.presenter.getPicCount() <= 0 && confirmButton != null) {
            if (canClickBtnWhenNoPic) {
                confirmButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.jb));
            } else {
                confirmButton.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.lq));
            }
        }
        // The adapter is made only once, so the item listener is the presenter argument of the
        // first call; later calls keep that listener.
        if (selectedAdapter ==  null) {
            selectedAdapter = new PictureSelectedShowAdapter();
            selectedAdapter.setShowFirstBadge(shouldShowFirstPage());
            selectedAdapter.setFromSource(fromSource);
            recyclerView.setAdapter(selectedAdapter);
            selectedAdapter.setItemListener(presenter);

        }
        // The video and the callbacks are set again on every call, so the adapter follows the
        // model's current video.
        selectedAdapter.setVideo(model.getVideoData());
        selectedAdapter.setSelectCallback(new PictureSelectedShowAdapter.ItemActionListener() {
            @Override
            public void onCloseClick() {
                showDeleteVideoDialog();
            }

            @Override
            public void onVideoClick() {
                // The preview gets a one-item MediaVo list built from the model's video, opened at
                // index 0.
                VideoVo videoData = model.getVideoData();
                List<MediaVo> mediaData = new ArrayList<>();
                mediaData.add(new MediaVo(1, videoData));
                PreviewNavigator.showLocalPreview(getFragmentManager(), mediaData, 0);
            }
        });
        // The image list and the tip layout are set before notifyDataSetChanged, so the redraw
        // shows the new data.
        selectedAdapter.setImageList(data);
        updateTipVisibility(model.getVideoData(), data);
        selectedAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Only result position 1001 clears the video from the model; any other position leaves it in
     * place.
     */
    private void showDeleteVideoDialog() {
        DialogManager.create().setDialogType("titleContentLeftAndRightTwoBtnType").setDataRequest(
                           new DialogBuilder().setContent("确认要删除拍好的视频吗？").setButtons(new String[]{"确认删除", "我再想想"})
                       )
                       .setLayoutParams(new DialogConfig().setOutsideCancelable(true).setPosition(0))
                       .setCallbackHandler(new DialogCallback() {
                           @Override
                           public void callback(DialogResult dialogResult) {
                               switch (dialogResult.getPosition()) {
                                   case 1001:
                                       model.setVideoData(null);
                                       break;
                                   default:
                                       break;
                               }
                           }
                       })
                       .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Defaults to true when there are no arguments or the key is missing. The value goes both to
     * the adapter's first badge and to the presenter.
     */
    private boolean shouldShowFirstPage() {
        return getArguments() == null || getArguments().getBoolean("KEY_FOR_SHOULD_SHOW_FIRST_PAGE", true);
    }

    /**
     * Null or empty text keeps the current label. Everything from the first newline to the end is
     * set to 16 dip. For "Done\n3/12" (length 9, newline at 4), the span covers indices 4 to 9 and
     * the first line keeps the view's size. The flags come from the span before it is attached, so
     * they resolve to 0.
     */
    @Override
    public void setConfirmText(@Nullable String lastText) {
        if (StringUtils.isNullOrEmpty(lastText)) {
            return;
        }
        SpannableString spannableString = new SpannableString(lastText);
        int newLinePos = spannableString.toString().indexOf("\n");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
        if (newLinePos >= 0) {
            spannableString.setSpan(absoluteSizeSpan, newLinePos, spannableString.length(), spannableString.getSpanFlags(absoluteSizeSpan));
        }
        confirmButton.setText(spannableString);
    }

    /**
     * Ignores null or unselected items. It opens the editPicture page with the item's path, its
     * position and the business type under request code 102. onActivityResult matches that code to
     * bring the edited file back.
     */
    @Override
    public void openPhotoEditor(final ImageViewVo item, final int position) {
        if (item == null || !item.isSelected()) {
            return;
        }
        RouteBusFactory.createJumpBus()
                .setTradeLine("core")
                .setPageType("editPicture")
                .setAction("jump")
                .putString("PHOTO_PATH", item.getActualPath())
                .putInt("PHOTO_POSITION", position)
                .putString("key_for_edit_business_type", editBusinessType)
                .setRequestCode(102)
                .navigate(this);
    }

    /**
     * Creates the presenter once. With no arguments the max size falls back to 12; otherwise SIZE
     * is read, and getInt gives 0 if that key is absent. It also reads the canClickBtnWhenNoPic
     * and lackTip fields, so onCreateView must run first for them to hold the argument values
     * rather than true and null.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = PictureSelectedShowPresenterImpl.create(this,
                    (BaseActivity) getActivity(),
                    getArguments() == null ? 12 : getArguments().getInt("SIZE"),
                    shouldShowFirstPage(),
                    canClickBtnWhenNoPic,
                    isMaxCountIncludeVideo(), lackTip, enableImageEdit
            );
        }
    }

    /**
     * False when there are no arguments or the key is absent.
     */
    private boolean isMaxCountIncludeVideo() {
        return getArguments() != null && getArguments().getBoolean("key_max_count_include_video", false);
    }

    /**
     * The presenter is created before the model is stored and attached. Repeated calls reuse the
     * same presenter and attach it again to the model given.
     */
    @Override
    public void bindModel(SelectPictureModel model) {
        initPresenter();
        this.model = model;
        if (presenter != null) {
            presenter.attachObservable(model);
        }
    }


    /**
     * The first item stays flush, and every later item gets a 6 dp left offset; for example, items
     * 1 and 2 each get 6 dp to their left. onDraw only delegates to the default.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int i = parent.getChildLayoutPosition(view);
                if (i != 0) {
                    outRect.set(AppUtils.getDisplayHelper().dp2px(6f), 0, 0, 0);
                }
            }
        };
    }

    /**
     * Built once and reused; each call only retargets it. The scroller asks the layout manager
     * captured at its first creation for the direction vector toward the target.
     */
    private RecyclerView.SmoothScroller createSmoothScroller(int position) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(AppContext.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return layoutManager.computeScrollVectorForPosition(targetPosition);
                }
            };
        }
        smoothScroller.setTargetPosition(position);
        return smoothScroller;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button (id yo) acts: it logs a tracking event carrying fromSource, then
        // hands completion to the presenter.
        switch (v.getId()) {
            case R.id.yo:
                LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseCompletedClick", "fromSource", fromSource);
                presenter.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Because && binds tighter than ||, the tip hides when images exist, or when there is no lack
     * tip and the first-page flag is off. Example: no lack tip, flag true and an empty list means
     * the tip shows. When it shows, its left margin is 112 dp if a video is present and 15 dp
     * otherwise.
     */
    private void updateTipVisibility(VideoVo videoData, List<ImageViewVo> data) {
        if (data != null && data.size() > 0 || (!hasLackTip && !shouldShowFirstPage)) {
            tipView.setVisibility(View.GONE);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
            if (videoData != null) {
                layoutParams.leftMargin = AppUtils.getDisplayHelper().dp2px(112f);
            } else {
                layoutParams.leftMargin = AppUtils.getDisplayHelper().dp2px(15f);
            }
            tipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter only sees this value if it is set before showSelectedPictures first creates the
     * adapter; later values reach only the click trace.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Only request 102, the editor opened by openPhotoEditor, is handled, and a null intent is
     * ignored. The position defaults to -1 when missing and goes to the presenter as is, with
     * filePath; then the list is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (102 == requestCode) {
            String path = data.getStringExtra("filePath");
            int position = data.getIntExtra("PHOTO_POSITION", -1);
            if (presenter != null) {
                presenter.onImageEdited(path, position);
            }
            if (selectedAdapter !=  null) {
                selectedAdapter.notifyDataSetChanged();
            }
        }
    }
}
