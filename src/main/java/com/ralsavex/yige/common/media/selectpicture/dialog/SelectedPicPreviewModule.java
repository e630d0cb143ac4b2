/*
 * Popup content that pages through all candidate images, letting the user select or unselect each,
 * pick a cover, toggle the original-image option and finish. inflateView binds the views and sets
 * up the ViewPager, and each page change then runs the refresh methods, which read the current
 * item from allImageVos. Selecting flips the items' selected flags and edits the passed
 * selectedVos list, checking maxSelectCount only when adding. finishWithResult acts only through
 * the Dismissable given to bindData: it posts the original-image state, then, in the dismiss
 * callback, moves the cover to the front and reports result 0 or 1.
 */
package com.ralsavex.yige.common.media.selectpicture.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralsavex.uilib.common.HackyViewPager;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.controller.Dismissable;
import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.lego.LegoUtil;
import com.ralsavex.yige.common.event.EventManager;
import com.ralsavex.yige.common.media.selectpicture.event.PictureSelectState;
import com.ralsavex.yige.common.media.selectpicture.adapter.PicPreviewAdapter;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureModel;
import com.ralsavex.yige.common.ui.carousel.CarouselClickListener;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.animation.AnimPopupController;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.common.util.ContextUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 已选图片预览模块
 *
 */

public class SelectedPicPreviewModule implements View.OnClickListener, ViewPager.OnPageChangeListener
        , PopupContent, DataBindable {

    private View backView;
    private TextView completeButton;
    /**
     * Selected images in selection order; this is the caller's list, edited in place, and
     * finishWithResult moves the cover to index 0.
     */
    private List<ImageViewVo> selectedVos;
    /**
     * Every image the pager shows, indexed like the pages; the selected flags on these items are
     * changed directly.
     */
    private List<ImageViewVo> allImageVos;

    /**
     * Text shown in a danger-style toast when selecting would exceed maxSelectCount.
     */
    public String tip;

    private int maxSelectCount;
    /**
     * Page shown first; it also decides whether setupViewPager must refresh by hand.
     */
    private final int initialPosition;
    private TextView pageIndexText;
    private HackyViewPager viewPager;
    private View checkBox;
    private LinearLayout originalLayout;
    private ImageView originalCheckBox;
    private PopWindowCallback callback;
    /**
     * Set by bindData and cleared by finishWithResult, so a second finish does nothing.
     */
    private Dismissable pendingDialog;
    private TextView previewButton;
    /**
     * Read by inflateView to choose between the preview and complete buttons, so the listener must
     * be set before inflation.
     */
    private boolean hasItemClickListener;
    private CarouselClickListener itemClickListener;
    /**
     * Image on the current page, updated by refreshPageInfo and passed to the listener when the
     * preview button is tapped.
     */
    private ImageViewVo currentImageVo;
    private TextView selectButton;
    /**
     * Cover image: starts as the head of the passed selection, is null when nothing is selected,
     * and is kept among selectedVos by updateFirstSelected.
     */
    private ImageViewVo firstSelectedVo;
    // 操作第一张图片是否显示设置封面操作项
    private boolean showSelectButton;
    private SelectPictureModel mediaModel;
    private String fromSource;

    public void setItemClickListener(CarouselClickListener itemClickListener) {
        this.hasItemClickListener = itemClickListener != null;
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null selectedList becomes an empty LinkedList; the other arguments are stored as given,
     * without copying.
     */
    public SelectedPicPreviewModule(String tip, int initialPosition, int maxSelectCount,
                                    List<ImageViewVo> selectedList, List<ImageViewVo> allImageVos
            , PopWindowCallback callback, boolean showSelectButton, SelectPictureModel mediaModel, String fromSource) {
        this.callback = callback;
        this.allImageVos = allImageVos;
        selectedVos = (selectedList == null) ? new LinkedList<ImageViewVo>() : selectedList;
        this.maxSelectCount = maxSelectCount;
        this.initialPosition = initialPosition;
        this.firstSelectedVo = selectedVos.size() == 0 ? null : selectedVos.get(0);
        this.tip = tip;
        this.showSelectButton = showSelectButton;
        this.mediaModel = mediaModel;
        this.fromSource = fromSource;
    }


    /**
     * Binds every view and click handler and picks the bottom button by hasItemClickListener
     * before refreshAll, which needs the views and viewPager assigned here.
     */
    @Override
    public View inflateView(View parentView) {
        View contentView = LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.ib, (ViewGroup) parentView, false);

        backView = contentView.findViewById(R.id.dg);
        completeButton = (TextView) contentView.findViewById(R.id.n9);
        previewButton = (TextView) contentView.findViewById(R.id.na);
        checkBox = contentView.findViewById(R.id.pa);
        pageIndexText = (TextView) contentView.findViewById(R.id.a8i);
        selectButton = (TextView) contentView.findViewById(R.id.a8y);
        viewPager = (HackyViewPager) contentView.findViewById(R.id.nk);
        originalCheckBox = (ImageView) contentView.findViewById(R.id.p_);
        originalLayout = (LinearLayout) contentView.findViewById(R.id.v4);
        // 是否显示原图选项区块
        if ("imEnter".equals(fromSource)) {
            originalLayout.setVisibility(View.VISIBLE);
        } else {
            originalLayout.setVisibility(View.GONE);
        }
        backView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        originalLayout.setOnClickListener(this);
        // With a listener the preview button replaces the complete button; without one the
        // complete button shows the selection count.
        if (hasItemClickListener) {
            completeButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.VISIBLE);
            // throttleFirst passes the first tap and drops further taps within one second, so a
            // double tap is reported once.
            com.jakewharton.rxbinding.view.RxView.clicks(previewButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new rx.functions.Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            if (itemClickListener != null && viewPager != null) {
                                // Reports the tap with code 1, the current page index and
                                // currentImageVo.
                                itemClickListener.onItemClick(previewButton, 1, viewPager.getCurrentItem(), currentImageVo);
                            }
                        }
                    });
        } else {
            completeButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.GONE);
        }
        refreshAll();

        LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseBrowserShowPV");
        return contentView;
    }

    private void refreshAll() {
        refreshCompleteText();
        setupViewPager();
    }

    /**
     * Mirrors the current item's selected flag onto the check box and recolors the preview button;
     * does nothing when the current index is past the end of allImageVos.
     */
    private void refreshCheckBox() {
        if (!isPageValid() || checkBox == null) {
            return;
        }
        ImageViewVo vo = allImageVos.get(viewPager.getCurrentItem());
        boolean isSelected = vo.isSelected();
        checkBox.setSelected(isSelected);

        updatePreviewButton(vo);

    }

    private void refreshOriginalCheck() {
        if (!isPageValid() || originalCheckBox == null) {
            return;
        }
        boolean isSupportOrigin = mediaModel != null ? mediaModel.isSupportOriginal() : false;
        originalCheckBox.setSelected(isSupportOrigin);
    }

    private void refreshPageInfo() {
        if (!isPageValid() || checkBox == null) {
            return;
        }
        // Shows a 1-based index against the total, e.g. the third of ten images formats 3 and 10.
        pageIndexText.setText(String.format(AppUtils.getApplicationProvider().getStringById(R.string.j9)
                , (viewPager.getCurrentItem() + 1), allImageVos.size()));
        currentImageVo = AppUtils.getStringProvider().getItem(allImageVos, viewPager.getCurrentItem());
    }

    private void setupViewPager() {
        viewPager.setOnPageChangeListener(this);
        PicPreviewAdapter adapter = new PicPreviewAdapter(allImageVos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialPosition);
        // setCurrentItem(0) on a fresh pager does not move the page, so onPageSelected would not
        // run; for any other start position the page change itself triggers these refreshes.
        if (initialPosition == 0) {
            refreshCheckBox();
            refreshPageInfo();
            refreshSelectButton();
        }
        refreshOriginalCheck();
        if (itemClickListener != null) {
            // Hands the adapter to the listener with code 2 and index 0.
            itemClickListener.onItemClick(viewPager, 2, 0, adapter);
        }
    }

    /**
     * With nothing selected a fixed string is shown; otherwise the count and limit are formatted,
     * e.g. 3 and 9 when three of nine are picked.
     */
    private void refreshCompleteText() {
        String count = getSelectedCount() == 0 ? AppUtils.getApplicationProvider().getStringById(R.string.j_) :
                String.format(AppUtils.getApplicationProvider().getStringById(R.string.ja), getSelectedCount(), getMaxSelectCount());
        completeButton.setText(count);
    }

    /**
     * Only a Dismissable is kept, and without one finishWithResult does nothing; dismiss-on-click
     * is switched off on it through AnimPopupController.
     */
    @Override
    public void bindData(Object bindData) {
        if (!(bindData instanceof Dismissable)) {
            return;
        }
        pendingDialog = (Dismissable) bindData;
        ((AnimPopupController) pendingDialog).setDismissOnClick(false);
    }


    @Override
    public void start() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each page change re-reads the new current item for the check box, original box, index text,
     * currentImageVo and cover button.
     */
    @Override
    public void onPageSelected(int position) {
        refreshCheckBox();
        refreshOriginalCheck();
        refreshPageInfo();
        refreshSelectButton();
    }

    /**
     * Hidden when showSelectButton is false; otherwise the current item is compared with the
     * cover, and the button is disabled while the cover's own page is shown.
     */
    private void refreshSelectButton() {
        if (!isPageValid() || selectedVos == null || allImageVos == null || selectButton == null) {
            return;
        }
        if (!showSelectButton) {
            selectButton.setVisibility(View.GONE);
            return;
        }
        ImageViewVo vo = allImageVos.get(viewPager.getCurrentItem());
        if (vo == null) {
            return;
        }
        boolean hasSetCover = firstSelectedVo != null && firstSelectedVo.equals(vo);
        selectButton.setText(hasSetCover ? AppUtils.getApplicationProvider().getStringById(R.string.ew) : AppUtils.getApplicationProvider().getStringById(R.string.cg));
        if (hasSetCover) {
            selectButton.setTextColor(AppUtils.getApplicationProvider().getColor2(R.color.bc));
        } else {
            selectButton.setTextColor(AppUtils.getApplicationProvider().getColor2(R.color.kt));
        }
        selectButton.setEnabled(!hasSetCover);
    }

    /**
     * Keeps the cover while it is still selected; otherwise falls back to the first selected item,
     * or null when none are left. E.g. cover B with selection [A, B]: unselecting B makes A the
     * cover.
     */
    private void updateFirstSelected() {
        if (selectedVos == null) {
            return;
        }
        if (selectedVos.contains(firstSelectedVo)) {
            return;
        }
        if (selectedVos.size() > 0) {
            firstSelectedVo = selectedVos.get(0);
        } else {
            firstSelectedVo = null;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Closing from outside reports result 0, the same as the back button.
     */
    @Override
    public void end() {
        finishWithResult(0);
    }

    @Override
    public void onAttached(PopupWindow popupWindow) {

    }

    @Override
    public void callBack() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dg://退出
                finishWithResult(0);
                break;
            case R.id.n9://完成
                // Finishing with nothing selected adds the current page to the selection before
                // result 1 is reported.
                addCurrentIfEmpty();
                LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseBrowserChooseCompletedClick");
                finishWithResult(1);
                break;
            case R.id.pa:
                LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseBrowserCheckBoxClick");
                // A refused toggle, such as adding past the limit, leaves the count and cover
                // untouched.
                if (!toggleSelection()) {
                    return;
                }
                refreshCompleteText();
                updateFirstSelected();
                refreshSelectButton();
                break;
            case R.id.v4:
                toggleOriginal();
                refreshCompleteText();
                updateFirstSelected();
                refreshSelectButton();
                LegoUtil.traceParams("pagePhotoAlbumChoose", "originalImageButtonClick");
                break;
            case R.id.a8y:
                setAsCover();
                refreshCompleteText();
                LegoUtil.traceParams("pagePhotoAlbumChoose", "photoAlbumChooseBrowserCoverClick");
                break;
            default:
                break;
        }
    }

    /**
     * The current item is selected first if needed, so the cover is always part of the selection;
     * if the limit blocks that, nothing changes.
     */
    private void setAsCover() {
        if (!isPageValid() || allImageVos == null) {
            return;
        }
        if (selectCurrent()) {
            firstSelectedVo = allImageVos.get(viewPager.getCurrentItem());
            selectButton.setEnabled(false);
            selectButton.setText(AppUtils.getApplicationProvider().getStringById(R.string.ew));
            selectButton.setTextColor(AppUtils.getApplicationProvider().getColor2(R.color.bc));
        }
    }

    /**
     * Flips the current item's selected flag, the check box and its membership in selectedVos
     * together; adding is refused with the tip toast once selectedVos holds maxSelectCount items,
     * while removing has no limit. Returns whether anything changed.
     */
    private boolean toggleSelection() {
        if (!isPageValid() || allImageVos == null || selectedVos == null) {
            return false;
        }
        ImageViewVo vo = allImageVos.get(viewPager.getCurrentItem());
        if (vo == null) {
            return false;
        }
        boolean isSelected = vo.isSelected();
        // E.g. with a limit of 9 and 9 already selected, tapping an unselected image only shows
        // the toast.
        if (!isSelected && selectedVos.size() >= maxSelectCount) {
            ToastUtil.makeText(ContextUtil.getContext(), tip, ToastStyle.DANGER)
                    .show();
            return false;
        }
        vo.setSelected(!isSelected);
        checkBox.setSelected(!isSelected);
        if (!isSelected) {
            selectedVos.add(vo);
        } else {
            selectedVos.remove(vo);
            originalCheckBox.setSelected(false);
        }
        updatePreviewButton(vo);
        return true;
    }

    /**
     * Used only in listener mode: the text is opaque white for a selected item and
     * half-transparent white otherwise, and the button is hidden for items of type "video".
     */
    private void updatePreviewButton(ImageViewVo vo) {
        if (!hasItemClickListener || vo == null) {
            return;
        }
        if (vo.isSelected()) {
            previewButton.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            previewButton.setTextColor(Color.parseColor("#80ffffff"));
        }
        if ("video".equals(vo.getType())){
            previewButton.setVisibility(View.GONE);
        } else {
            previewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the model's original flag and sets the check box to match; the selection is not
     * touched.
     */
    private void toggleOriginal() {
        if (!isPageValid() || allImageVos == null || selectedVos == null) {
            return;
        }
        boolean isSupportOrigin = !mediaModel.isSupportOriginal();
        originalCheckBox.setSelected(isSupportOrigin);
        mediaModel.setSupportOriginal(isSupportOrigin);
    }


    /**
     * Like toggleSelection but one-way: an already selected item returns true with no change,
     * otherwise it is added unless the limit is reached.
     */
    private boolean selectCurrent() {
        if (!isPageValid() || allImageVos == null) {
            return false;
        }
        ImageViewVo vo = allImageVos.get(viewPager.getCurrentItem());
        if (vo == null) {
            return false;
        }
        boolean isSelected = vo.isSelected();
        if (isSelected) {
            return true;
        }
        if (selectedVos.size() >= maxSelectCount) {
            ToastUtil.makeText(ContextUtil.getContext(), tip, ToastStyle.DANGER)
                    .show();
            return false;
        }
        vo.setSelected(true);
        checkBox.setSelected(true);
        selectedVos.add(vo);
        return true;
    }

    /**
     * False when the pager index falls outside allImageVos, e.g. index 5 with five images; each
     * refresh and toggle checks this before calling get.
     */
    private boolean isPageValid() {
        if (selectedVos == null || allImageVos == null || allImageVos.size() <= viewPager.getCurrentItem()) {
            return false;
        }
        return true;
    }

    private void addCurrentIfEmpty() {
        if (selectedVos == null || allImageVos == null) {
            return;
        }
        if (selectedVos.size() <= 0) {
            selectedVos.add(allImageVos.get(viewPager.getCurrentItem()));
        }
    }

    /**
     * Position 0 means closed without confirming and 1 means completed, as the click and end
     * handlers pass them.
     */
    private void finishWithResult(final int position) {
        if (pendingDialog != null) {
            pendingDialog.dismiss(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // Re-derives the cover before reordering, then moves it to the head:
                        // selection [A, B, C] with cover B is reported as [B, A, C].
                        updateFirstSelected();
                        if (selectedVos != null && firstSelectedVo != null) {
                            selectedVos.remove(firstSelectedVo);
                            selectedVos.add(0, firstSelectedVo);
                        }
                        callback.callback(PopWindowResult.ofPosition(position));
                    }
                }
            });
            // The original-image state is posted right after dismiss is requested, apart from the
            // callback.
            PictureSelectState popupResult = new PictureSelectState();
            // 原图是否勾选
            popupResult.setSelected(originalCheckBox.isSelected());
            EventManager.postResult(popupResult);
            // Clearing the dialog makes later calls, such as end after a button finish, do
            // nothing.
            pendingDialog = null;
        }
    }


    private int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getSelectedCount() {
        if (selectedVos == null) {
            return 0;
        }
        return selectedVos.size();
    }
}
